/*
 * Lists finding types as text rows, one per ResultBean, using getFindings_name when
 * Utils.GetSystemCurrentVersion returns 0 and getFindings_name_en otherwise. Rows are recycled
 * through the ViewHoler kept as each view's tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InsType2ResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.List;

public class InsTypeList2Adapter extends BaseAdapter {


    ViewHoler viewHoler;
    private List<InsType2ResultBean.ResultBean> proList;

    boolean falg = false;

    public InsTypeList2Adapter(List<InsType2ResultBean.ResultBean> proList) {
        this.proList = proList;

    }

    @Override
    public int getCount() {
        return proList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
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

        // The text view is looked up again on every bind, including for recycled rows, so the
        // holder only carries the latest lookup.
        viewHoler.textView = convertView.findViewById(R.id.unitText);


        if (Utils.GetSystemCurrentVersion() == 0 ){
            viewHoler.textView.setText(proList.get(position).getFindings_name());
        }else {
            viewHoler.textView.setText(proList.get(position).getFindings_name_en());
        }

        return convertView;
    }


    class ViewHoler {
        TextView textView;
    }
}
