/*
 * Shows work locations as an expandable list. Each ResultBean is a group whose getType() is the
 * header text, and its getValue() list supplies the child rows. Group headers swap an arrow image
 * according to their expansion state. Children display each value cast to CharSequence. getGroup
 * and getChild return null and every id is 0, so all data access goes through positions in the
 * list given to the constructor.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean08;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class WorkLocationAdapter08 extends BaseExpandableListAdapter {
    /**
     * Held by reference. Every group needs a non-null value list, because getChildrenCount calls
     * size on it.
     */
    private List<NewWorkLocationResultBean08.ResultBean> personInChargeBeanList;
    /**
     * Shared field that getGroupView overwrites on each call; it refers only to the header bound
     * last.
     */
    private TitleViewHoler titleViewHoler;
    /**
     * Used to inflate both header and child rows; the constructor accepts a FragmentActivity here.
     */
    Context context;

    public WorkLocationAdapter08(List<NewWorkLocationResultBean08.ResultBean> personInChargeBeanList, FragmentActivity context) {
        this.personInChargeBeanList = personInChargeBeanList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return personInChargeBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's value list; for example, a group with three
        // values expands into three child rows.
        return personInChargeBeanList.get(groupPosition).getValue().size();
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
        // Ids are not stable, which matches every group and child id being the constant 0.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_person_in_charge, parent, false);
            titleViewHoler = new TitleViewHoler(itemView);
            itemView.setTag(titleViewHoler);
        } else {
            titleViewHoler = (TitleViewHoler) itemView.getTag();
        }

        // Shows arrow_bottom while the group is expanded and arrow_top while it is collapsed, and
        // this is refreshed on every bind.
        if (isExpanded) {//打开
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_bottom);
        } else {//关闭
            titleViewHoler.triangleImg.setBackgroundResource(R.mipmap.arrow_top);
        }

        // Both branches call getType(), so the language setting does not change the header text.
        if (Utils.GetSystemCurrentVersion() == 0) {
            titleViewHoler.titleText.setText(personInChargeBeanList.get(groupPosition).getType());
        } else {
            titleViewHoler.titleText.setText(personInChargeBeanList.get(groupPosition).getType());
        }

        return itemView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the list's child click handling.
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View itemView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_type_of_finding1, parent, false);
            childViewHolder = new ChildViewHolder(itemView);
            itemView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) itemView.getTag();
        }

        if (Utils.GetSystemCurrentVersion() == 0) {
            // The cast requires every element of the value list to be a CharSequence, otherwise
            // binding throws a ClassCastException.
            childViewHolder.titleText.setText((CharSequence) personInChargeBeanList.get(groupPosition).getValue().get(childPosition));
        } else {
            childViewHolder.titleText.setText((CharSequence) personInChargeBeanList.get(groupPosition).getValue().get(childPosition));
        }
        return itemView;
    }

    class TitleViewHoler {
        TextView titleText;
        ImageView triangleImg;
        View item;

        public TitleViewHoler(View item) {
            titleText = (TextView) item.findViewById(R.id.unitText);
            // Holds the child view with id view, not the row that was passed in, even though the
            // parameter has the same name.
            this.item = item.findViewById(R.id.view);
            triangleImg = (ImageView) item.findViewById(R.id.iv_arrow);
        }
    }

    class ChildViewHolder {
        TextView titleText;

        public ChildViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.unitText);
        }
    }
}
