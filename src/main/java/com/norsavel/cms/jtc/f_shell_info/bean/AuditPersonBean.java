/*
 * Holds one person's record as plain strings and booleans, with a getter and setter for each field
 * and no validation or conversion, so values come back exactly as they were set and unset ones
 * stay null or false. The class is Parcelable, but writeToParcel and CREATOR carry only seven
 * string fields, written and read in the same fixed order, so every other field on a rebuilt
 * instance is at its default. Two separate selection booleans, isCheck and isChecked, are kept
 * apart, and toString reports both along with userName.
 */
package com.norsavel.cms.jtc.f_shell_info.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditPersonBean implements Parcelable{

    /**
     * The fields are package-private, so code in this package can read or write them without going
     * through the setters, and the accessors add no logic either way.
     */
    String contractorId;
    String contractorName;
    String userId;
    String userName;
    String birthDate;
    String gender;
    String nationality;
    String phone;
    String roleName;
    String checkStatus;
    String roleNameEn;
    String teamName;
    String teamNameEn;
    /**
     * These flags hold their values as strings, not as booleans or ints, so callers must compare
     * text. A flag that was never set, or a null read back from a parcel, stays null and does not
     * fall back to the "0" case.
     */
    String raRole;//1：授权人，0：非授权人
    String meetFlag;//是否参加入场安全教育:1：是，0：否
    String programRole;//是否为横道头角色 1：是，0：否
    String ptwRole;//是否为PTW Staff角色：1：是，0：否
    String wshMbrFlag;//是否为WSH Committee Member,1：是，0：否
    String traningFlag;//人员培训信息是否齐全：1：齐全，0：不齐全
    /**
     * isGroupTitle and groupName are set independently, and nothing here clears the person fields
     * on a title row or requires groupName when the flag is true.
     */
    boolean isGroupTitle;// 是否是分组标题
    String groupName;// 分组名称
    /**
     * isCheck and isChecked are independent: setCheck and isCheck touch only isCheck, while
     * setChecked and isChecked touch only isChecked, so setting one never changes the other. The
     * explicit false is the same as the default for a boolean field.
     */
    boolean isCheck=false;
    boolean isChecked;
    /**
     * role_desc, role_desc_en and the photo fields are not parcelled, so they are null on any
     * instance rebuilt through CREATOR.
     */
    String role_desc;
    String role_desc_en;
    String bca_photo;//BCA图片
    String csoc_photo;//CSOC图片
    String deviceTypeCn;
    String deviceTypeEn;
    String permitEnddate;

    public String getPermitEnddate() {
        return permitEnddate;
    }

    public void setPermitEnddate(String permitEnddate) {
        this.permitEnddate = permitEnddate;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    /**
     * typeNo is declared after its accessors, and field position has no effect on access in Java.
     * Like the other device fields, it is not parcelled.
     */
    String typeNo;


    public String getCsoc_photo() {
        return csoc_photo;
    }

    public void setCsoc_photo(String csoc_photo) {
        this.csoc_photo = csoc_photo;
    }




    public String getDeviceTypeCn() {
        return deviceTypeCn;
    }

    public void setDeviceTypeCn(String deviceTypeCn) {
        this.deviceTypeCn = deviceTypeCn;
    }

    public String getDeviceTypeEn() {
        return deviceTypeEn;
    }

    public void setDeviceTypeEn(String deviceTypeEn) {
        this.deviceTypeEn = deviceTypeEn;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getContractor_type() {
        return contractor_type;
    }

    public void setContractor_type(String contractor_type) {
        this.contractor_type = contractor_type;
    }

    String contractor_type;

    public String getDeviceContent() {
        return deviceContent;
    }

    public void setDeviceContent(String deviceContent) {
        this.deviceContent = deviceContent;
    }

    String deviceContent;

    public String getPermitStartdate() {
        return permitStartdate;
    }

    public void setPermitStartdate(String permitStartdate) {
        this.permitStartdate = permitStartdate;
    }

    String permitStartdate;


    public String getRaRoleId() {
        return raRoleId;
    }

    public void setRaRoleId(String raRoleId) {
        this.raRoleId = raRoleId;
    }

    String raRoleId;// RA角色id


    /**
     * The accessors keep the field's spelling fristRole, so anything that binds by name must use
     * that exact form.
     */
    public String getFristRole() {
        return fristRole;
    }

    public void setFristRole(String fristRole) {
        this.fristRole = fristRole;
    }

    String fristRole;

    /**
     * This reads the isChecked field only; the separate isCheck field has its own accessor further
     * down.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getInsAdtExpireDate() {
        return insAdtExpireDate;
    }

    public void setInsAdtExpireDate(String insAdtExpireDate) {
        this.insAdtExpireDate = insAdtExpireDate;
    }

    public String getInsMedExpireDate() {
        return insMedExpireDate;
    }

    public void setInsMedExpireDate(String insMedExpireDate) {
        this.insMedExpireDate = insMedExpireDate;
    }

    public String getBcaExpireDate() {
        return bcaExpireDate;
    }

    public void setBcaExpireDate(String bcaExpireDate) {
        this.bcaExpireDate = bcaExpireDate;
    }

    public String getBcaPassType() {
        return bcaPassType;
    }

    public void setBcaPassType(String bcaPassType) {
        this.bcaPassType = bcaPassType;
    }

    public String getInsScyNo() {
        return insScyNo;
    }

    public void setInsScyNo(String insScyNo) {
        this.insScyNo = insScyNo;
    }

    public String getInsAdtNo() {
        return insAdtNo;
    }

    public void setInsAdtNo(String insAdtNo) {
        this.insAdtNo = insAdtNo;
    }

    public String getInsMedNo() {
        return insMedNo;
    }

    public void setInsMedNo(String insMedNo) {
        this.insMedNo = insMedNo;
    }

    public String getCsocNo() {
        return csocNo;
    }

    public void setCsocNo(String csocNo) {
        this.csocNo = csocNo;
    }

    public String getInsScyIssueDate() {
        return insScyIssueDate;
    }

    public void setInsScyIssueDate(String insScyIssueDate) {
        this.insScyIssueDate = insScyIssueDate;
    }

    public String getInsAdtIssueDate() {
        return insAdtIssueDate;
    }

    public void setInsAdtIssueDate(String insAdtIssueDate) {
        this.insAdtIssueDate = insAdtIssueDate;
    }

    public String getBcaPassNo() {
        return bcaPassNo;
    }

    public void setBcaPassNo(String bcaPassNo) {
        this.bcaPassNo = bcaPassNo;
    }

    public String getCscoExpireDate() {
        return cscoExpireDate;
    }

    public void setCscoExpireDate(String cscoExpireDate) {
        this.cscoExpireDate = cscoExpireDate;
    }

    public String getInsMedIssueDate() {
        return insMedIssueDate;
    }

    public void setInsMedIssueDate(String insMedIssueDate) {
        this.insMedIssueDate = insMedIssueDate;
    }

    public String getCscoIssueDate() {
        return cscoIssueDate;
    }

    public void setCscoIssueDate(String cscoIssueDate) {
        this.cscoIssueDate = cscoIssueDate;
    }

    public String getBcaIssueDate() {
        return bcaIssueDate;
    }

    public void setBcaIssueDate(String bcaIssueDate) {
        this.bcaIssueDate = bcaIssueDate;
    }

    public String getInsScyExpireDate() {
        return insScyExpireDate;
    }

    public void setInsScyExpireDate(String insScyExpireDate) {
        this.insScyExpireDate = insScyExpireDate;
    }

    public String getHomeIdPhote() {
        return homeIdPhote;
    }

    public void setHomeIdPhote(String homeIdPhote) {
        this.homeIdPhote = homeIdPhote;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    /**
     * None of these certificate, insurance and image fields are written to a Parcel, so after
     * passing through one each of them is null.
     */
    String insAdtExpireDate;
    String insMedExpireDate;
    String bcaExpireDate;
    String bcaPassType;
    String insScyNo;
    String insAdtNo;
    String insMedNo;
    String csocNo;
    String insAdtIssueDate;
    String bcaPassNo;
    String cscoExpireDate;
    String insMedIssueDate;
    String cscoIssueDate;
    String bcaIssueDate;
    String insScyExpireDate;
    String homeIdPhote;
    String faceImg;
    String insScyIssueDate;

    public String getMeetFlag() {
        return meetFlag;
    }

    public void setMeetFlag(String meetFlag) {
        this.meetFlag = meetFlag;
    }

    public String getProgramRole() {
        return programRole;
    }

    public void setProgramRole(String programRole) {
        this.programRole = programRole;
    }

    public String getRaRole() {
        return raRole;
    }

    public void setRaRole(String raRole) {
        this.raRole = raRole;
    }

    public String getPtwRole() {
        return ptwRole;
    }

    public void setPtwRole(String ptwRole) {
        this.ptwRole = ptwRole;
    }

    public String getWshMbrFlag() {
        return wshMbrFlag;
    }

    public void setWshMbrFlag(String wshMbrFlag) {
        this.wshMbrFlag = wshMbrFlag;
    }

    public String getTraningFlag() {
        return traningFlag;
    }

    public void setTraningFlag(String traningFlag) {
        this.traningFlag = traningFlag;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroupTitle() {
        return isGroupTitle;
    }

    public void setGroupTitle(boolean groupTitle) {
        isGroupTitle = groupTitle;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getTeamNameEn() {
        return teamNameEn;
    }

    public void setTeamNameEn(String teamNameEn) {
        this.teamNameEn = teamNameEn;
    }

    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    /**
     * isCheck() and setCheck pair with the isCheck field, and they are easy to confuse with
     * isChecked() and setChecked, which use the other boolean.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getRole_desc() {
        return role_desc;
    }

    public void setRole_desc(String role_desc) {
        this.role_desc = role_desc;
    }

    public String getRole_desc_en() {
        return role_desc_en;
    }

    public void setRole_desc_en(String role_desc_en) {
        this.role_desc_en = role_desc_en;
    }

    public String getBca_photo() {
        return bca_photo;
    }

    public void setBca_photo(String bca_photo) {
        this.bca_photo = bca_photo;
    }

    /**
     * Only the flags and contractor id are parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order matters: createFromParcel reads the same seven strings back in this exact
        // sequence. Adding, removing or reordering a write here without the matching read shifts
        // every later value into the wrong field; for example, dropping the programRole write
        // would put raRole's value into programRole and contractorId's into traningFlag. The flags
        // argument is not used.
        dest.writeString(meetFlag);
        dest.writeString(programRole);
        dest.writeString(raRole);
        dest.writeString(ptwRole);
        dest.writeString(wshMbrFlag);
        dest.writeString(traningFlag);
        dest.writeString(contractorId);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. It builds the bean
     * with the implicit no-arg constructor and fills it through the setters.
     */
    public static final Parcelable.Creator<AuditPersonBean> CREATOR = new Parcelable.Creator<AuditPersonBean>() {
        @Override
        public AuditPersonBean createFromParcel(Parcel source) {
            // The new bean starts with every field null or false, so only the seven fields set
            // below carry values. isCheck, isChecked, isGroupTitle, userName and all other fields
            // are at their defaults on the result.
            AuditPersonBean persopBean = new AuditPersonBean();
            persopBean.setMeetFlag(source.readString());
            persopBean.setProgramRole(source.readString());
            persopBean.setRaRole(source.readString());
            persopBean.setPtwRole(source.readString());
            persopBean.setWshMbrFlag(source.readString());
            persopBean.setTraningFlag(source.readString());
            persopBean.setContractorId(source.readString());
            return persopBean;
        }

        @Override
        public AuditPersonBean[] newArray(int size) {
            // Every slot in the returned array is null until it is filled.
            return new AuditPersonBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no special objects such as file descriptors,
        // which holds because only strings are written.
        return 0;
    }

    @Override
    public String toString() {
        // Only the two selection booleans and userName are printed, not ids or flags, so two
        // people with the same name and selection state produce identical output.
        return "AuditPersonBean{" +
                "isChecked=" + isChecked +
                ", userName='" + userName + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
