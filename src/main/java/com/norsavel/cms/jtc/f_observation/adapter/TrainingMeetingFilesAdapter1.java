/*
 * Lists document names from a DocBean list, one row per file, in the same way as
 * TrainingMeetingFilesAdapter but inflating the train_meet_files_item2 layout. The list is kept by
 * reference, so changes made by its owner appear once the adapter is notified.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.interfaces.model.DocBean;

import java.util.ArrayList;

/**
 * <br>Description:
 * <br>attend meeting file names
 */
public class TrainingMeetingFilesAdapter1 extends BaseAdapter {
    private ArrayList<DocBean> allFiles;

    public TrainingMeetingFilesAdapter1(ArrayList<DocBean> list) {
        this.allFiles = list;
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DocBean at the position, so a click handler can get the file directly from
        // the adapter.
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoler viewHoler;
        // Inflates only when there is no recycled view; otherwise the holder saved in the tag is
        // reused.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_meet_files_item2, parent, false);
            viewHoler = new ViewHoler();
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }
        // The TextView is found again on each bind, and only the document name is set.
        viewHoler.tvDoc = (TextView) view.findViewById(R.id.tv_doc);
        viewHoler.tvDoc.setText(allFiles.get(position).getDocName());
        return view;
    }

    class ViewHoler {
        TextView tvDoc;
    }
}
