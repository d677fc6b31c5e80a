/*
 * Feeds a list of block entries into an Android list view, showing each entry's getBlock_desc text
 * in the one TextView of an inflated row. The row count comes straight from the list size.
 * Recycled rows are reused through a holder stored in the view's tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionWorkLocationResultBean;

import java.util.List;

/**
 * Lists the blocks (work locations) of a project by their description. getItem returns null, so
 * callers read the list by position themselves.
 */
public class SafeBlockAdapter extends BaseAdapter {

    /**
     * The holder is a field that every getView call overwrites, so it only refers to the row
     * currently being bound.
     */
    ViewHoler viewHoler;
    private List<InspectionWorkLocationResultBean.ResultBean> blockList;

    /**
     * The list is kept by reference, so later changes to it appear after notifyDataSetChanged, and
     * a null list makes getCount throw.
     */
    public SafeBlockAdapter(List<InspectionWorkLocationResultBean.ResultBean> blockList) {
        this.blockList = blockList;
    }

    @Override
    public int getCount() {
        return blockList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and the holder saved in its tag
        // lets later calls skip findViewById.
        if (convertView == null) {
            // Passing parent with attachToRoot set to false applies the parent's layout params
            // without attaching the row, which the list view does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_finding, parent, false);
            viewHoler = new ViewHoler();
            viewHoler.textView = convertView.findViewById(R.id.unitText);
            convertView.setTag(viewHoler);
        } else {
            // A recycled view carries the holder that was set when it was inflated above.
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // position indexes blockList directly and runs from 0 to getCount minus 1.
        viewHoler.textView.setText(blockList.get(position).getBlock_desc());
        return convertView;
    }

    class ViewHoler {
        TextView textView;
    }
}
