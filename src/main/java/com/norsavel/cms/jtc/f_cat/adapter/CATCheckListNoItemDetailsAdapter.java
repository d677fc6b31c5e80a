/*
 * Feeds an ExpandableListView with one checklist record's details. Each ItemListBean in the given
 * list becomes a group that shows its group name. Each entry in that group's form list becomes a
 * child row that shows a title, the item value and an optional remark. Group and child counts come
 * straight from the list sizes, so the view only sees changes to the list when it is notified of
 * them. Both row kinds reuse recycled views through holder objects kept as the view's tag.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATChecklistNoItemDetailsResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 单条记录详情
 */
public class CATCheckListNoItemDetailsAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference to the caller's list. The list view's group index i and child index i1
     * select an entry in this list and in that entry's form list.
     */
    private List<CATChecklistNoItemDetailsResultBean.ResultBean.ItemListBean> mConditionList;
    private HashMap listMap=new HashMap();
    public CATCheckListNoItemDetailsAdapter(List<CATChecklistNoItemDetailsResultBean.ResultBean.ItemListBean> conditionList) {
        mConditionList = conditionList;
    }

    @Override
    public int getGroupCount() {
        return mConditionList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null form list for group i would throw here. An empty form list gives a group with no
        // children.
        return mConditionList.get(i).getForm_list().size();
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    /**
     * Every id is 0. Returning false tells the list view not to treat ids as stable across data
     * changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder;//声明ViewHolder，用于承载视图
        // Inflation happens only when the list has no recycled view to offer. A reused view
        // already carries its holder in the tag, so the setTag here must stay paired with the
        // getTag in the else branch.
        if (convertView == null) {
            //第一次使用时，由于视图为空，因此需要加载视图
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_details_condition_parent_item, viewGroup,false);
            //创建ViewHolder，并通过findViewById关联父布局的子视图
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.tvGroupName = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(parentViewHolder);
        } else {
            //否则不需要重新加载视图
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        /**
         * 将每个父项的名称绑定到视图上。在此可以使用Java对象来绑定视图
         */
        if(Utils.GetSystemCurrentVersion()==0) {
            parentViewHolder.tvGroupName.setText(mConditionList.get(i).getGroup_name());
        }else {
            parentViewHolder.tvGroupName.setText(mConditionList.get(i).getGroup_name());
        }
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;//声明ViewHolder，用于承载视图
        // The child layout differs from the group layout, so a recycled child view always carries
        // a ChildViewHolder and never a ParentViewHolder.
        if (convertView == null) {
            //第一次使用时，由于视图为空，因此需要加载视图
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_details_condition_child_item, viewGroup, false);
            //创建ViewHolder，并通过findViewById关联子布局的子视图
            childViewHolder = new ChildViewHolder();
            childViewHolder.tvCondition = (TextView) convertView.findViewById(R.id.tv_condition);
            childViewHolder.tvAddRemark = (TextView) convertView.findViewById(R.id.tv_add_remark);
            childViewHolder.tvResult = convertView.findViewById(R.id.tv_result);
            convertView.setTag(childViewHolder);
        } else {
            //否则不需要重新加载视图
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // When this returns 0 the child shows item_title; any other value shows item_title_en. The
        // result text is the same in both cases.
        int language = Utils.GetSystemCurrentVersion();
        String resultItem = mConditionList.get(i).getForm_list().get(i1).getItem_value();
        /**
         * 将每个子项的名称绑定到视图上。在此可以使用Java对象来绑定视图
         */
        if(language==0) {
            childViewHolder.tvCondition.setText(mConditionList.get(i).getForm_list().get(i1).getItem_title());
            childViewHolder.tvResult.setText(resultItem);
        }else {
            childViewHolder.tvCondition.setText(mConditionList.get(i).getForm_list().get(i1).getItem_title_en());
            childViewHolder.tvResult.setText(resultItem);
        }
        // A null remarks value would throw on isEmpty. Visibility is set in both branches because
        // a recycled view may arrive hidden or shown from another row. A non-empty remark is shown
        // as the remarks title string followed directly by the remark text, in one TextView.
        String remarks = mConditionList.get(i).getForm_list().get(i1).getRemarks();
        if (remarks.isEmpty())  {
            childViewHolder.tvAddRemark.setVisibility(View.GONE);
        } else {
            childViewHolder.tvAddRemark.setText(viewGroup.getResources().getString(R.string.checklist_remarks_title)+remarks);
            childViewHolder.tvAddRemark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Child rows are reported as not selectable.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Caches the looked-up TextView so a recycled group row skips findViewById.
     */
    class ParentViewHolder{
        private TextView tvGroupName;
    }

    /**
     * Caches the three TextViews of a child row; they are filled on every bind.
     */
    class ChildViewHolder{
        private TextView tvCondition;
        private TextView tvAddRemark;
        private TextView tvResult;
    }
}
