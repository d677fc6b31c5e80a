/*
 * Holds one observation form as a mutable, serializable bean. Its contents are ids and display
 * names picked from lists, the int positions of those picks, free text, coordinates, picture
 * strings, attached documents and responsible-person lists. Every member is reached through a
 * plain getter or setter with no check, conversion or copy, so what one caller stores is exactly
 * what the next caller reads. Each pick is kept as separate name, id and position fields that
 * nothing here keeps in step. An instance of the same class can be linked inside it, and toString
 * prints that linked instance as part of its own text.
 */
package com.norsavel.cms.jtc.f_observation.bean;

import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.interfaces.model.DocBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存观察的数据
 */
public class ObsApplySaveData implements Serializable {

    /**
     * Company id kept as a String. Like every String and List field in this class, it stays null
     * until its setter runs.
     */
    private String company_id;

    private String block;//当前标段



    /**
     * Like each int position field here, it starts at 0 when never set. A value of 0 therefore
     * cannot be told apart from a pick of the first entry.
     */
    private int blockNamePosition;//当前标段的选中位置

    private String description;//描述

    /**
     * This id belongs with findings_name, findings_name_en and type_position. No setter updates
     * the others, so code that changes the pick must set all four or they will describe different
     * entries.
     */
    private String findings_id;//safety_level_id

    /**
     * Reads worklocation_desc, which is declared further down the class. Java resolves fields
     * regardless of where they are declared, so this getter and its setter work on that same
     * field.
     */
    public String getWorklocation_desc() {
        return worklocation_desc;
    }

    public void setWorklocation_desc(String worklocation_desc) {
        this.worklocation_desc = worklocation_desc;
    }

    private String findings_name;//safety_level

    private int type_position;//safety_level选中参数


    private String findings_name_en;//safety_level_en
    private String ins_type_2_id;//安全事项的二级类别所对应的id
    /**
     * The position of the second-level pick, kept apart from ins_type_2_id. It is 0 by default and
     * is never checked against any list size.
     */
    private int in_type2_pos;//安全事项二级类别的选中参数
    private boolean type_of_finding_is_editText;//是否让安全事项的二级类别变成输入的形式

    /**
     * Held as a plain String with no date parsing or format check here, so any value a caller
     * passes is stored as given.
     */
    private String fixed_time;//要求解决时间

    /**
     * Defaults to 0.0, as longitude does. That is also a valid coordinate, so an unset location
     * and a real point at 0.0 read the same.
     */
    private double latitude;//纬度

    private String location;//地址

    private double longitude;//经度

    /**
     * A single picture string kept apart from pic_list. Setting either one leaves the other
     * unchanged.
     */
    private String pic;//图片

    private String project_id;

    private String project_name;//项目名称

    private String safety_level;//隐患等级

    private String safety_description;//隐患描述

    private String safety_description_en;//隐患描述

    private int  safety_level_pos;//隐患等级选中的参数

    private String secondary_region;//楼层

    private String title;//标题

    private String token;//token

    private String type_id;//问题调查者id

    private String type_name;//问题调查者

    private String type_name_en;


    /**
     * Pairs with ins_type_group_position and ins_type_child_postion, which store a two-level pick
     * as two independent ints. Neither position is checked against the lists it indexes.
     */
    private String ins_type_id;//aq_type_id

    private String group_name;//所属单位

    private String group_name_en;//所属单位en

    private int ins_type_group_position;//group+child的父类选中位置

    private int ins_type_child_postion;//group+child的子类选中位置

    private String uid;//Uid

    /**
     * next_user_id, next_comp_id, next_user_name and next_group_position are four separate fields.
     * Clearing or changing one leaves the other three as they were.
     */
    private String next_user_id;//责任人id

    private String next_comp_id;//责任人单位 user_company_id

    private String next_user_name;//责任人name

    private int next_group_position;//责任人选中参数

    /**
     * The element type is the nested DeviceListBean at the end of this class, which declares no
     * fields. Each element therefore carries no data of its own beyond its presence in the list.
     */
    private List<DeviceListBean> device_list;//更新设备列表

    /**
     * Declared as ArrayList, unlike the List-typed fields around it. Its setter accepts only
     * ArrayList instances, and a plain List has to be copied into an ArrayList first.
     */
    private ArrayList<DocBean> doc_list;//上传接口的可编辑的文档

    public boolean isType_of_finding_is_editText() {
        return type_of_finding_is_editText;
    }

    public void setType_of_finding_is_editText(boolean type_of_finding_is_editText) {
        this.type_of_finding_is_editText = type_of_finding_is_editText;
    }

    /**
     * This list and person_in_charge share one element type but are separate fields. Their setters
     * keep whatever references they are handed, so if the same list is passed to both, both fields
     * point at one list.
     */
    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list;//用户列表

    private List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> person_in_charge;//责任人列表

    private List<String> pic_list;//图片列表

    /**
     * An int rather than a boolean, stored without a range check. This class treats no value
     * specially, so a caller can store any number here.
     */
    private int form_is_complete;//检查项表格是否填写完整==1


    /**
     * As an int, this field reads 0 before any key is set. That 0 is indistinguishable from a real
     * key of 0.
     */
    private int index_key;//主键id

    private String obs_type;//观察类型

    private String wblock;//工作位置
    private String storey;//楼层
    private String units;//单位
    private String area;//区域
    private String wlocation;//工作位置
    /**
     * Separate from wlocation. Setting one leaves the other unchanged, so callers must decide
     * which of the two they read.
     */
    private String et_wlocation;//工作位置EditText
    private String worklocation_id;
    /**
     * This field has the same type as the enclosing class, so instances can be chained. toString
     * prints the linked instance by calling its own toString, giving one nested level per link.
     */
    private ObsApplySaveData obs_apply_save_data;

    /**
     * Builds one line that starts with the class name and lists field names with their values.
     * String values appear in single quotes, while numbers, booleans, lists and the linked
     * instance appear bare. A null String prints as 'null' inside quotes and a null list prints as
     * null. For example, with only title set to "A", the text begins
     * ObsApplySaveData{is_empty_data='null', company_id='null' and later contains title='A'.
     */
    @Override
    public String toString() {
        return "ObsApplySaveData{" +
                "is_empty_data='" + is_empty_data + '\'' +
                ", company_id='" + company_id + '\'' +
                ", block='" + block + '\'' +
                ", description='" + description + '\'' +
                ", findings_id='" + findings_id + '\'' +
                ", findings_name='" + findings_name + '\'' +
                ", findings_name_en='" + findings_name_en + '\'' +
                ", ins_type_2_id='" + ins_type_2_id + '\'' +
                ", in_type2_pos=" + in_type2_pos +
                ", type_of_finding_is_editText=" + type_of_finding_is_editText +
                ", fixed_time='" + fixed_time + '\'' +
                ", latitude=" + latitude +
                ", location='" + location + '\'' +
                ", longitude=" + longitude +
                ", pic='" + pic + '\'' +
                ", blockNamePosition=" + blockNamePosition +
                ", worklocation_desc='" + worklocation_desc + '\'' +
                ", project_id='" + project_id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", safety_level='" + safety_level + '\'' +
                ", safety_description='" + safety_description + '\'' +
                ", safety_description_en='" + safety_description_en + '\'' +
                ", safety_level_pos=" + safety_level_pos +
                ", secondary_region='" + secondary_region + '\'' +
                ", title='" + title + '\'' +
                ", token='" + token + '\'' +
                ", type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", type_name_en='" + type_name_en + '\'' +
                ", type_position=" + type_position +
                ", ins_type_id='" + ins_type_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", group_name_en='" + group_name_en + '\'' +
                ", ins_type_group_position=" + ins_type_group_position +
                ", ins_type_child_postion=" + ins_type_child_postion +
                ", uid='" + uid + '\'' +
                ", next_user_id='" + next_user_id + '\'' +
                ", next_user_name='" + next_user_name + '\'' +
                ", next_comp_id='" + next_comp_id + '\'' +
                ", next_group_position=" + next_group_position +
                ", device_list=" + device_list +
                ", doc_list=" + doc_list +
                ", user_list=" + user_list +
                ", person_in_charge=" + person_in_charge +
                ", pic_list=" + pic_list +
                ", form_is_complete=" + form_is_complete +
                ", index_key=" + index_key +
                ", obs_type='" + obs_type + '\'' +
                ", wblock='" + wblock + '\'' +
                ", storey='" + storey + '\'' +
                ", units='" + units + '\'' +
                ", area='" + area + '\'' +
                ", wlocation='" + wlocation + '\'' +
                ", worklocation_id='" + worklocation_id + '\'' +
                ", obs_apply_save_data=" + obs_apply_save_data +
                '}';
    }

    public String getWblock() {
        return wblock;
    }

    public void setWblock(String wblock) {
        this.wblock = wblock;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getWlocation() {
        return wlocation;
    }

    public void setWlocation(String wlocation) {
        this.wlocation = wlocation;
    }

    public String getEt_wlocation() {
        return et_wlocation;
    }

    public void setEt_wlocation(String et_wlocation) {
        this.et_wlocation = et_wlocation;
    }

    public String getWorklocation_id() {
        return worklocation_id;
    }

    public void setWorklocation_id(String worklocation_id) {
        this.worklocation_id = worklocation_id;
    }

    public String getObs_type() {
        return obs_type;
    }

    public void setObs_type(String obs_type) {
        this.obs_type = obs_type;
    }

    public String getIns_type_2_id() {
        return ins_type_2_id;
    }

    public void setIns_type_2_id(String ins_type_2_id) {
        this.ins_type_2_id = ins_type_2_id;
    }

    public int getIn_type2_pos() {
        return in_type2_pos;
    }

    public void setIn_type2_pos(int in_type2_pos) {
        this.in_type2_pos = in_type2_pos;
    }

    public String getIns_type_id() {
        return ins_type_id;
    }

    public void setIns_type_id(String ins_type_id) {
        this.ins_type_id = ins_type_id;
    }

    public int getIndex_key() {
        return index_key;
    }

    public void setIndex_key(int index_key) {
        this.index_key = index_key;
    }

    public int getForm_is_complete() {
        return form_is_complete;
    }

    public void setForm_is_complete(int form_is_complete) {
        this.form_is_complete = form_is_complete;
    }

    public int getType_position() {
        return type_position;
    }

    public void setType_position(int type_position) {
        this.type_position = type_position;
    }

    /**
     * The backing field for getWorklocation_desc and setWorklocation_desc near the top of the
     * class. It is a free-text String stored separately from description.
     */
    private String worklocation_desc;//描述

    public int getNext_group_position() {
        return next_group_position;
    }

    public void setNext_group_position(int next_group_position) {
        this.next_group_position = next_group_position;
    }

    /**
     * Returns the stored list itself, not a copy. Elements added to it by a caller change this
     * object's contents, and the result is null until a list is set.
     */
    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }


    public int getSafety_level_pos() {
        return safety_level_pos;
    }

    public void setSafety_level_pos(int safety_level_pos) {
        this.safety_level_pos = safety_level_pos;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    /**
     * Kept as a String rather than a boolean, so callers test it by string comparison. It is the
     * first field printed by toString.
     */
    private String is_empty_data;//点击上拉刷新，清除固定数据

    public String getNext_user_name() {
        return next_user_name;
    }

    public void setNext_user_name(String next_user_name) {
        this.next_user_name = next_user_name;
    }


    public int getBlockNamePosition() {
        return blockNamePosition;
    }

    public void setBlockNamePosition(int blockNamePosition) {
        this.blockNamePosition = blockNamePosition;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFindings_id() {
        return findings_id;
    }

    public void setFindings_id(String findings_id) {
        this.findings_id = findings_id;
    }

    public String getFindings_name() {
        return findings_name;
    }

    public void setFindings_name(String findings_name) {
        this.findings_name = findings_name;
    }

    public String getFindings_name_en() {
        return findings_name_en;
    }

    public void setFindings_name_en(String findings_name_en) {
        this.findings_name_en = findings_name_en;
    }

    public String getFixed_time() {
        return fixed_time;
    }

    public void setFixed_time(String fixed_time) {
        this.fixed_time = fixed_time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getSafety_level() {
        return safety_level;
    }

    public void setSafety_level(String safety_level) {
        this.safety_level = safety_level;
    }

    public String getSecondary_region() {
        return secondary_region;
    }

    public void setSecondary_region(String secondary_region) {
        this.secondary_region = secondary_region;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



    public List<DeviceListBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    /**
     * Returns the stored ArrayList by reference, so edits made through the result change this
     * object's document list.
     */
    public ArrayList<DocBean> getDoc_list() {
        return doc_list;
    }

    public void setDoc_list(ArrayList<DocBean> doc_list) {
        this.doc_list = doc_list;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> user_list) {
        this.user_list = user_list;
    }

    public List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getPerson_in_charge() {
        return person_in_charge;
    }

    public void setPerson_in_charge(List<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> person_in_charge) {
        this.person_in_charge = person_in_charge;
    }

    public String getNext_user_id() {
        return next_user_id;
    }

    public void setNext_user_id(String next_user_id) {
        this.next_user_id = next_user_id;
    }

    public String getNext_comp_id() {
        return next_comp_id;
    }

    public void setNext_comp_id(String next_comp_id) {
        this.next_comp_id = next_comp_id;
    }

    public String getSafety_description() {
        return safety_description;
    }

    public void setSafety_description(String safety_description) {
        this.safety_description = safety_description;
    }

    public String getSafety_description_en() {
        return safety_description_en;
    }

    public void setSafety_description_en(String safety_description_en) {
        this.safety_description_en = safety_description_en;
    }

    public String getIs_empty_data() {
        return is_empty_data;
    }

    public void setIs_empty_data(String is_empty_data) {
        this.is_empty_data = is_empty_data;
    }


    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_name_en() {
        return group_name_en;
    }

    public void setGroup_name_en(String group_name_en) {
        this.group_name_en = group_name_en;
    }

    public int getIns_type_group_position() {
        return ins_type_group_position;
    }

    public void setIns_type_group_position(int ins_type_group_position) {
        this.ins_type_group_position = ins_type_group_position;
    }

    public int getIns_type_child_postion() {
        return ins_type_child_postion;
    }

    public void setIns_type_child_postion(int ins_type_child_postion) {
        this.ins_type_child_postion = ins_type_child_postion;
    }

    /**
     * Returns the linked instance itself. Changes made through it alter the nested object seen by
     * this one, and the result is null when nothing is linked.
     */
    public ObsApplySaveData getObs_apply_save_data() {
        return obs_apply_save_data;
    }

    public void setObs_apply_save_data(ObsApplySaveData obs_apply_save_data) {
        this.obs_apply_save_data = obs_apply_save_data;
    }

    /**
     * Declares no fields or methods, so a serialized instance carries only its class. Being
     * Serializable lets it sit in device_list when the outer object is written out.
     */
    public static class DeviceListBean implements Serializable{
    }
}
