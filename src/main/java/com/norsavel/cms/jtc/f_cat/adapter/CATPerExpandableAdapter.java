/*
 * Feeds an expandable list where each group is a company from the person-in-charge list and each
 * child is one user of that company. Group rows show the company name with an arrow that follows
 * the expanded state; child rows show the user's name followed by the role in parentheses. Counts
 * are read straight from the list, so every group must have a non-null user list.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATPersonBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class CATPerExpandableAdapter extends BaseExpandableListAdapter {
    Context context;
    private List<CATPersonBean.ResultBean> personInChargeBeanList;
    /**
     * Holder of the most recently bound group row; each getGroupView call reassigns it, so it is
     * not tied to any one group.
     */
    private TitleViewHoler titleViewHoler;

    public CATPerExpandableAdapter(List<CATPersonBean.ResultBean> personInChargeBeanList, FragmentActivity context) {
        this.personInChargeBeanList = personInChargeBeanList;
        this.context = context;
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
     * Group and child lookups return null and all ids are 0, so callers must read items from the
     * bean list by position.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_in_charge, parent, false);
            titleViewHoler = new TitleViewHoler(convertView);
            convertView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) convertView.getTag();
        }
        // Expanded groups show arrow_bottom and collapsed ones arrow_top; both cases are set
        // because group rows are recycled.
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
        // When GetSystemCurrentVersion returns 0 the label uses role_name, otherwise role_name_en.
        // The format is the name, a space, then the role in parentheses: name "N" with role "R"
        // gives "N (R)".
        if (Utils.GetSystemCurrentVersion() == 0) {
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name() + " (" + personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getRole_name() + ")");
        } else {
            childViewHolder.titleText.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name() + " (" + personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getRole_name_en() + ")");
        }
        return convertView;
    }


    /**
     * Every child is selectable, so child clicks reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group row's title, divider and arrow views.
     */
    class TitleViewHoler {
        ImageView triangleImg;
        TextView titleText;
        View item;

        public TitleViewHoler(View view) {
            titleText = view.findViewById(R.id.unitText); //文字布局
            item = view.findViewById(R.id.view);//分割线布局
            triangleImg = view.findViewById(R.id.iv_arrow); //展开收起的图片
        }
    }

    /**
     * Child rows are inflated from item_type_of_finding and read their text view by the same
     * unitText id.
     */
    class ChildViewHolder {
        TextView titleText;

        public ChildViewHolder(View view) {
            titleText = view.findViewById(R.id.unitText);
        }
    }

}
