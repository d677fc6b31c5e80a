/*
 * Carries one program id and its message count as strings and lets Android pass the pair across a
 * Parcel; the CREATOR rebuilds an instance through the no-argument constructor and the two
 * setters.
 */
package com.norsavel.cms.jtc.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * msg_list: [
 * {
 * program_id:"1",//进度知会
 * msg_num:"5"//消息条数
 * },
 * {
 * program_id:"2",//进度任务
 * msg_num:"6"
 * },
 * {
 * program_id:"3",//计划变更
 * msg_num:"0"
 * }
 * ]
 */

public class MsgList implements Parcelable {
    String progromId;
    String msgNum;

    @Override
    public String toString() {
        return "MsgList [progromId=" + progromId + ", msgNum=" + msgNum + "]";
    }

    public String getProgromId() {
        return progromId;
    }

    public void setProgromId(String progromId) {
        this.progromId = progromId;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order must stay progromId then msgNum, because createFromParcel reads the two strings
     * back in that same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(progromId);
        out.writeString(msgNum);
    }

    public static final Parcelable.Creator<MsgList> CREATOR = new Parcelable.Creator<MsgList>() {
        public MsgList createFromParcel(Parcel in) {
            MsgList msgList = new MsgList();
            msgList.setProgromId(in.readString());
            msgList.setMsgNum(in.readString());
            return msgList;
        }

        // Returns an array of nulls of the requested size, as the Parcelable contract expects for
        // typed array reading.
        public MsgList[] newArray(int size) {
            return new MsgList[size];
        }
    };
}
