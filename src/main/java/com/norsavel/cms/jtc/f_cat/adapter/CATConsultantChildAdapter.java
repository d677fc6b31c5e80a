/*
 * Binds one form entry per row. Each row shows a title picked by Utils.GetSystemCurrentVersion(),
 * an optional remark and the item value. Four EditTexts (affected unit, root cause, corrective
 * action, preventive measures) write every change straight back into the bound bean. Because rows
 * are recycled, each EditText keeps its current TextWatcher in a view tag. convert removes the old
 * watcher, sets the text, then attaches and tags a new watcher bound to the current item, so the
 * caller can read edits from the bean objects it passed in.
 */
package com.norsavel.cms.jtc.f_cat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.bean.CATConsultantResultBean;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * CAT_Consultant 二级适配器类
 */
public class CATConsultantChildAdapter extends BaseQuickAdapter<CATConsultantResultBean.ResultBean.ItemListBean.FormListBean, BaseViewHolder> {

    public CATConsultantChildAdapter(int layoutResId, @Nullable List<CATConsultantResultBean.ResultBean.ItemListBean.FormListBean> data) {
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

         //备注
        TextView tvDetails=helper.getView(R.id.tv_child_reamrks);
        // The text is set before the emptiness check. A null remarks value would therefore first
        // appear as "null" after the title and then throw on isEmpty below. Visibility is set in
        // both branches because recycled rows keep their earlier state.
        helper.setText(R.id.tv_child_reamrks,mContext.getResources().getString(R.string.checklist_remarks_title)+item.getRemarks());
        if (item.getRemarks().isEmpty()) {
            tvDetails.setVisibility(View.GONE);
        } else {
            tvDetails.setVisibility(View.VISIBLE);
        }
        String itemValue = item.getItem_value(); //结果
        //结果
        helper.setText(R.id.tv_result,itemValue);
        //受影响单元
        EditText etContent = helper.getView(R.id.et_content);
        // A non-empty affected unit is written into the field, otherwise it is cleared. A null value throws here.
        removeWatcher(etContent);
        if(!item.getAffected_unit().isEmpty()) {  //非空则显示出来
            etContent.setText(item.getAffected_unit());
        } else {
            etContent.setText("");
        }
        // The watcher is attached only after setText, so filling the field does not fire it.
        // tagWatcher records the watcher so the next bind of this recycled view can remove it
        // first. Without that step, the old watcher would copy the new item's text into the
        // previous item's bean.
        etContent.addTextChangedListener(tagWatcher(etContent, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the bean always holds the field's whole current text.
                // Clearing the field stores an empty string, which the next bind shows as an empty
                // field.
                item.setAffected_unit(editable.toString());
            }
        }));
        //    本质原因
        EditText etMethod = helper.getView(R.id.et_root_cause);
        // A non-empty root cause is written into the field, otherwise it is cleared. A null value throws here.
        removeWatcher(etMethod);
        if(!item.getRoot_cause().isEmpty()) {
            etMethod.setText(item.getRoot_cause());
        } else {
            etMethod.setText("");
        }
        // Same remove, fill, attach order as the affected unit field. This watcher closes over the
        // same item but writes root_cause only.
        etMethod.addTextChangedListener(tagWatcher(etMethod, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setRoot_cause(editable.toString());
            }
        }));
        //    纠正措施输入框
        EditText etReason = helper.getView(R.id.et_corrective_action);
        // A non-empty corrective action is written into the field, otherwise it is cleared. A null value throws here.
        removeWatcher(etReason);
        if(!item.getCorrective_action().isEmpty()) {  //非空则显示出来
            etReason.setText(item.getCorrective_action());
        } else {
            etReason.setText("");
        }
        // Same order again. Each of the four fields has its own tag, keyed by its own view id, so
        // removing one field's watcher never touches another's.
        etReason.addTextChangedListener(tagWatcher(etReason, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setCorrective_action(editable.toString());
            }
        }));
        //    预防措施输入框
        EditText etTime = helper.getView(R.id.et_preventive_measures);
        // Non-empty preventive measures are written into the field, otherwise it is cleared. A null value throws here.
        removeWatcher(etTime);
        if(!item.getPreventive_measures().isEmpty()) {  //非空则显示出来
            etTime.setText(item.getPreventive_measures());
        } else {
            etTime.setText("");
        }
        // Last of the four fields. It writes preventive_measures under the same recycling rules.
        etTime.addTextChangedListener(tagWatcher(etTime, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setPreventive_measures(editable.toString());
            }
        }));
    }

    /**
     * Looks up whatever is stored under the view's own id key. Anything that is not a TextWatcher,
     * including no tag at all on a first bind, is left alone, so nothing is removed.
     */
    private static void removeWatcher(EditText et) {
        Object old = et.getTag(et.getId());
        if (old instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * Stores the watcher on the view under its id, replacing any earlier one, and returns it so
     * the call can be nested inside addTextChangedListener. The key is the view's layout resource
     * id, which is the kind of key setTag(int, Object) accepts.
     */
    private static TextWatcher tagWatcher(EditText et, TextWatcher watcher) {
        et.setTag(et.getId(), watcher);
        return watcher;
    }
}
