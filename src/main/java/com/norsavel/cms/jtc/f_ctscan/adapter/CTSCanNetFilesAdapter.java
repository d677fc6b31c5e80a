/*
 * Lists DocBean entries as rows of train_meet_files_item1 showing each document name. Each row has
 * a delete icon that reports its row position to an OnChildDelItemClick registered through
 * SetOnChildDelItemClik. Rows are recycled through a ViewHoler kept in the view tag, and the
 * caller's list is held by reference.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.interfaces.model.DocBean;

import java.util.ArrayList;

public class CTSCanNetFilesAdapter extends BaseAdapter {
    private ArrayList<DocBean> allFiles;
    private OnChildDelItemClick onItemClick;

    public CTSCanNetFilesAdapter(ArrayList<DocBean> files) {
        allFiles = files;
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // Without a recycled view, a row is inflated and tagged with a new holder; with one, the
        // tag supplies the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_meet_files_item1,
                    parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tvDoc = (TextView) convertView.findViewById(R.id.tv_doc);
        viewHoler.tvDoc.setText(allFiles.get(position).getDocName());
        viewHoler.ivPdfDel = (ImageView) convertView.findViewById(R.id.iv_pdf_del);
        // A new listener is attached on every bind. A recycled row therefore reports the position
        // it is showing now, not the one it was first created for. For example, a row reused for
        // position 7 reports 7.
        viewHoler.ivPdfDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is registered are dropped rather than failing.
                if (onItemClick != null) {
                    onItemClick.itemClick(position);
                }
            }
        });
        return convertView;
    }

    public void SetOnChildDelItemClik(OnChildDelItemClick tOnItemClik) {
        onItemClick = tOnItemClik;
    }

    class ViewHoler {
        TextView tvDoc;
        ImageView ivPdfDel;
    }

    /**
     * Receives only the row position; the caller looks the item up in its own list.
     */
    public interface OnChildDelItemClick {
        void itemClick(int position);
    }
}
