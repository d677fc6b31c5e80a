/*
 * Adapts a list of ProjectBean into text_item rows, showing each programme name with the triangle
 * icon hidden. When falg is true, each row also looks up its programme id in msgList and shows an
 * unread-count badge for the first match. Row views are reused through a ViewHoler stored as the
 * view's tag, and the row count follows proList alone.
 */
package com.norsavel.cms.jtc.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.bean.MsgList;
import com.norsavel.cms.jtc.home.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;

public class DialogContentAdapter extends BaseAdapter {

    private List<ProjectBean> proList;
    private ArrayList<MsgList> msgList;
    /*当值为true的时候，通知文本显示出来*/
    boolean falg;
    /**
     * Holder of the row currently being bound; it is reassigned on each getView call, so it only
     * refers to that row.
     */
    ViewHoler viewHoler;

    public DialogContentAdapter(List<ProjectBean> proList, boolean falg, ArrayList<MsgList> msgList) {
        this.proList = proList;
        this.falg = falg;
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return proList.size();
    }

    @Override
    public Object getItem(int position) {
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and tagged with a fresh holder, and recycled rows reuse the holder
        // from their tag; either way the child views are looked up again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            viewHoler = new ViewHoler();
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.textView = (TextView) convertView.findViewById(R.id.unitText);
        viewHoler.textView.setText(proList.get(position).getProgramName());

        viewHoler.imageView = (ImageView) convertView.findViewById(R.id.triangle_img);
        viewHoler.imageView.setVisibility(View.GONE);
        if (falg) {
            viewHoler.numTextView = (TextView) convertView.findViewById(R.id.num_text);
            //msgList不为空的时候
            if (msgList != null) {
                // Scans msgList in order. Each non-matching entry hides the badge, and the first
                // entry whose progromId equals this row's programId shows it and returns, so later
                // matching entries are never read. With no match the badge ends hidden; with an
                // empty msgList its visibility stays as the reused view had it.
                for (int i = 0; i < msgList.size(); i++) {
                    if (proList.get(position).getProgramId().equals(msgList.get(i).getProgromId())) {
                        viewHoler.numTextView.setVisibility(View.VISIBLE);
                        // msgNum is parsed as an int, so a non-numeric value throws. Counts above
                        // 99 show an ellipsis instead: 150 shows the ellipsis, 42 shows 42.
                        if (Integer.parseInt(msgList.get(i).getMsgNum()) > 99) {
                            viewHoler.numTextView.setText("···");
                            return convertView;
                        } else {
                            viewHoler.numTextView.setText(msgList.get(i).getMsgNum());

                        }
                        return convertView;
                    } else {
                        viewHoler.numTextView.setVisibility(View.GONE);
                    }
                }
                return convertView;
            } else {
                return convertView;
            }
        } else {

            return convertView;
        }
    }

    class ViewHoler {
        TextView textView;
        ImageView imageView;
        TextView numTextView;
    }

}
