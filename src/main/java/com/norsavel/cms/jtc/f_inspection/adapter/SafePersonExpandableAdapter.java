/*
 * Lists companies as expandable groups, each showing its users as child rows with a tick image,
 * and records which users are ticked. getChildView binds a row and stores its group and child
 * positions as tags on the tick image. onClick, shared by every row, reads those tags back, flips
 * the image's selected state and the user's is_flag, and adds or removes a copied entry in
 * selectedUsers. Both lists belong to the caller, and getData hands back the selected list, so the
 * caller reads the picks from that same list after the taps.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;

public class SafePersonExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Each entry is one group, and its getUser_list() supplies that group's child rows, so counts
     * and bindings all index into this list.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> companies;//父标题
    /**
     * Ticked users, kept as separate beans built in onClick and matched against rows only by
     * user_id.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> selectedUsers;

    public SafePersonExpandableAdapter(
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> companies,
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> selecetedUsers
         ) {
        // Both references are kept as given, not copied, so onClick edits the caller's lists
        // directly.
        this.companies = companies;
        this.selectedUsers = selecetedUsers;
    }


    @Override
    public int getGroupCount() {
        return companies.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A company with an empty user list shows as a group with no children.
        return companies.get(groupPosition).getUser_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Views read companies by position directly, so this class never calls getGroup or
        // getChild itself.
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
        // The inflated row keeps its looked-up views in its tag, so a recycled convertView skips
        // the findViewById calls.
        ParentViewHoler holer;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_in_charge,parent,false);
            holer = new ParentViewHoler();
            holer.titleText = (TextView) convertView.findViewById(R.id.unitText);
            holer.item = convertView.findViewById(R.id.view);
            holer.triangleImg = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holer);
        }else {
            holer = (ParentViewHoler) convertView.getTag();
        }

        // The arrow image is reset on every bind because a recycled group view may still carry the
        // other state.
        if(isExpanded) {
            holer.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        }else {
            holer.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }
        holer.titleText.setText(companies.get(groupPosition).getCompany_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHoler holer;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_add_child_item,parent,false);
            holer = new ChildrenViewHoler();
            holer.Name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holer.checkImg = (ImageView) convertView.findViewById(R.id.iv_button);
            holer.RoleName = (TextView) convertView.findViewById(R.id.tv_role_name);
            convertView.setTag(holer);
        }else {
            holer = (ChildrenViewHoler) convertView.getTag();
        }

        // Positions are written on every bind, not only at inflation, because a recycled row may
        // have shown another user; onClick relies on these tags to find the tapped user.
        holer.checkImg.setTag(R.id.tag_first,groupPosition);
        holer.checkImg.setTag(R.id.tag_second,childPosition);

        holer.checkImg.setOnClickListener(this);
        // The tick is first set from is_flag, and the loop below can only turn it on, so a user
        // whose user_id is in selectedUsers shows ticked even when its is_flag is false.
        if(companies.get(groupPosition).getUser_list().get(childPosition).is_flag()){
            holer.checkImg.setSelected(true);
        }else{
            holer.checkImg.setSelected(false);
        }

        //展开一次后父控件刷新会复用之前holer，如未记%录状态显示可能出错
        for (int i = 0; i < selectedUsers.size(); i++) {
            if(selectedUsers.get(i).getUser_id().equals(companies.get(groupPosition).getUser_list().get(childPosition).getUser_id())){
                holer.checkImg.setSelected(true);
                break;
            }
        }

        holer.Name.setText(companies.get(groupPosition).getUser_list().get(childPosition).getUser_name());
        //第零版为中文，第一版为英文
        if(Utils.GetSystemCurrentVersion()==0){
            holer.RoleName.setText(companies.get(groupPosition).getUser_list().get(childPosition).getRole_name());
        }else{
            holer.RoleName.setText(companies.get(groupPosition).getUser_list().get(childPosition).getRole_name_en());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Reads back the positions stored in getChildView; the casts unbox the Integer tags.
        int groupPos = (int) view.getTag(R.id.tag_first);
        int childPos = (int) view.getTag(R.id.tag_second);

        // The image's current selected state decides the direction: ticked rows are cleared,
        // unticked rows are added.
        if(view.isSelected()){
            view.setSelected(false);

            companies.get(groupPos).getUser_list().get(childPos).setIs_flag(false) ;

            // Runs backwards so removing an entry does not shift the ones still to be checked, and
            // every entry with this user_id is dropped; for example, copies at indexes 1 and 3
            // both go.
            for (int i = selectedUsers.size() - 1; i >= 0; i--) {
                if(companies.get(groupPos).getUser_list().get(childPos).getUser_id().equals(selectedUsers.get(i).getUser_id())){
                    selectedUsers.remove(i);
                }
            }

        }else if(!view.isSelected()){
            view.setSelected(true);

            companies.get(groupPos).getUser_list().get(childPos).setIs_flag(true) ;
            String users_id=companies.get(groupPos).getUser_list().get(childPos).getUser_id();
            // A fresh bean is added rather than the row's own object, with company id and name
            // filled from the group and the rest from the user.
            InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean bean = new InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean();
            bean.setCompany_id(companies.get(groupPos).getCompany_id());
            bean.setCompany_name(companies.get(groupPos).getCompany_name());
            bean.setUser_id(users_id);
            bean.setUser_name(companies.get(groupPos).getUser_list().get(childPos).getUser_name());
            bean.setUser_phone(companies.get(groupPos).getUser_list().get(childPos).getUser_phone());
            bean.setRole_name(companies.get(groupPos).getUser_list().get(childPos).getRole_name());
            bean.setRole_name_en(companies.get(groupPos).getUser_list().get(childPos).getRole_name_en());
            bean.setRole_id(companies.get(groupPos).getUser_list().get(childPos).getRole_id());
            selectedUsers.add(bean);
        }
    }

    /**
     * Returns the live list passed to the constructor, not a copy, so it reflects every tap made
     * so far.
     */
    public  ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> getData(){
        return selectedUsers;
    }

    class ParentViewHoler {
        TextView titleText;
        View item;
        ImageView triangleImg;
    }

    class ChildrenViewHoler {
        TextView Name;
        TextView RoleName;
        ImageView checkImg;
    }
}
