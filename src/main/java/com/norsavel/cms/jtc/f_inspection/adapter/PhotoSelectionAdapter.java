/*
 * Lists photo-selection choices given as an array of string resource ids, one photo_selection_item
 * row each, and turns each id into text when its row is bound.
 */
package com.norsavel.cms.jtc.f_inspection.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;

public class PhotoSelectionAdapter extends BaseAdapter {
    /**
     * These are string resource ids rather than text; getItem returns the boxed id.
     */
    private int[] strs;

    public PhotoSelectionAdapter(int[] strs) {
        this.strs = strs;

    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int i) {
        return strs[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.photo_selection_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_photo_selection);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The id is resolved through the parent's context on every bind, so the text follows that
        // context's current resources.
        String items = parent.getContext().getResources().getString(strs[position]);
        viewHolder.name.setText(items);

        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
