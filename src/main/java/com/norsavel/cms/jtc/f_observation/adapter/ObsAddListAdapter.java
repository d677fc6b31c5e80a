/*
 * Binds saved observation forms into a BaseQuickAdapter list, showing each form's title and a
 * marker for completed forms. Clicks and long clicks on a row's content area are registered as
 * child-view events, so the owning screen handles them through the adapter's child listeners.
 */
package com.norsavel.cms.jtc.f_observation.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.bean.ObsApplySaveData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ObsAddListAdapter extends BaseQuickAdapter<ObsApplySaveData, BaseViewHolder> {
    private List<ObsApplySaveData> data;

    public ObsAddListAdapter(final int layoutResId, @Nullable final List<ObsApplySaveData> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, ObsApplySaveData obsAddChildBean) {
        // A form_is_complete value of 6 shows the completed marker, and any other value hides it.
        if (obsAddChildBean.getForm_is_complete() == 6) {
            holder.getView(R.id.iv_completed).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_completed).setVisibility(View.GONE);
        }
        if (obsAddChildBean.getTitle().isEmpty()) {
            // An empty title falls back to the form label plus the 1-based position, so the third
            // row shows that label followed by 3.
            holder.setText(R.id.bt_text, mContext.getResources().getString(R.string.obs_form) + (holder.getAdapterPosition() + 1));
        } else {
            holder.setText(R.id.bt_text, obsAddChildBean.getTitle());
        }
        // These registrations route clicks on rl_content to the adapter's child click and
        // long-click listeners.
        holder.addOnClickListener(R.id.rl_content);
        holder.addOnLongClickListener(R.id.rl_content);

    }
}
