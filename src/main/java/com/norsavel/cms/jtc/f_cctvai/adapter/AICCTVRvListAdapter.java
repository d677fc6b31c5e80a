/*
 * Binds each AI CCTV record to a list row showing a short id tag, block, camera number, type name
 * and a time, with rl_item_content registered as a child click target. The time is shown raw when
 * Utils.GetSystemCurrentVersion() returns 0 and is otherwise passed through
 * DateFormatUtils.CnStr2EnStr.
 */
package com.norsavel.cms.jtc.f_cctvai.adapter;

import android.widget.CheckBox;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAICCTVListResultBean;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AICCTVRvListAdapter extends BaseQuickAdapter<QueryAICCTVListResultBean.ResultBean, BaseViewHolder> {
    private CheckBox view;

    public AICCTVRvListAdapter(int layoutResId, List<QueryAICCTVListResultBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryAICCTVListResultBean.ResultBean item) {
        // If any getter or setter in this block throws, the empty catch ends binding quietly.
        // Views not yet reached, such as tv_apply_user_id, then keep whatever the recycled holder
        // showed before.
        try {
            //只截取后四位
            String id = item.getId();
            // Shows the last four characters of the id, so "A00012345" becomes "#2345". A null id
            // shows as "#", and an id shorter than four characters is shown whole.
            helper.setText(R.id.tv_id, "#" + (id == null ? "" : id.substring(Math.max(0, id.length() - 4))))
                    .setText(R.id.tv_item, item.getBlock())
                    .setText(R.id.tv_time, item.getCamera_no())
                    .setText(R.id.tv_deadline, item.getType_name())
                    .addOnClickListener(R.id.rl_item_content);
            //判断是否转成英文
            if (Utils.GetSystemCurrentVersion() == 0) {
                helper.setText(R.id.tv_apply_user_id, item.getTime());
            } else {
                // Only this branch converts the time string; the value 0 branch above shows the
                // server text unchanged.
                helper.setText(R.id.tv_apply_user_id, DateFormatUtils.CnStr2EnStr(item.getTime()));
            }
        } catch (Exception ex) {
        }
    }


}
