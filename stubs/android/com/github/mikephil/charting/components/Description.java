/* Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the description text settings. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
