/*
 * Shows finding types as a plain list with one TextView per row. Each bind picks either the
 * Chinese or the English type name from Utils.GetSystemCurrentVersion. Rows are recycled through a
 * holder stored in the view's tag.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.bean.ObsTypeResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

/**
 * <br>Description:Find item
 */
public class ObsTypeAdapter extends BaseAdapter {
    private List<ObsTypeResultBean.ResultBean> proList;
    /**
     * Shared field that getView overwrites on every call, so it only ever refers to the row bound
     * last.
     */
    ViewHoler viewHoler;
    boolean falg=false;

    public ObsTypeAdapter(List<ObsTypeResultBean.ResultBean> proList){
        this.proList=proList;
    }

    @Override
    public int getCount() {
        return proList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null instead of the bean, and getItemId returns 0 for every row. The type at a
        // position is only reachable through the list given to the constructor.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_finding, parent, false);
            viewHoler=new ViewHoler();
            itemView.setTag(viewHoler);
        }else{
            viewHoler=(ViewHoler) itemView.getTag();
        }

        // Looked up again on every bind, including for recycled rows, so the holder does not save
        // the findViewById call.
        viewHoler.textView = (TextView) itemView.findViewById(R.id.unitText);

        // A value of 0 selects type_name; any other value selects type_name_en.
        if (Utils.GetSystemCurrentVersion() == 0) {
            viewHoler.textView.setText(proList.get(position).getType_name());
        } else {
            viewHoler.textView.setText(proList.get(position).getType_name_en());
        }

        return itemView;
    }

    class ViewHoler {
        TextView textView;
    }
}
