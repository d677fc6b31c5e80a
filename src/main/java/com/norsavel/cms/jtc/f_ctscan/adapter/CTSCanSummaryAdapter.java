/*
 * Shows one summary row per block in a ListView: the block info as title plus five counts
 * (confirmed, ongoing, submitted, returned and not applicable), each after its state label. Views
 * are looked up once, when a row is inflated, and kept in a ViewHolder stored as the view's tag.
 * Recycled rows skip the lookups and only have their text set again.
 */
package com.norsavel.cms.jtc.f_ctscan.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_ctscan.bean.CTSCanSummaryResultBean;

import java.util.List;

public class CTSCanSummaryAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read the caller's list directly.
     */
    private List<CTSCanSummaryResultBean.ResultBean> mCTSCanSummaryListData;

    public CTSCanSummaryAdapter(List<CTSCanSummaryResultBean.ResultBean> mCTSCanSummaryListData) {
        this.mCTSCanSummaryListData = mCTSCanSummaryListData;
    }

    @Override
    public int getCount() {
        return mCTSCanSummaryListData.size();
    }


    @Override
    public Object getItem(int position) {
        return mCTSCanSummaryListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null ;
        if (null == convertView){
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the list applies default layout params instead of
            // those on the layout's root.
            convertView = View.inflate(parent.getContext(), R.layout.adapter_summary_item,null);
            // The title id comes from the lib_commons R class; the other ids come from this
            // module's R.
            viewHolder.tvTitle = convertView.findViewById(com.norsavel.lib_commons.R.id.tv_title);
            viewHolder.tvConfirmed = convertView.findViewById(R.id.tv_confirmed);
            viewHolder.tvOngoing = convertView.findViewById(R.id.tv_ongoing);
            viewHolder.tvSubmitted = convertView.findViewById(R.id.tv_submitted);
            viewHolder.tvReturned = convertView.findViewById(R.id.tv_returned);
            viewHolder.tvNa = convertView.findViewById(R.id.tv_na);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(mCTSCanSummaryListData.get(position).getBlock_info());

        // Prefixing "" turns each count into text, so a confirm count of 3 makes the row show the
        // confirmed label followed by ": 3".
        String confirmed = ""+mCTSCanSummaryListData.get(position).getConfirm_cnt();
        String ongoing = ""+mCTSCanSummaryListData.get(position).getOngoing_cnt();
        String submitted = ""+mCTSCanSummaryListData.get(position).getSubmit_cnt();
        String returned = ""+mCTSCanSummaryListData.get(position).getReturn_cnt();
        String nas = ""+mCTSCanSummaryListData.get(position).getNa_cnt();

        Resources resource = parent.getResources();
        viewHolder.tvConfirmed.setText(resource.getString(R.string.ctscan_state_confirmed) +": "+confirmed );
        viewHolder.tvOngoing.setText(resource.getString(R.string.ctscan_state_ongoing) +": "+ongoing );
        viewHolder.tvSubmitted .setText(resource.getString(R.string.ctscan_state_submitted) +": "+submitted );
        viewHolder.tvReturned.setText(resource.getString(R.string.ctscan_state_returned) +": "+returned );
        viewHolder.tvNa.setText(resource.getString(R.string.ctscan_state_na) +": "+nas );
        return convertView;
    }
    /**
     * Cached row views, created only when a row is first inflated and reused for each later bind
     * of that view.
     */
    class ViewHolder{
        private TextView tvTitle;
        private TextView tvConfirmed;
        private TextView tvOngoing;
        private TextView tvSubmitted;
        private TextView tvReturned;
        private TextView tvNa;
    }

}
