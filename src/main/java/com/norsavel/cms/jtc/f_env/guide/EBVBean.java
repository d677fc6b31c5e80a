package com.norsavel.cms.jtc.f_env.guide;

/**
 * One tile of the environment guide screen: icon resource, title and message count.
 */
public class EBVBean {
    private int icon;
    private String name;
    private String msg_num;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(String msg_num) {
        this.msg_num = msg_num;
    }
}
