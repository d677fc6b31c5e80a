/*
 * Shows finding types as an expandable list. Each ResultBean is a group whose header shows its
 * group name and an arrow, and the entries of its type_list are the child rows. Header and child
 * text use the plain name when Utils.GetSystemCurrentVersion returns 0 and the _en name otherwise.
 * Headers and children each recycle their own holder, kept as the view's tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InsTypeResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class InsTypsList1Adapter extends BaseExpandableListAdapter {
    private TitleViewHoler titleViewHoler;
    /**
     * Groups are shown in list order, and every entry needs a non-null type_list, because
     * getChildrenCount and getChildView read it without a check.
     */
    private List<InsTypeResultBean.ResultBean> personInChargeBeanList;
    /**
     * The FragmentActivity passed in; both row kinds are inflated with it.
     */
    Context context;

    public InsTypsList1Adapter(List<InsTypeResultBean.ResultBean> personInChargeBeanList, FragmentActivity mContext) {
        this.personInChargeBeanList = personInChargeBeanList;
        this.context = mContext;
    }

    @Override
    public int getGroupCount() {
        return personInChargeBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return personInChargeBeanList.get(groupPosition).getType_list().size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_in_charge, parent, false);
            titleViewHoler = new TitleViewHoler(convertView);
            convertView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) convertView.getTag();
        }

        // The arrow is set on every bind because a header view may be reused for a group in the
        // other state: an expanded group shows arrow_bottom and a collapsed one arrow_top.
        if (isExpanded) {
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }

        if (Utils.GetSystemCurrentVersion() == 0 ){
            titleViewHoler.titleText.setText(personInChargeBeanList.get(groupPosition).getGroup_name());
        }else {
            titleViewHoler.titleText.setText(personInChargeBeanList.get(groupPosition).getGroup_name_en());
        }
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_of_finding1,parent,false);
            childViewHolder=new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder= (ChildViewHolder) convertView.getTag();
        }

        if (Utils.GetSystemCurrentVersion() == 0 ){
            // Child text comes from the group's type_list; for example, position (1, 0) shows the
            // first type of the second group.
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getType_list().get(childPosition).getType_name());
        }else {
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getType_list().get(childPosition).getType_name_en());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class TitleViewHoler {
        TextView titleText;
        View item;
        ImageView triangleImg;

        public TitleViewHoler(View convertView) {
            titleText = convertView.findViewById(R.id.unitText);
            item = convertView.findViewById(R.id.view);
            triangleImg = convertView.findViewById(R.id.iv_arrow);
        }
    }

    class ChildViewHolder {

        TextView titleText;

        public ChildViewHolder(View view) {
            titleText = view.findViewById(R.id.unitText);
        }
    }

}
