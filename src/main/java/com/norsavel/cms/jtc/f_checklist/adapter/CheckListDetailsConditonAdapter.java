/*
 * Shows a read-only expandable view of checklist conditions. Groups carry a section name, and
 * children show each item's title and, when one is present, its remark. Data comes from a list
 * that the caller supplies and keeps, and nothing is written back. Rows are recycled through view
 * holders stored in each view's tag.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListDeatilsResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckListDetailsConditonAdapter extends BaseExpandableListAdapter {


    private HashMap listMap = new HashMap<>();
    /**
     * Kept by reference; the group count is its size and each group's child count is the size of
     * that group's form_list.
     */
    private ArrayList<CheckListDeatilsResultBean.ResultBean.ConditionListBean> mConditionList;

    public CheckListDetailsConditonAdapter(ArrayList<CheckListDeatilsResultBean.ResultBean.ConditionListBean> mConditionList) {
        this.mConditionList = mConditionList;

    }


    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mConditionList.get(groupPosition).getForm_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;
        // Inflates a header row only when no recycled view is passed; otherwise it reuses the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_details_condition_parent_item, parent, false);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        if (Utils.GetSystemCurrentVersion() == 0) {
            parentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        } else {
            parentViewHolder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot false, so layout params
            // come from the parent while the list attaches the view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_details_condition_child_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            childViewHolder.tvAddRemark = (TextView) convertView.findViewById(R.id.tv_add_remark);
            childViewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);


            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Version 0 picks item_title; any other value picks item_title_en.
        if (Utils.GetSystemCurrentVersion() == 0) {
            childViewHolder.tvCondition.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title());
        } else {
            childViewHolder.tvCondition.setText(mConditionList.get(groupPosition).getForm_list().get(childPosition).getItem_title_en());
        }

        String remarks = mConditionList.get(groupPosition).getForm_list().get(childPosition).getRemarks();
        // Visibility is set in both branches because a recycled row may still show the previous
        // item's remark. An empty string hides the remark view instead of leaving a blank line.
        if (remarks.isEmpty()) {
            childViewHolder.tvAddRemark.setVisibility(View.GONE);
        } else {
            childViewHolder.tvAddRemark.setText(remarks);
            childViewHolder.tvAddRemark.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Children are display only, so the list reports no child selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Holders cache the looked-up views so a recycled row skips findViewById when it is bound
     * again.
     */
    class ParentViewHolder {
        private TextView tvGroupName;
    }

    class ChildViewHolder {
        private TextView tvCondition;
        private TextView tvAddRemark;
        private TextView tvResult;
    }


}
