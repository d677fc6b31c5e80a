/*
 * Feeds an ExpandableListView with group headers from result and child rows from each group's
 * type_list, both inflated from text_item. Group rows show the group name in dark text with an
 * arrow image that follows the expanded state. Child rows hide the arrow, indent and shrink the
 * text, and pick the form name field by Utils.GetSystemCurrentVersion(). Rows are recycled through
 * a view holder stored as the view's tag.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListTypeListResultBean1;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class ChecklistTypeAdapter1 extends BaseExpandableListAdapter {
    /**
     * Group order gives group positions, and each group's type_list gives its child positions.
     */
    private List<CheckListTypeListResultBean1.ResultBean> result;
    /**
     * Reassigned on each getGroupView and getChildView call; it only carries the holder within
     * that call.
     */
    private TitleViewHoler titleViewHoler;
    public ChecklistTypeAdapter1(List<CheckListTypeListResultBean1.ResultBean> result) {
        this.result = result;
    }

    @Override
    public int getGroupCount() {
        return result.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group whose type_list is null reports zero children and so shows no child rows.
        if (result.get(i).getType_list() != null) {
            return result.get(i).getType_list().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int i) {
        // No group or child objects or ids are supplied; both view methods read result directly by
        // position.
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

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // With no recycled row, the layout is inflated and its holder stored as the tag; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_item, parent, false);
            titleViewHoler = new TitleViewHoler(convertView);
            convertView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) convertView.getTag();
        }
        // The expanded state picks arrow_bottom and the collapsed state picks arrow_top.
        if (isExpanded) {//head展开后换图片
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {//head折叠后换图片
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }
        titleViewHoler.titleText.setTextColor(parent.getContext().getResources().getColor(R.color.black_textcolor_33));
        // Both branches set the same group_name.
        if (Utils.GetSystemCurrentVersion()==0){
            titleViewHoler.titleText.setText(result.get(groupPosition).getGroup_name());
        }else {
            titleViewHoler.titleText.setText(result.get(groupPosition).getGroup_name());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_item, parent, false);
            titleViewHoler = new TitleViewHoler(convertView);
            convertView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) convertView.getTag();
        }
        // Child styling hides the arrow, adds 50 px left padding and uses gray text at 14 sp,
        // since setTextSize without a unit uses sp.
        titleViewHoler.triangleImg.setVisibility(View.GONE);
        titleViewHoler.titleText.setPadding(50, 0, 0, 0);
        titleViewHoler.titleText.setTextColor(parent.getContext().getResources().getColor(R.color.gray));
        titleViewHoler.titleText.setTextSize(14);

        // A result of 0 shows form_name; any other value shows form_name_en.
        if (Utils.GetSystemCurrentVersion()==0){
            titleViewHoler.titleText.setText(result.get(groupPosition).getType_list().get(childPosition).getForm_name());
        }else {
            titleViewHoler.titleText.setText(result.get(groupPosition).getType_list().get(childPosition).getForm_name_en());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Caches the text, plain view and arrow image found in text_item so recycled rows skip
     * repeated findViewById lookups.
     */
    class TitleViewHoler {
        TextView titleText;
        View item;
        ImageView triangleImg;

        private TitleViewHoler(View view) {
            titleText = (TextView) view.findViewById(R.id.unitText);
             item = view.findViewById(R.id.view);
            triangleImg=view.findViewById(R.id.triangle_img);


        }
    }
}
