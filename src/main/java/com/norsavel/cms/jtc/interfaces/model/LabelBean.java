/*
 * Plain holder of one label's id, its two names and a picked flag: each setter only stores its
 * value and each getter returns it, with no checks, so null names pass through unchanged.
 */
package com.norsavel.cms.jtc.interfaces.model;

/**
 * A document label of the library (CMSC0011), and whether the user has picked it.
 */
public class LabelBean {
    private String labelId;
    private String labelName;
    private String labelNameCN;
    /**
     * Starts false for a new bean, so a label counts as unpicked until setSelected(true) is
     * called.
     */
    private boolean selected;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelNameCN() {
        return labelNameCN;
    }

    public void setLabelNameCN(String labelNameCN) {
        this.labelNameCN = labelNameCN;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
