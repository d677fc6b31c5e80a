/*
 * Shows companies as groups of an expandable list with their people as children, and lets the user
 * tick people as responsible persons. data_1 holds the companies, each with a user_list. data_3 is
 * the list of chosen people, and getData returns that same list object. A child is shown as
 * selected when its is_flag is set or when its user_id appears in data_3. A tap on the check image
 * flips is_flag and either removes that user_id from data_3 or appends a new entry built from the
 * company and user fields.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * 责任人的适配器
 */

public class ObsPersonExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Companies, each carrying the people shown as that group's children.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> data_1;
    /**
     * Chosen people, matched against the children by user_id.
     */
    private ArrayList<InspectionPersonGetDataBean> data_3;

    public ObsPersonExpandableAdapter(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean>  safePersonInBeans_1,
                                      ArrayList<InspectionPersonGetDataBean> safePersonInBeans_3) {
        this.data_1 = safePersonInBeans_1;
        this.data_3 = safePersonInBeans_3;
    }

    /** 返回父选项的个数 */
    @Override
    public int getGroupCount() {
        return data_1.size();
    }

    /** 返回指定父选项包含的子选项的个数 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of that company's user_list.
        return data_1.get(groupPosition).getUser_list().size();
    }

    /** 返回指定索引位置的父选项条目 */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    /** 返回指定索引位置的父选项条目的子选项条目 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /** 返回指定索引位置的父选项id */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /** 返回指定索引位置的父选项id的子选项id */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /** 是否拥有稳定的id */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**返回父选项的view的视图 ，groupPosition为数据集合中对应的索引
     * 参数说明：groupPosition是group的位置。isExpanded是用来判断这个父选项是否处于展开状态
     * convertView是被复用的的view对象。parent是这个View的父类对象
     * */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHoler parentViewHoler;
        // A new row is inflated only when no recycled view is given, and its views are cached in a
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.obs_item_person_in_charge, parent, false);
            parentViewHoler = new ParentViewHoler();
            parentViewHoler.titleText = (TextView) convertView.findViewById(R.id.unitText);
            parentViewHoler.item = convertView.findViewById(R.id.view);
            parentViewHoler.triangleImg = convertView.findViewById(R.id.iv_arrow);

            parentViewHoler.ivParentButton = convertView.findViewById(R.id.iv_parent_button);
            convertView.setTag(parentViewHoler);
        } else {
            parentViewHoler = (ParentViewHoler) convertView.getTag();
        }

        // The arrow image switches with the group's expanded state.
        if(isExpanded) {
            parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {
            parentViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }
        // The group row shows the company name.
        parentViewHoler.titleText.setText(data_1.get(groupPosition).getCompany_name());
        return convertView;
    }

    /**返回孩子选项的view的视图，groupPosition代表父选项的位置
     * */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildrenViewHoler childrenViewHoler;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_add_child_item, parent, false);
            childrenViewHoler = new ChildrenViewHoler();
            childrenViewHoler.Name = convertView.findViewById(R.id.tv_user_name);
            childrenViewHoler.checkImg = convertView.findViewById(R.id.iv_button);
            childrenViewHoler.RoleName = convertView.findViewById(R.id.tv_role_name);
            convertView.setTag(childrenViewHoler);
        } else {
            childrenViewHoler = (ChildrenViewHoler) convertView.getTag();
        }
        // Group and child positions are stored on the image under two tag keys, because one
        // listener (this adapter) serves every child.
        childrenViewHoler.checkImg.setTag(R.id.tag_first, groupPosition);
        childrenViewHoler.checkImg.setTag(R.id.tag_second, childPosition);
        /** 改为外加点击事件 */
        childrenViewHoler.checkImg.setOnClickListener(this);
        /** 判断是否存在被责任人 */
        if (data_1.get(groupPosition).getUser_list().get(childPosition).is_flag()) {
            // A set is_flag marks the person as selected.
            childrenViewHoler.checkImg.setSelected(true);
        } else {
            childrenViewHoler.checkImg.setSelected(false);
        }

        /** 保证选中listView时checkBox不复用*/
        for (int i = 0; i < data_3.size(); i++) {
            // A person already in data_3 is also shown as selected, even when is_flag is false.
            // This loop can only select the image and never clears it.
            if (data_3.get(i).getUser_id().equals(data_1.get(groupPosition).getUser_list().get(childPosition).getUser_id())) {
                childrenViewHoler.checkImg.setSelected(true);
                break;
            }
        }
        childrenViewHoler.Name.setText(data_1.get(groupPosition).getUser_list().get(childPosition).getUser_name());
        // When GetSystemCurrentVersion returns 0 the role_name field is shown, and for any other
        // value role_name_en is shown.
        if (Utils.GetSystemCurrentVersion() == 0) {
            childrenViewHoler.RoleName.setText(data_1.get(groupPosition).getUser_list().get(childPosition).getRole_name());
        } else {
            childrenViewHoler.RoleName.setText(data_1.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
        }
        return convertView;
    }

    /** 指定位置上的子元素是否可选 */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** 点击事件 */
    @Override
    public void onClick(View v) {
        // Positions come from the tags written in getChildView for the image that was tapped.
        int groupPosition = (int) v.getTag(R.id.tag_first);
        int childPosition = (int) v.getTag(R.id.tag_second);

        if (v.isSelected()) {
            // Unticking clears is_flag and removes every data_3 entry with this user_id. The loop
            // runs backwards so that a removal does not shift entries it has not checked yet.
            v.setSelected(false);
            data_1.get(groupPosition).getUser_list().get(childPosition).setIs_flag(false);
            /** 判断data_3集合中是否存在该责任人，如果存在则删除 */
            for (int m = data_3.size() - 1; m >= 0; m--) {
                if (data_1.get(groupPosition).getUser_list().get(childPosition).getUser_id().equals(data_3.get(m).getUser_id())) {
                    data_3.remove(m);
                }
            }
        } else if (!v.isSelected()) {
            // Ticking sets is_flag and appends a new data_3 entry that copies the company id and
            // name plus the person's id, name, phone, role names and role id.
            v.setSelected(true);
            data_1.get(groupPosition).getUser_list().get(childPosition).setIs_flag(true);
            String user_id = data_1.get(groupPosition).getUser_list().get(childPosition).getUser_id();
            /** 传值集合data_3 */
            InspectionPersonGetDataBean selectDataBean = new InspectionPersonGetDataBean();
            selectDataBean.setCompany_id(data_1.get(groupPosition).getCompany_id());
            selectDataBean.setCompany_name(data_1.get(groupPosition).getCompany_name());
            selectDataBean.setUser_id(user_id);
            selectDataBean.setUser_name(data_1.get(groupPosition).getUser_list().get(childPosition).getUser_name());
            selectDataBean.setUser_phone(data_1.get(groupPosition).getUser_list().get(childPosition).getUser_phone());
            selectDataBean.setRole_name(data_1.get(groupPosition).getUser_list().get(childPosition).getRole_name());
            selectDataBean.setRole_name_en(data_1.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
            selectDataBean.setRole_id(data_1.get(groupPosition).getUser_list().get(childPosition).getRole_id());
            data_3.add(selectDataBean);
        }

    }

    /**
     * Views cached for a group row.
     */
    class ParentViewHoler {
        TextView titleText;
        CheckBox ivParentButton;
        View item;
        ImageView triangleImg;
    }

    /**
     * Views cached for a child row.
     */
    class ChildrenViewHoler {
        TextView Name;
        TextView RoleName;
        ImageView checkImg;
    }

    /** 获取集合数据 */
    public ArrayList<InspectionPersonGetDataBean> getData() {
        // Returns the list given to the constructor, so the caller sees every change made by
        // onClick.
        return data_3;
    }
}
