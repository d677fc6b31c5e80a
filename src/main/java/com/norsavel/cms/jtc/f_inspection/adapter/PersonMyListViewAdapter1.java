/*
 * Lists rows in the members_item layout, showing a company id and company name for each entry. The
 * field is declared as a list of user beans, but getView reads each element as
 * InspectionPersonGetDataBean, so the objects actually held decide what each row shows. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;

import java.util.ArrayList;

public class PersonMyListViewAdapter1 extends BaseAdapter {
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;

    public PersonMyListViewAdapter1(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2) {
        this.safePersonInBeans_2 = safePersonInBeans_2;
    }

    @Override
    public int getCount() {
        return safePersonInBeans_2.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element; getView relies on this to get the entry it casts.
        return safePersonInBeans_2.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the XML root's layout params are not applied to the
            // row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.members_item, null);
            holder.textView1 = convertView.findViewById(R.id.seq);
            holder.textView2 = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The callers fill the list with the company picker's InspectionPersonGetDataBean entries,
        // so each row is read as one and shows the chosen company's id and name on every bind.
        InspectionPersonGetDataBean company = (InspectionPersonGetDataBean) getItem(position);
        holder.textView1.setText(company.getCompany_id());
        holder.textView2.setText(company.getCompany_name());
        // The background is reset on every bind so recycled rows start transparent.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    class ViewHolder {
        public TextView textView1;
        public TextView textView2;
    }
}
