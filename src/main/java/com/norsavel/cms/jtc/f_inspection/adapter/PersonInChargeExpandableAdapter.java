/*
 * Drives an expandable list in which each group is a company from the result list and each child
 * is one user of that company, labelled with name and role. Group and child rows are inflated once
 * and reused through view holders stored as view tags. The group row's arrow image follows the
 * expanded state. Child labels pick a role field by the value of Utils.GetSystemCurrentVersion().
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
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class PersonInChargeExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Each entry must have a non-null user list, since getChildrenCount and getChildView index
     * into it directly.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    /**
     * Holds only the most recently bound group row; it is reassigned on every getGroupView call,
     * so it says nothing about other rows.
     */
    private TitleViewHoler titleViewHoler;
    Context context;

    public PersonInChargeExpandableAdapter(List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList, FragmentActivity activity) {
        this.personInChargeBeanList = personInChargeBeanList;
        this.context = activity;
    }

    @Override
    public int getGroupCount() {
        return personInChargeBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return personInChargeBeanList.get(groupPosition).getUser_list().size();
    }

    /**
     * getGroup and getChild return null, so the view methods read beans straight from
     * personInChargeBeanList by position instead.
     */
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
        // A null convertView means no recycled row is available. The layout is then inflated
        // against the parent for its layout params without being attached, and its holder is
        // stored as the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_in_charge, parent, false);
            titleViewHoler = new TitleViewHoler(convertView);
            convertView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) convertView.getTag();
        }
        // Expanded groups show arrow_bottom and collapsed ones show arrow_top. The image is set on
        // every bind because a recycled row may still carry the other state.
        if (isExpanded) {
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }
        titleViewHoler.titleText.setText(personInChargeBeanList.get(groupPosition).getCompany_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_of_finding, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // When GetSystemCurrentVersion returns 0 the role comes from getRole_name, otherwise from
        // getRole_name_en. A user name N with role R is shown as "N (R)".
        if (Utils.GetSystemCurrentVersion() == 0) {
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name() + " (" + personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getRole_name() + ")");
        } else {
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name() + " (" + personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getRole_name_en() + ")");
        }
        return convertView;
    }

    /**
     * Returning true lets child rows take clicks, so the list's child click listener is called for
     * them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's title text, the view with id view and the arrow image, so
     * findViewById runs only once per inflated row.
     */
    class TitleViewHoler {
        TextView titleText;
        View item;
        ImageView triangleImg;

        public TitleViewHoler(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.unitText);
            item = convertView.findViewById(R.id.view);
            triangleImg = (ImageView) convertView.findViewById(R.id.iv_arrow);
        }
    }

    class ChildViewHolder {
        TextView titleText;

        public ChildViewHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.unitText);
        }
    }
}
