/*
 * Lists document names from a DocBean list, inflating one train_meet_files_item row per file. The
 * list is kept by reference and is not copied, so changes to it appear once the adapter is told
 * its data changed.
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

public class TrainingMeetingFilesAdapter extends BaseAdapter {
    private ArrayList<DocBean> allFiles;

    public TrainingMeetingFilesAdapter(ArrayList<DocBean> list) {
        this.allFiles = list;
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the DocBean itself, so the position is the only key
        // needed to reach the file.
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move with the items when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHoler viewHoler;
        // A new row is inflated only when there is no recycled view to reuse; the holder travels
        // on the view's tag between binds.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_meet_files_item, parent, false);
            viewHoler = new ViewHoler();
            view.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) view.getTag();
        }
        // Re-resolved on each bind, so a recycled view always gets its TextView from its own
        // layout.
        viewHoler.tvDoc = (TextView) view.findViewById(R.id.tv_doc);
        viewHoler.tvDoc.setText(allFiles.get(position).getDocName());
        return view;
    }

    class ViewHoler {
        TextView tvDoc;
    }
}
