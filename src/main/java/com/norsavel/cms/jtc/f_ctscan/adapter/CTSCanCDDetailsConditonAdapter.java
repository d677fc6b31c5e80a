/*
 * Shows a read-only two-level list of conditions from a details result. Each group shows its name,
 * and each child shows a condition name, a result label, an optional date and an optional remark,
 * with no input widgets. Result codes "0", "1" and "2" map to YES, N/A and NO, except that when
 * the language flag is not 0 the "1" code shows as NA. The date and remark labels are hidden when
 * their values are empty and shown otherwise. Rows are recycled through view holders.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanCDDetailsResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CTSCanCDDetailsConditonAdapter extends BaseExpandableListAdapter {
    private ArrayList<CTSCanCDDetailsResultBean.ResultBean.ConditionListBeanX> mConditionList;
    private HashMap listMap = new HashMap();

    /**
     * Keeps the caller's list by reference, so the adapter always reflects its current contents.
     */
    public CTSCanCDDetailsConditonAdapter(ArrayList<CTSCanCDDetailsResultBean.ResultBean.ConditionListBeanX> mConditionList) {
        this.mConditionList = mConditionList;
    }

    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's own condition_list, which getChildView then
        // indexes by childPosition.
        return mConditionList.get(groupPosition).getCondition_list().size();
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
        CTSCanCDDetailsConditonAdapter.ParentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_details_condition_parent_item, parent, false);
            holder = new CTSCanCDDetailsConditonAdapter.ParentViewHolder();
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (CTSCanCDDetailsConditonAdapter.ParentViewHolder) convertView.getTag();
        }
        // Both branches show getGroup_name, so the header is the same for every language flag.
        if (Utils.GetSystemCurrentVersion() == 0) {
            holder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        } else {
            holder.tvGroupName.setText(mConditionList.get(groupPosition).getGroup_name());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CTSCanCDDetailsConditonAdapter.ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cd_details_condition_child_item, parent, false);
            childViewHolder = new CTSCanCDDetailsConditonAdapter.ChildViewHolder();
            childViewHolder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            childViewHolder.tvAddRemark = (TextView) convertView.findViewById(R.id.tv_add_remark);
            childViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            childViewHolder.tvResult= (TextView) convertView.findViewById(R.id.tv_result);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (CTSCanCDDetailsConditonAdapter.ChildViewHolder) convertView.getTag();
        }

        // The language flag is read once per bind. A value of 0 selects the condition_name and the
        // raw date, and any other value selects the _en name and a converted date.
        int appLanguageFlag = Utils.GetSystemCurrentVersion();
        // flatStatus must not be null. A code other than "0", "1" or "2" sets no result text, so
        // the label keeps whatever it held before.
        String isCheck = mConditionList.get(groupPosition).getCondition_list().get(childPosition).getFlatStatus();
        if (appLanguageFlag == 0) {
            childViewHolder.tvCondition.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getCondition_name());
            //result
            if (isCheck.equals("0")) {
                childViewHolder.tvResult.setText("YES");
            } else if (isCheck.equals("1")) {
                childViewHolder.tvResult.setText("N/A");
            } else if (isCheck.equals("2")) {
                childViewHolder.tvResult.setText("NO");
            }
            //date
            if (!mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate().isEmpty()) {
                childViewHolder.tvDate.setVisibility(View.VISIBLE);
                childViewHolder.tvDate.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate());
            } else {
                childViewHolder.tvDate.setVisibility(View.GONE);
            }

        } else {
            childViewHolder.tvCondition.setText(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getCondition_name_en());
            //result
            if (isCheck.equals("0")) {
                childViewHolder.tvResult.setText("YES");
            } else if (isCheck.equals("1")) {
                childViewHolder.tvResult.setText("NA");
            } else if (isCheck.equals("2")) {
                childViewHolder.tvResult.setText("NO");
            }
            //date
            if (!mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate().isEmpty()) {
                childViewHolder.tvDate.setVisibility(View.VISIBLE);
                // Only the displayed text is converted through CNStr2ENStrNoTime. The bean keeps
                // its stored date.
                String dateEn = DateFormatUtils.CNStr2ENStrNoTime(mConditionList.get(groupPosition).getCondition_list().get(childPosition).getDate());
                childViewHolder.tvDate.setText(dateEn);
            } else {
                childViewHolder.tvDate.setVisibility(View.GONE);
            }
        }

        // getRemarks must not return null. An empty remark hides the label, and a non-empty one is
        // shown with its text.
        String remark = mConditionList.get(groupPosition).getCondition_list().get(childPosition).getRemarks();
        if (remark.isEmpty()) {
            childViewHolder.tvAddRemark.setVisibility(View.GONE);
        } else {
            childViewHolder.tvAddRemark.setText(remark);
            childViewHolder.tvAddRemark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and are not reported as selectable.
        return false;
    }

    class ParentViewHolder {
        private TextView tvGroupName;
    }

    class ChildViewHolder {
        private TextView tvCondition;
        private TextView tvAddRemark;
        private TextView tvDate;
        private TextView tvResult;
    }
}
