package com.norsavel.cms.jtc.f_env.audit_chkl.bean;

/**
 * The item_data JSON of a scored item: base score, whether a YES fails the whole group, and a hint.
 */
public class AuditChklYnItemScoreBean {
    private String score;
    private String failure_flag;
    private String tips;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFailure_flag() {
        return failure_flag;
    }

    public void setFailure_flag(String failure_flag) {
        this.failure_flag = failure_flag;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
