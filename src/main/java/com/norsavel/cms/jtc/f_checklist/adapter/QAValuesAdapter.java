package com.norsavel.cms.jtc.f_checklist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;

import java.util.List;

/**
 * The values of a "pick a value" form item, one row each, shown through their string form. The
 * callers read the picked value from their own list by position.
 */
public class QAValuesAdapter extends BaseAdapter {
    private List<ListClass> values;

    public QAValuesAdapter(List<ListClass> values) {
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_finding, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.unitText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText("" + values.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
