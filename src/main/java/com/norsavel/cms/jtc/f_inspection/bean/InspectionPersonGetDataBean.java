/*
 * Carries one selected person's company, user and role strings between screens. Parcelable lets a
 * list of these cross a Parcel, and Serializable lets the same objects sit in a Serializable
 * collection. Both paths copy only the eight string fields. The getters and setters read and write
 * those fields one to one, with no checks or defaults.
 */
package com.norsavel.cms.jtc.f_inspection.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * One chosen person (or, in the company picker, one chosen company). The pickers hand the
 * choice back as a Parcelable list; the OBS screens keep it in a Serializable one.
 */
public class InspectionPersonGetDataBean implements Parcelable, Serializable {
    /**
     * Fixed at 1 so that objects serialized before unrelated edits still deserialize. Change it
     * only when the stored field layout changes in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts null, and a null survives a Parcel round trip because writeString and
     * readString both carry null.
     */
    private String company_id;
    private String company_name;
    private String user_id;
    private String user_name;
    private String user_phone;
    private String role_id;
    private String role_name;
    private String role_name_en;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_name_en() {
        return role_name_en;
    }

    public void setRole_name_en(String role_name_en) {
        this.role_name_en = role_name_en;
    }
    /**
     * The empty constructor is needed next to the Parcel one, because callers build a blank bean
     * and fill it through the setters.
     */
    public InspectionPersonGetDataBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel holds no field
     * names, so reordering or adding a field on only one side shifts every later value into the
     * wrong field.
     */
    protected InspectionPersonGetDataBean(Parcel in) {
        company_id = in.readString();
        company_name = in.readString();
        user_id = in.readString();
        user_name = in.readString();
        user_phone = in.readString();
        role_id = in.readString();
        role_name = in.readString();
        role_name_en = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company_id);
        dest.writeString(company_name);
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(user_phone);
        dest.writeString(role_id);
        dest.writeString(role_name);
        dest.writeString(role_name_en);
    }

    /**
     * Parcelable requires this public static CREATOR. The framework rebuilds beans through
     * createFromParcel and uses newArray to make typed arrays for Parcelable lists.
     */
    public static final Creator<InspectionPersonGetDataBean> CREATOR = new Creator<InspectionPersonGetDataBean>() {
        @Override
        public InspectionPersonGetDataBean createFromParcel(Parcel in) {
            return new InspectionPersonGetDataBean(in);
        }

        @Override
        public InspectionPersonGetDataBean[] newArray(int size) {
            return new InspectionPersonGetDataBean[size];
        }
    };
}
