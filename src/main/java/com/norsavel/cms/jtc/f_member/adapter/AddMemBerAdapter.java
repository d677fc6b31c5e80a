/*
 * Backs an expandable list of companies and their users, where each user row has a toggle image.
 * memberList supplies the rows, and each user's is_in flag sets the toggle's selected state.
 * Tapping a toggle flips is_in and adds or removes a MemberAddGetDataBean (user_id, company_id,
 * empty project_role) in memberAddList, which getData hands to the caller. The constructor keeps
 * the given list by reference, so flag changes reach its owner. Row views are reused through the
 * GroupViewHolder and ChildViewHolder tags.
 */
package com.norsavel.cms.jtc.f_member.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_member.bean.MemberAddGetDataBean;
import com.norsavel.cms.jtc.f_member.bean.MemberAddResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddMemBerAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Kept by reference; group positions index into it and child positions index into each group's
     * user_list.
     */
    private ArrayList<MemberAddResultBean.ResultBean> memberList;
    /**
     * Selections to submit. It grows by one entry on each tick and loses the matching entries on
     * each untick.
     */
    private ArrayList<MemberAddGetDataBean> memberAddList;

    private HashMap<Integer, Boolean> mSelectedPosition = new HashMap<Integer, Boolean>();

    public AddMemBerAdapter(ArrayList<MemberAddResultBean.ResultBean> memberList){
        this.memberList = memberList;
        memberAddList = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return memberList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null user_list, because this and getChildView read it without a
        // check.
        return memberList.get(groupPosition).getUser_list().size();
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

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_add_group_item, parent,false);
            groupViewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            groupViewHolder.ivArrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow is set from isExpanded on every bind, so a reused group row never keeps the
        // arrow of another group.
        if(isExpanded){
            groupViewHolder.ivArrow.setBackgroundResource(R.mipmap.arrow_bottom);
        }else{
            groupViewHolder.ivArrow.setBackgroundResource(R.mipmap.arrow_top);
        }
        groupViewHolder.tvCompanyName.setText(memberList.get(groupPosition).getCompany_name());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_add_child_item, parent,false);
            childViewHolder.ivButton = (ImageView) convertView.findViewById(R.id.iv_button);
            childViewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tv_user_name);
            childViewHolder.tvRoleName = (TextView)convertView.findViewById(R.id.tv_role_name);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        childViewHolder.tvUserName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getUser_name());

        // Role text comes from role_name when GetSystemCurrentVersion() returns 0, and from
        // role_name_en otherwise.
        if(Utils.GetSystemCurrentVersion() == 0){
            childViewHolder.tvRoleName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getRole_name());
        }else{
            childViewHolder.tvRoleName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
        }



        // Selected state is restored from is_in on every bind, because a recycled child view still
        // carries the previous row's state.
        if(memberList.get(groupPosition).getUser_list().get(childPosition).getIs_in()){
            childViewHolder.ivButton.setSelected(true);
        }else{
            childViewHolder.ivButton.setSelected(false);
        }

        // The positions are stored on the toggle itself, so the one shared onClick can find the
        // tapped user. They are reset on each bind because rows are reused.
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

                // Deselecting clears is_in and drops the list entry whose user_id and company_id
                // match this user and group.
                if(v.isSelected()){
                    v.setSelected(false);
                    memberList.get(groupPosition).getUser_list().get(childPosition).setIs_in(false);
                    // Stepping i back after a removal keeps the next entry, which shifts into slot
                    // i, from being skipped. With matches at 0 and 1, both are removed.
                    for (int i = 0; i < memberAddList.size(); i++) {
                        if(memberList.get(groupPosition).getUser_list().get(childPosition).getUser_id().equals(memberAddList.get(i).getUser_id())
                                && TextUtils.equals(memberList.get(groupPosition).getCompany_id(), memberAddList.get(i).getCompany_id())){
                            memberAddList.remove(i);
                            i--;
                        }
                    }

                }else{
                    // Ticking records the user with the group's company_id and an empty
                    // project_role.
                    if (!v.isSelected()){
                        v.setSelected(true);
                        memberList.get(groupPosition).getUser_list().get(childPosition).setIs_in(true);

                        String userId = memberList.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                        String companyId = memberList.get(groupPosition).getCompany_id();

                        MemberAddGetDataBean memberAddGetDataBean = new MemberAddGetDataBean();

                        memberAddGetDataBean.setUser_id(userId);
                        memberAddGetDataBean.setProject_role("");
                        memberAddGetDataBean.setCompany_id(companyId);

                        memberAddList.add(memberAddGetDataBean);

                    }
                }



                break;
        }

    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public ArrayList<MemberAddGetDataBean> getData(){
        return memberAddList;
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
