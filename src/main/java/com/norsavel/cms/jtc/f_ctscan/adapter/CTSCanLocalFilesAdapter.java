/*
 * Shows an ArrayList of DocBean entries as rows inflated from train_meet_files_item, each row
 * displaying the document name. getView recycles rows by keeping a ViewHoler in each row view's
 * tag. The constructor keeps the caller's list by reference, so later edits to that list reach the
 * adapter once the list view is refreshed. A delete callback can be stored through
 * SetOnChildDelItemClik.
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

public class CTSCanLocalFilesAdapter extends BaseAdapter {
    private ArrayList<DocBean> allFiles;
    private OnChildDelItemClick onItemClick;

    public CTSCanLocalFilesAdapter(ArrayList<DocBean> files) {
        allFiles = files;
    }

    @Override
    public int getCount() {
        // The count follows the current size of the shared list, so it must not change without
        // notifying the adapter.
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes if items before it are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // A null convertView means no recycled row exists. A new row is then inflated with
        // attachToRoot false, because the ListView adds it itself, and a fresh holder goes into
        // its tag. Otherwise the holder is read back from the recycled row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_meet_files_item,
                    parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The views are looked up again on every bind rather than only when the row is created,
        // and the name comes from the DocBean at this position.
        viewHoler.tvDoc = (TextView) convertView.findViewById(R.id.tv_doc);
        viewHoler.tvDoc.setText(allFiles.get(position).getDocName());
        viewHoler.ivPdfDel = (ImageView) convertView.findViewById(R.id.iv_pdf_del);
        return convertView;
    }

    public void SetOnChildDelItemClik(OnChildDelItemClick tOnItemClik) {
        onItemClick = tOnItemClik;
    }

    class ViewHoler {
        TextView tvDoc;
        ImageView ivPdfDel;
    }

    public interface OnChildDelItemClick {
        void itemClick(View v, int position);
    }
}
