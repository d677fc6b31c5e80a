/*
 * Binds each AI server result to a row with the server name in tv_name and a coloured status label
 * in tv_status. Only statuses 1 and 2 set a colour. The third branch clears the text but keeps the
 * colour left by an earlier bind, which cannot be seen while the text is empty.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIServerResultBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AIServerRvListAdapter extends BaseQuickAdapter<QueryAIServerResultBean.ResultBean, BaseViewHolder> {
    private CheckBox view;

    public AIServerRvListAdapter(int layoutResId, List<QueryAIServerResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAIServerResultBean.ResultBean item) {
        helper.setText(R.id.tv_name, item.getServer_name());
        // The TextView is fetched directly so each branch below can set both text and colour on
        // the same view, or clear it.
        TextView tvStatus = helper.getView(R.id.tv_status);
        // Status 1 shows online in green and 2 shows offline in red. Any other value clears
        // tv_status so a recycled row does not keep the previous text.
        if (item.getStatus() == 1) {
            tvStatus.setText(mContext.getResources().getString(R.string.cctv_ai_server_on_line));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.green_textcolor_4ACEAA));
        } else if (item.getStatus() == 2) {
            tvStatus.setText(mContext.getResources().getString(R.string.cctv_ai_server_off_line));
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_textcolor_F56C6C));
        } else {
            tvStatus.setText("");
        }
    }
}
