/*
 * Binds each EBVBean to a NumMessageLongLayout cell, setting its name and icon, registering clicks
 * on ll_content for the item-child click listener, and showing a count badge only on the first
 * cell when its count is not "0".
 */
package com.norsavel.cms.jtc.f_env.guide;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.view.NumMessageLongLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ENVGuideAdapter extends BaseQuickAdapter<EBVBean,BaseViewHolder> {

    public ENVGuideAdapter(int layoutResId, List<EBVBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, EBVBean item) {
        helper.addOnClickListener(R.id.ll_content);
        NumMessageLongLayout iv_icon = helper.getView(R.id.iv_icon);
        iv_icon.setName(item.getName());
        iv_icon.setIcon(item.getIcon());
        // Only position 0 reads its count; EnvGuideActivity sets a count only on the first entry,
        // so every other cell just has its badge hidden.
        if(helper.getAdapterPosition() == 0){
            if(!item.getMsg_num().equals("0")){
                iv_icon.setMsgNum(item.getMsg_num());
                iv_icon.VisibleNum();
            }else{
                iv_icon.setMsgNum("0");
                iv_icon.InVisibleNum();
            }
        }else{
            iv_icon.InVisibleNum();
        }
    }
}
