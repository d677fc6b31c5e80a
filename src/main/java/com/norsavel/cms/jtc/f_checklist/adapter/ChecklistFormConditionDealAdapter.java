/*
 * Binds each ConditionListBean to a row holding its group name and a nested vertical list of form
 * items shown by ChecklistDetailsChildInfoAdapter. A calc button tap in a nested row takes the
 * formula and the referenced ids from that row's item_data. It collects the matching item values
 * from all groups in mData and shows a warning dialog if any value is not numeric. Otherwise it
 * substitutes the values into the formula's numbered placeholders, evaluates the formula with
 * FormulaUtils, keeps three decimals and writes the result back into the tapped row before
 * refreshing both lists.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListDeatilsResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.utils.FormulaUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public
class ChecklistFormConditionDealAdapter extends BaseQuickAdapter<CheckListDeatilsResultBean.ResultBean.ConditionListBean, BaseViewHolder> {

    /**
     * Remembers the last warning dialog shown so its buttons can close it; every showWarningDialog
     * call overwrites it.
     */
    private AlertDialog dialog;

    /**
     * Same list passed to super; the calc handler searches every condition group in it when
     * resolving ids.
     */
    private List<CheckListDeatilsResultBean.ResultBean.ConditionListBean> mData;
    public
    ChecklistFormConditionDealAdapter(int layoutResId, List<CheckListDeatilsResultBean.ResultBean.ConditionListBean> data) {
        super(layoutResId, data);
        this.mData = data;
    }

    @Override
    protected
    void convert(BaseViewHolder helper, CheckListDeatilsResultBean.ResultBean.ConditionListBean item) {
        // The try covers only this binding; code in the click listener runs later, outside it, so
        // its exceptions are not caught here.
        try {
            helper.setText(R.id.tv_group_name, item.getGroup_name());
            // 设置rv_list的manager
            RecyclerView mRvList = helper.getView(com.norsavel.lib_commons.R.id.rv_list);
            // A new layout manager and child adapter are made on each bind, so every rebind after
            // a calculation replaces the nested adapter.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRvList.setLayoutManager(mLinearLayoutManager);

            // 设置rv_list的adapter
            final ChecklistDetailsChildInfoAdapter mRvBConditionAdapter = new ChecklistDetailsChildInfoAdapter(item.getForm_list());

            mRvList.setAdapter(mRvBConditionAdapter);

            // po is a position in this item's form_list, because the listener closes over the
            // bound item.
            mRvBConditionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public
                void onItemChildClick(BaseQuickAdapter adapter, View view, int po) {
                    switch (view.getId()) {
                        case R.id.bt_calc:

                            String item_data = item.getForm_list().get(po).getItem_data();
                            Logger.e("item_data",item_data);
                            //[{"formula":"BW120 * SPREADING_RATE_UOM"
                            // ,"keys":["725f80c46aee463c80778234ea224130","beafc712735444fdaaacf466606087f3"],"format":"2"}]
                            //判断出现几次"首次"，截取第三次
                            int SymbolCount=0;
                            int formulaStartIndex=0;
                            // Advances to the third double quote; in "[{\"formula\":\"BW120 ..."
                            // the hits are 2, 10 and 12, so the formula text begins at index 13.
                            while(SymbolCount<3){
                                formulaStartIndex=item_data.indexOf("\"", formulaStartIndex+1);
                                SymbolCount++;
                            }
                            Logger.e("SymbolCount==",SymbolCount+"");
                            // The first "\",\"" marks where the formula value ends and the next
                            // key begins, giving "BW120 * SPREADING_RATE_UOM" for the example.
                            int formulaEndIndex = item_data.indexOf("\",\"");
                            //找到公式-->BW120 * SPREADING_RATE_UOM','format':'2'
                            Logger.e("formulaStartIndex------",formulaStartIndex+"");
                            String formula = item_data.substring(formulaStartIndex+1,formulaEndIndex);
                            Logger.e("公式formula==",formula);

                            // The id text runs from the first "[" to just before the last "}" and
                            // is parsed by GsonUtil into ListClass entries.
                            int valuesIdsStartIndex = item_data.indexOf("[");
                            int valuesIdsEntIndex = item_data.lastIndexOf("}");
                            //找到值的Ids-->[{'item_id':'725f80c46aee463c80778234ea224130'},{'item_id':'beafc712735444fdaaacf466606087f3'}]
                            String valuesIds = item_data.substring(valuesIdsStartIndex,valuesIdsEntIndex);
                            Logger.e("值的Ids-->valuesIds==",valuesIds);

                            //出现一个符号替换一个值 BW120 *{0}
                            List<ListClass> valuesIdsList = GsonUtil.GsonToList(valuesIds,ListClass.class);
                            Logger.e("id的集合-->valuesIdsList",valuesIdsList.toString());
                            List<String> idsValues = new ArrayList<>();
                            if (idsValues.size() > 0) {
                                idsValues.clear();
                            }
                            // Values are gathered in id order. Every item in any group whose
                            // item_id matches an entry's string form adds one value, so duplicates
                            // add several and an unmatched id adds none, moving later values to
                            // lower placeholder numbers.
                            for (int i = 0; i < valuesIdsList.size(); i++) {
                                for (int j = 0; j < mData.size(); j++) {
                                    for (int k = 0; k < mData.get(j).getForm_list().size(); k++) {
                                        if ((valuesIdsList.get(i) + "").equals(mData.get(j).getForm_list().get(k).getItem_id())) {
                                            idsValues.add(mData.get(j).getForm_list().get(k).getItem_value());
                                        }
                                    }
                                }
                            }
                            Logger.e("id的值的集合-->idsValues.toString()",idsValues.toString());
                            //idsValues是数值集合，判断每个值是否是数字
                            for (int i = 0; i < idsValues.size(); i++) {
                                if (!Utils.isNumeric(idsValues.get(i))) {
                                    showWarningDialog();
                                    return;
                                }else {
                                    Logger.e("输入的没有问题","输入的没有问题");
                                }
                            }
                            //BW120 * SPREADING_RATE_UOM
                            //{0}      {1}
                             //373.64 * 19.29
                            for (int i = 0; i < idsValues.size(); i++) {
                                Logger.e("i" + i, "{" + i + "}");
                                formula = formula.replace("{" + i + "}", idsValues.get(i).isEmpty() ? "0"
                                        : "" + idsValues.get(i));
                            }
                            Logger.e("改变完成后的公式-->",formula+"");
                            double calcValues = FormulaUtils.formulaCalc(formula);
                            Logger.e("计算后的数值为-->calcValues=",calcValues+"");
                            //保留三位小数
                            BigDecimal b = BigDecimal.valueOf(calcValues);
                            String v = b.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                            Logger.e("保留三位后的数字-->",v);
                            item.getForm_list().get(po).setItem_value(v+"");
                            // The outer refresh rebinds the groups, and the nested refresh redraws
                            // the tapped row with its new value.
                            notifyDataSetChanged();
                            mRvBConditionAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the confirm layout titled with the checklist warning string. Both buttons only dismiss
     * the dialog, so no calculation result is stored.
     */
    private
    void showWarningDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        TextView mTvDialogCancle = view.findViewById(R.id.tv_dialog_cancle);
        TextView mTvDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
        TextView mTvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        mTvDialogTitle.setText(mContext.getString(R.string.qa_checklist_dialog_warning));
        dialog = builder.show();
        mTvDialogCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public
            void onClick(View v) {
                dialog.dismiss();
            }
        });

        mTvDialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public
            void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
