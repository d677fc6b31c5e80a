/*
 * Read-only counterpart of CATConsultantChildAdapter. Each form entry row shows the title picked
 * by Utils.GetSystemCurrentVersion(), the item value, and the four answer fields as plain
 * TextViews. No watchers are attached, so nothing is written back to the bean.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * CATConsultantDetails 二级适配器
 */
public class CATConsultantChildDetailsAdapter extends BaseQuickAdapter<CATConsultantResultBean.ResultBean.ItemListBean.FormListBean, BaseViewHolder> {

    public CATConsultantChildDetailsAdapter(int layoutResId, @Nullable List<CATConsultantResultBean.ResultBean.ItemListBean.FormListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CATConsultantResultBean.ResultBean.ItemListBean.FormListBean item) {
        // 0 selects item_title; any other value selects item_title_en.
        if(Utils.GetSystemCurrentVersion()==0) {
            helper.setText(R.id.tv_child_name, item.getItem_title());
        }else {
            helper.setText(R.id.tv_child_name, item.getItem_title_en());
        }
        //结果
        helper.setText(R.id.tv_result,item.getItem_value());

        //    受影响单元
        TextView etTime = helper.getView(R.id.et_content);
        // An empty value clears the text. A null value throws here.
        if(!item.getAffected_unit().isEmpty()) {  //非空则显示出来
            etTime.setText(item.getAffected_unit());
        } else {
            etTime.setText("");
        }
        //    本质原因
        TextView etMethod = helper.getView(R.id.et_root_cause);
        // Recycled rows would otherwise keep an earlier entry's text, so each field is set in both
        // branches. Root cause, corrective action and preventive measures follow the same empty
        // and null handling as the affected unit.
        if(!item.getRoot_cause().isEmpty()) {
            etMethod.setText(item.getRoot_cause());
        } else {
            etMethod.setText("");
        }
        //    纠正措施
        TextView etReason = helper.getView(R.id.et_corrective_action);
        if(!item.getCorrective_action().isEmpty()) {  //非空则显示出来
            etReason.setText(item.getCorrective_action());
        } else {
            etReason.setText("");
        }
        //    预防措施
        TextView etTime2 = helper.getView(R.id.et_preventive_measures);
        if(!item.getPreventive_measures().isEmpty()) {  //非空则显示出来
            etTime2.setText(item.getPreventive_measures());
        } else {
            etTime2.setText("");
        }
    }

}
