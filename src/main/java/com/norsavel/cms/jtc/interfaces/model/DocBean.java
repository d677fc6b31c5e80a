/*
 * Holds one document entry parsed from the document list reply: id, name, path, type and a new
 * flag, plus a UI check state. It can move between Android components either as a Parcel or
 * through Java serialization. The parcel form carries only the five strings, so a copy rebuilt
 * through CREATOR always has isCheck false, while serialization keeps it.
 */
package com.norsavel.cms.jtc.interfaces.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DocBean implements Serializable , Parcelable {
    private static final long serialVersionUID = 1L;
    String doc_id;
    String doc_name;
    String doc_path;
    String doc_type;
    String newFlag;
    /**
     * Selection state. It is not written to the parcel, so it resets to false after unparcelling.
     */
    boolean isCheck;
    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDocId() {
        return doc_id;
    }



    public void setDocId(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDocName() {
        return doc_name;
    }

    public void setDocName(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDocPath() {
        return doc_path;
    }

    public void setDocPath(String doc_path) {
        this.doc_path = doc_path;
    }

    public String getDocType() {
        return doc_type;
    }

    public void setDocType(String doc_type) {
        this.doc_type = doc_type;
    }

    public DocBean(){}

    /**
     * Reads the strings in the same order writeToParcel writes them. Reordering only one side
     * would swap fields on the receiving end.
     */
    public DocBean(Parcel in) {
       doc_id =in.readString();
       doc_name =in.readString();
       doc_path=in.readString();
       doc_type=in.readString();
       newFlag =in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,  int flags) {
        dest.writeString(doc_id);
        dest.writeString(doc_name);
        dest.writeString(doc_path);
        dest.writeString(doc_type);
        dest.writeString(newFlag);
    }

    @Override
    public String toString() {
        return "DocBean{" +
                "doc_id='" + doc_id + '\'' +
                ", doc_name='" + doc_name + '\'' +
                ", doc_path='" + doc_path + '\'' +
                ", doc_type='" + doc_type + '\'' +
                ", newFlag='" + newFlag + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
    /**
     * Android looks up this static field by name to rebuild DocBean objects from a Parcel.
     * newArray supplies typed arrays for parcelled lists.
     */
    public  static  final Parcelable.Creator<DocBean> CREATOR = new Parcelable.Creator<DocBean>(){
        @Override
        public DocBean createFromParcel(Parcel source) {
            return new DocBean(source);
        }
        @Override
        public DocBean[] newArray(int size) {
            return new DocBean[size];
        }
    };
}
