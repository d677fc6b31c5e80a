/*
 * Lists inspection findings types as single text rows. When Utils.GetSystemCurrentVersion()
 * returns 0 each row shows getFindings_name(), otherwise getFindings_name_en(). getItem returns
 * null and getItemId returns 0, so a click handler has to index proList by position itself.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfFindingsResultBean;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TypeOfFindingsAdapter extends BaseAdapter {

    /**
     * Holds whichever row was bound last; it is only meaningful during a single getView call.
     */
    ViewHoler viewHoler;
    boolean falg =false;
    private List<InspectionApplyTypeOfFindingsResultBean.ResultBean > proList;
    public TypeOfFindingsAdapter(ArrayList<InspectionApplyTypeOfFindingsResultBean.ResultBean> proList) {
        this.proList=proList;
    }

    @Override
    public int getCount() {
        // The list passed in is kept by reference, so its current size is read on each call.
        return proList.size();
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
        // The TextView is looked up again on every bind, so a holder from a recycled row is always
        // refreshed.
        viewHoler.textView = convertView.findViewById(R.id.unitText);
        if (Utils.GetSystemCurrentVersion()==0){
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
