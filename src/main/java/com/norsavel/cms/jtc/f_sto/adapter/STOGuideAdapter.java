/*
 * Builds a menu of guide entries, each shown through a NumMessageLongLayout with the name and icon
 * from its STOBean. Only the first entry can show a message-count badge, and taps on ll_content go
 * to the host's child-click listener.
 */
package com.norsavel.cms.jtc.f_sto.adapter;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.bean.STOBean;
import com.norsavel.cms.jtc.view.NumMessageLongLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class STOGuideAdapter extends BaseQuickAdapter<STOBean, BaseViewHolder> {

    public STOGuideAdapter(int layoutResId, @Nullable List<STOBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, STOBean item) {
        helper.addOnClickListener(R.id.ll_content);
        NumMessageLongLayout iconView = helper.getView(R.id.iv_icon);
        iconView.setName(item.getName());
        iconView.setIcon(item.getIcon());
        // Position 0 shows its badge only when msg_num is not "0"; a value of "0" resets the
        // number and hides the badge. Every other position always hides the badge, so recycled
        // views never carry a stale one.
        if (helper.getAdapterPosition() == 0) {
            if (!item.getMsg_num().equals("0")) {
                iconView.setMsgNum(item.getMsg_num());
                iconView.VisibleNum();
            } else {
                iconView.setMsgNum("0");
                iconView.InVisibleNum();
            }
        } else {
            iconView.InVisibleNum();
        }


    }

}
