/*
 * Feeds an ExpandableListView of members grouped by company. Each group row shows a company name,
 * a type label and an expand arrow. Each child row shows one user's avatar, name, role and a phone
 * button. Group and child counts come straight from memberList and each company's user_list, and
 * every row reads its data by position from that same list rather than through getGroup or
 * getChild. Tapping a phone button starts a call through the activity passed to the constructor.
 */
package com.norsavel.cms.jtc.f_member.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_member.activity.MemberActivity;
import com.norsavel.cms.jtc.f_member.bean.QueryMemberResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

/**
 * @Des 人员分组ExpandableListView适配器
 */
public class MemberAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; the constructor stores the caller's list rather than a copy, so
     * group and child positions index straight into it.
     */
    private ArrayList<QueryMemberResultBean.ResultBean> memberList;
    /**
     * Used only to start the call intent in makeCall; the constructor accepts a MemberActivity but
     * keeps it as a plain Activity.
     */
    private Activity memberActivity;

    public MemberAdapter(MemberActivity memberActivity,
                         ArrayList<QueryMemberResultBean.ResultBean> memberList) {
        this.memberList = memberList;
        this.memberActivity = memberActivity;
    }

    //获得某个父项的某个子项
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns no object; getChildView reads each user straight from memberList by group and
        // child position instead.
        return null;
    }

    //获得父项的数量
    @Override
    public int getGroupCount() {
        return memberList.size();
    }

    //获得某个父项的子项数目
    @Override
    public int getChildrenCount(int groupPosition) {
        // Child rows per group equal the size of that company's user_list, so a company with 4
        // users shows 4 child rows.
        return memberList.get(groupPosition).getUser_list().size();
    }

    //获得某个父项
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    //获得某个子项的Id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    //ID是否稳定
    @Override
    public boolean hasStableIds() {
        // Declared false alongside getChildId and getGroupId, which return 0 for every row.
        return false;
    }

    //获得某个父项的View
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        // A new GroupViewHolder is inflated and stored as the view's tag only when the list
        // supplies no recycled view; a recycled row reuses its holder, so findViewById runs once
        // per inflated view.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_group_item, parent, false);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvCompanyType = (TextView) convertView.findViewById(R.id.tv_company_type);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled row may still show the other state.
        if (isExpanded) {//展开
            holder.ivArrow.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {
            holder.ivArrow.setBackgroundResource(R.mipmap.arrow_top);
        }
        holder.tvCompanyName.setText(memberList.get(groupPosition).getCompany_name());
        // company_type is a two-character code: 00 developer, 01 main contractor, 02
        // subcontractor, 03 consultant; for any other code this bind leaves the label text as it
        // was.
        String company_type = memberList.get(groupPosition).getCompany_type();
        final int systemCurrentVersion = Utils.GetSystemCurrentVersion();
        if (company_type.equals("00")) {//开发商
            if (systemCurrentVersion == 0) {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_developer_con));
            } else {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_developer_con));
            }
        } else if (company_type.equals("01")) {//总包
            if (systemCurrentVersion == 0) {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_main_con));
            } else {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_main_con));
            }
        } else if (company_type.equals("02")) {//分包
            if (systemCurrentVersion == 0) {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_sub_con));
            } else {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_sub_con));
            }
        } else if (company_type.equals("03")) {//顾问
            if (systemCurrentVersion == 0) {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_consultant));
            } else {
                holder.tvCompanyType.setText(parent.getContext().getResources().getString(R.string.member_consultant));
            }
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_child_item, parent, false);
            holder.ivFaceImg = (ImageView) convertView.findViewById(R.id.iv_face_img);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvRoleName = (TextView) convertView.findViewById(R.id.tv_role_name);
            holder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The avatar URL is NetApi.IMG_SHOW_URL followed by the user's face_img path, loaded into
        // the row's image view through GlideUtils.
        String faceImg = NetApi.IMG_SHOW_URL + memberList.get(groupPosition).getUser_list().get(childPosition).getFace_img();
        GlideUtils.load(parent.getContext(), holder.ivFaceImg, faceImg);

        holder.tvUserName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getUser_name());

        // Version 0 shows role_name; any other version value shows role_name_en.
        if (Utils.GetSystemCurrentVersion() == 0) {
            holder.tvRoleName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getRole_name());
        } else {
            holder.tvRoleName.setText(memberList.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
        }

        // A fresh listener is attached on every bind so a recycled phone icon dials the user at
        // this row's current positions; the number is read from memberList at click time.
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = memberList.get(groupPosition).getUser_list().get(childPosition).getPhone();
                Logger.e("phone", phone);
                makeCall(phone);
            }
        });

        return convertView;
    }

    //子项是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take selection and click events from the list.
        return true;
    }

    //获得某个父项的Id
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Holds the group row's views in the row's tag so getGroupView looks them up once per inflated
     * view.
     */
    public class GroupViewHolder {
        public TextView tvCompanyName;
        public TextView tvCompanyType;
        public ImageView ivArrow;
    }

    public class ChildViewHolder {
        public ImageView ivFaceImg;
        public TextView tvUserName;
        public TextView tvRoleName;
        public ImageView ivPhone;
    }

    /**
     * Prefixes the raw phone string with tel: and starts an ACTION_CALL intent from the stored
     * activity; ACTION_CALL dials directly and needs the CALL_PHONE permission.
     */
    private void makeCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        memberActivity.startActivity(intent);
    }
}
