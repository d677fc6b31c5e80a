/*
 * Binds AppFunction entries to NumMessageLayout tiles. Each tile gets an icon, a name taken from a
 * string resource id, a tag holding the function id, and a message badge, and the tile is
 * registered as a clickable child.
 */
package com.norsavel.cms.jtc.home.adapter;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.bean.AppFunction;
import com.norsavel.cms.jtc.view.NumMessageLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RvFunctionItemAdapter extends BaseQuickAdapter<AppFunction,BaseViewHolder> {
    private List<AppFunction> data;
    public RvFunctionItemAdapter(int layoutResId, List<AppFunction> data) {
        super(layoutResId, data);
        this.data = data;
    }
    @Override
    protected void convert(final BaseViewHolder helper, AppFunction item) {
        NumMessageLayout nml = (NumMessageLayout)helper.getView(R.id.nml);
        nml.setTag(item.getFunction_id());
        nml.setIcon(item.getFunction_icon());
        nml.setName(mContext.getResources().getString(item.getFunction_name()));
        String num = item.getFunction_msg_num();
        // A null or 0 count hides the badge; any other count shows it. The function id OBS always
        // displays 999 whatever its count, so a count of 5 shows 5 for every other function.
        if ("0".equals(num)||null==num) {
            nml.InVisibleNum();
        } else {
            String s = "";
            if (item.getFunction_id().equals("OBS")) {
                s = "" + 999 ;
            } else {
                s = "" + num;
            }
            nml.setMsgNum(s);
            nml.VisibleNum();
        }
        helper.addOnClickListener(R.id.nml);
    }
}
