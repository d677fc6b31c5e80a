/*
 * Models a project record with many string attributes and a nested list of child projects, and
 * supports two ways of copying it: Android Parcel and Java serialization. writeToParcel and
 * CREATOR.createFromParcel move eighteen strings in one fixed order, followed by proList as a
 * parcelable array, so children are written and read recursively. Fields outside that set, such as
 * block, createTime, dataSuccessBean and the three snake_case type fields, are not placed in the
 * parcel and come back as null after unparceling. toString prints most fields and nests the
 * children's own toString output.
 */
package com.norsavel.cms.jtc.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including dataSuccessBean and proList, so
 * DataSuccessBean and every element of the list must also be serializable or writing fails with
 * NotSerializableException.
 */
public class ProjectBean implements Parcelable,Serializable {
    private String prcCnt;
    //父项目id
    private String fatherProid;
    private String ntsCn;
    private String userCn;
    private String programName;
    private String programId;
    private String type;
    private String contractorId;
    private String nodeLevel;
    private DataSuccessBean dataSuccessBean;
    private String contractorName;
    private String contractorType;
    private String recorderTime;
    private String progromContent;
    private String rootId;
    private String typeId;
    private String typeNameEn;
    private String block;
    private String rootProName;
    private String rootProid;
    private String createTime;


    //下拉项目列表
    private List<ProjectBean> proList = new ArrayList<>();

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name_en() {
        return type_name_en;
    }

    public void setType_name_en(String type_name_en) {
        this.type_name_en = type_name_en;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * These three snake_case fields are kept apart from typeId and typeNameEn; setting one set
     * does not change the other.
     */
    private String type_name;
    private String type_name_en;
    private String type_id;

    public String getRootProName() {
        return rootProName;
    }

    public void setRootProName(String rootProName) {
        this.rootProName = rootProName;
    }

    public String getRootProid() {
        return rootProid;
    }

    public void setRootProid(String rootProid) {
        this.rootProid = rootProid;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeNameEn() {
        return typeNameEn;
    }

    public void setTypeNameEn(String typeNameEn) {
        this.typeNameEn = typeNameEn;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getRecorderTime() {
        return recorderTime;
    }

    public void setRecorderTime(String recorderTime) {
        this.recorderTime = recorderTime;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getContractorType() {
        return contractorType;
    }

    public void setContractorType(String contractorType) {
        this.contractorType = contractorType;
    }

    public DataSuccessBean getDataSuccessBean() {
        return dataSuccessBean;
    }

    public void setDataSuccessBean(DataSuccessBean dataSuccessBean) {
        this.dataSuccessBean = dataSuccessBean;
    }

    public String getPrcCnt() {
        return prcCnt;
    }

    public void setPrcCnt(String prcCnt) {
        this.prcCnt = prcCnt;
    }

    public String getFatherProid() {
        return fatherProid;
    }

    public void setFatherProid(String fatherProid) {
        this.fatherProid = fatherProid;
    }

    public String getNtsCn() {
        return ntsCn;
    }

    public void setNtsCn(String ntsCn) {
        this.ntsCn = ntsCn;
    }

    public String getUserCn() {
        return userCn;
    }

    public void setUserCn(String userCn) {
        this.userCn = userCn;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    public String getNodeLevel() {
        return nodeLevel;
    }

    public void setNodeLevel(String nodeLevel) {
        this.nodeLevel = nodeLevel;
    }

    public List<ProjectBean> getProList() {
        return proList;
    }

    /**
     * The list passed in is assigned as is; writeToParcel later calls proList.toArray, so a null
     * here makes parceling throw NullPointerException.
     */
    public void setProList(List<ProjectBean> proList) {
        this.proList = proList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is the wire format: createFromParcel must read the same fields
        // in the same sequence, so adding or moving a field means changing both methods together.
        out.writeString(prcCnt);
        out.writeString(fatherProid);
        out.writeString(ntsCn);
        out.writeString(userCn);
        out.writeString(programName);
        out.writeString(programId);
        out.writeString(type);
        out.writeString(contractorId);
        out.writeString(nodeLevel);
        out.writeString(contractorName);
        out.writeString(contractorType);
        out.writeString(recorderTime);
        out.writeString(progromContent);
        out.writeString(rootId);
        out.writeString(typeId);
        out.writeString(typeNameEn);
        out.writeString(rootProName);
        out.writeString(rootProid);
        // The list is turned into an array of exactly its size and written with
        // writeParcelableArray, which records each element's class and calls its writeToParcel, so
        // nested child lists are written too.
        out.writeParcelableArray(proList.toArray(new ProjectBean[proList.size()]), flags);
    }

    public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
        @Override
        public ProjectBean createFromParcel(Parcel in) {
            // Builds the object with the no-argument constructor and fills it through setters in
            // the same order writeToParcel used; fields not read here keep their Java defaults,
            // and the initial ArrayList in proList is replaced below.
            ProjectBean projectBean = new ProjectBean();
            projectBean.setPrcCnt(in.readString());
            projectBean.setFatherProid(in.readString());
            projectBean.setNtsCn(in.readString());
            projectBean.setUserCn(in.readString());
            projectBean.setProgramName(in.readString());
            projectBean.setProgramId(in.readString());
            projectBean.setType(in.readString());
            projectBean.setContractorId(in.readString());
            projectBean.setNodeLevel(in.readString());
            projectBean.setContractorName(in.readString());
            projectBean.setContractorType(in.readString());
            projectBean.setRecorderTime(in.readString());
            projectBean.setProgromContent(in.readString());
            projectBean.setRootId(in.readString());
            projectBean.setTypeId(in.readString());
            projectBean.setTypeNameEn(in.readString());
            projectBean.setRootProName(in.readString());
            projectBean.setRootProid(in.readString());
            // The class loader of ProjectBean is supplied so the reader can instantiate the child
            // objects named in the parcel.
            Parcelable tmpAddressParcelable[] = in.readParcelableArray(ProjectBean.class.getClassLoader());
            // The Parcelable[] is copied into a ProjectBean[] and wrapped by Arrays.asList, giving
            // a fixed-size list: after unparceling, set and get work on proList, but add or remove
            // throws UnsupportedOperationException. A parcel written with two children yields a
            // list of size 2 that cannot grow.
            projectBean.setProList(Arrays.asList(Arrays.asList(tmpAddressParcelable).toArray(new ProjectBean[tmpAddressParcelable.length])));
            return projectBean;
        }

        @Override
        public ProjectBean[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new ProjectBean[size];
        }
    };

    public String getProgromContent() {
        return progromContent;
    }

    public void setProgromContent(String progromContent) {
        this.progromContent = progromContent;
    }

    @Override
    public String toString() {
        // Includes dataSuccessBean and proList, so printing a project also prints each child's
        // full toString, and a deep tree yields a long string.
        return "ProjectBean [prcCnt=" + prcCnt
                + ", fatherProid=" + fatherProid
                + ", ntsCn=" + ntsCn
                + ", userCn=" + userCn
                + ", programName=" + programName
                + ", programId=" + programId
                + ", type=" + type
                + ", contractorId=" + contractorId
                + ", nodeLevel=" + nodeLevel
                + ", dataSuccessBean=" + dataSuccessBean
                + ", contractorName=" + contractorName
                + ", contractorType=" + contractorType
                + ", recorderTime=" + recorderTime
                + ", progromContent=" + progromContent
                + ", rootId=" + rootId
                + ", typeId=" + typeId
                + ", typeNameEn=" + typeNameEn
                + ", block=" +block
                + ", rootProName=" +rootProName
                + ", rootProid=" +rootProid
                + ", createTime=" +createTime
                + ", proList=" + proList
                + "]";
    }

    /**
     * Returns 0, declaring no file descriptors among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
