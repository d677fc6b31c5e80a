/*
 * Backs the expandable company and user list on the member exit screen, using the same row layouts
 * and toggle handling as AddMemBerAdapter but over MemberDelResultBean groups. Each user's is_in
 * flag sets the toggle's selected state. A tap flips the flag and adds or removes a
 * MemberAddGetDataBean holding only the user_id in memberDelList. getData returns that list to
 * MemberDelActivity for submission. The constructor keeps the list by reference, so the activity
 * sees every flag change.
 */
package com.norsavel.cms.jtc.f_member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_member.bean.MemberAddGetDataBean;
import com.norsavel.cms.jtc.f_member.bean.MemberDelResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DelMemberAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Shared with MemberDelActivity, which sets every is_in to false before building this adapter.
     */
    private ArrayList<MemberDelResultBean.ResultBean> delMemberList;
    /**
     * Users ticked for exit. Each entry has only user_id set.
     */
    private ArrayList<MemberAddGetDataBean> memberDelList;

    private HashMap<Integer, Boolean> mSelectedPosition = new HashMap<Integer, Boolean>();

    public DelMemberAdapter(ArrayList<MemberDelResultBean.ResultBean> delMemberList){
        this.delMemberList = delMemberList;
        memberDelList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return delMemberList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null user_list, because this and getChildView read it without a
        // check.
        return delMemberList.get(groupPosition).getUser_list().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        DelMemberAdapter.GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new DelMemberAdapter.GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_add_group_item, parent,false);
            groupViewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            groupViewHolder.ivArrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (DelMemberAdapter.GroupViewHolder) convertView.getTag();
        }

        // Set from isExpanded on every bind, so a reused group row shows the right arrow.
        if(isExpanded){
            groupViewHolder.ivArrow.setBackgroundResource(R.mipmap.arrow_bottom);
        }else{
            groupViewHolder.ivArrow.setBackgroundResource(R.mipmap.arrow_top);
        }
        groupViewHolder.tvCompanyName.setText(delMemberList.get(groupPosition).getCompany_name());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        DelMemberAdapter.ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new DelMemberAdapter.ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_add_child_item, parent,false);
            childViewHolder.ivButton = (ImageView) convertView.findViewById(R.id.iv_button);
            childViewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tv_user_name);
            childViewHolder.tvRoleName = (TextView)convertView.findViewById(R.id.tv_role_name);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (DelMemberAdapter.ChildViewHolder) convertView.getTag();
        }


        childViewHolder.tvUserName.setText(delMemberList.get(groupPosition).getUser_list().get(childPosition).getUser_name());

        // Role text comes from role_name when GetSystemCurrentVersion() returns 0, and from
        // role_name_en otherwise.
        if(Utils.GetSystemCurrentVersion() == 0){
            childViewHolder.tvRoleName.setText(delMemberList.get(groupPosition).getUser_list().get(childPosition).getRole_name());
        }else{
            childViewHolder.tvRoleName.setText(delMemberList.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
        }



        // Selected state is restored from is_in on every bind, because a recycled row keeps the
        // previous row's state.
        if(delMemberList.get(groupPosition).getUser_list().get(childPosition).is_in()){
            childViewHolder.ivButton.setSelected(true);
        }else{
            childViewHolder.ivButton.setSelected(false);
        }

        // Group and child positions are stored on the toggle so the shared onClick can locate the
        // tapped user. They are refreshed on each bind.
        childViewHolder.ivButton.setTag(R.id.tag_first, groupPosition);
        childViewHolder.ivButton.setTag(R.id.tag_second, childPosition);
        childViewHolder.ivButton.setOnClickListener(this);

        return convertView;
    }

    /**
     * child区域是否可以被click
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_button:
                int groupPosition = (Integer) v.getTag(R.id.tag_first);
                int childPosition = (Integer) v.getTag(R.id.tag_second);

                if(v.isSelected()){
                    v.setSelected(false);
                    delMemberList.get(groupPosition).getUser_list().get(childPosition).setIs_in(false);
                    for (int i = 0; i < memberDelList.size(); i++) {
                        // Entries are matched on user_id alone, whatever company the user was
                        // ticked under.
                        if(delMemberList.get(groupPosition).getUser_list().get(childPosition).getUser_id().equals(memberDelList.get(i).getUser_id())){
                            memberDelList.remove(i);
                        }
                    }

                }else{
                    if (!v.isSelected()){
                        v.setSelected(true);
                        delMemberList.get(groupPosition).getUser_list().get(childPosition).setIs_in(true);

                        // Only user_id is recorded; company_id and project_role stay unset, unlike
                        // in AddMemBerAdapter.
                        String userId = delMemberList.get(groupPosition).getUser_list().get(childPosition).getUser_id();

                        MemberAddGetDataBean memberAddGetDataBean = new MemberAddGetDataBean();

                        memberAddGetDataBean.setUser_id(userId);

                        memberDelList.add(memberAddGetDataBean);

                    }
                }



                break;
        }

    }

    /**
     * Returns the live list, not a copy, so later taps change what MemberDelActivity submits.
     */
    public ArrayList<MemberAddGetDataBean> getData(){
        return memberDelList;
    }

    public class GroupViewHolder{

        public ImageView ivArrow;
        public TextView tvCompanyName;

    }

    public class ChildViewHolder{
        public ImageView ivButton;

        public TextView tvUserName;
        public TextView tvRoleName;

    }
}
