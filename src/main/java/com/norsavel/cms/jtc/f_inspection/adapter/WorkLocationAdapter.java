/*
 * Shows one field of each work-location result per row. The constructor's type argument fixes
 * which field: 1 block, 2 storey, 3 units, 4 area, 5 location. The same result list can therefore
 * back five separate pickers, each created with a different type. getItem returns null and
 * getItemId returns 0, so callers read mWorkLocationList by position.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.bean.NewWorkLocationResultBean;

import java.util.List;

public class WorkLocationAdapter extends BaseAdapter {

    /**
     * Points at the holder bound most recently; it carries no state between calls.
     */
    ViewHoler viewHoler;
    private List<NewWorkLocationResultBean.ResultBean > mWorkLocationList;
    /**
     * Set once in the constructor; changing the column requires a new adapter.
     */
    private int worklocationTypeFlag;
    public WorkLocationAdapter(List<NewWorkLocationResultBean.ResultBean> workLocationList,int type) {
        this.mWorkLocationList=workLocationList;
        this.worklocationTypeFlag=type;
    }

    @Override
    public int getCount() {
        // The size of the list handed to the constructor, read live on each call.
        return mWorkLocationList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_finding, parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // Looked up on each bind, so the holder's field is never stale.
        viewHoler.textView = convertView.findViewById(R.id.unitText);
        // A type outside 1 to 5 sets no text, so the row keeps whatever text it already had,
        // whether from the layout or from a recycled row.
        if (worklocationTypeFlag==1){//栋座
            viewHoler.textView.setText(mWorkLocationList.get(position).getBlock());
        }else if (worklocationTypeFlag==2){//层
            viewHoler.textView.setText(mWorkLocationList.get(position).getStorey());
        }else if (worklocationTypeFlag==3){//单位

            viewHoler.textView.setText(mWorkLocationList.get(position).getUnits());
        }
        else if (worklocationTypeFlag==4){//场所

            viewHoler.textView.setText(mWorkLocationList.get(position).getArea());
        } else if (worklocationTypeFlag==5){//具体位置

            viewHoler.textView.setText(mWorkLocationList.get(position).getLocation());
        }
        return convertView;
    }

    class ViewHoler {
        TextView textView;
    }
}
