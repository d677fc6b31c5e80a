/*
 * Renders each checklist group as a row with its name, a "sub / max" score and a nested list of
 * its items shown by AuditChklChildInfoAdapter. Every nested adapter receives the whole group
 * list, so a calculate button on one item can read values from items in any group. Pressing it
 * extracts a formula and a list of referenced item ids from the item's item_data, then collects
 * those items' values and checks that they are numeric. It substitutes them into the formula,
 * evaluates it with FormulaUtils, rounds to three decimals and stores the result as the item's
 * value before refreshing both adapters. A non-numeric value or a non-finite result shows a
 * warning dialog instead.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionResultBean;
import com.norsavel.cms.jtc.utils.FormulaUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AuditChklConditionAdapter extends BaseQuickAdapter<AuditChklConditionResultBean.ResultBean, BaseViewHolder> {
    /**
     * The same list given to super; kept to find the last row and to hand the full group list to
     * each nested adapter.
     */
    private List<AuditChklConditionResultBean.ResultBean> mData;
    /**
     * With 0, every row's subtotal block is set gone; with any other value only the last row is
     * set gone.
     */
    private int type;
    private BaseActivity activity;

    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        The list of groups shown by this adapter
     */
    public AuditChklConditionAdapter(int layoutResId, @Nullable List<AuditChklConditionResultBean.ResultBean> data, int type, BaseActivity activity) {
        super(layoutResId, data);
        mData = data;
        this.type = type;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuditChklConditionResultBean.ResultBean item) {
        // An exception anywhere in binding is printed, and the rest of that row is left unbound.
        try {
            ((TextView) helper.getView(R.id.tv_total)).setText(item.getGroup_sub_score() + " / " + item.getGroup_score());

            //设置Item是否显示分类小计
            if (type == 0) {//rv,ListView设置
                helper.setGone(R.id.ll_content, false);
            } else {//审批填写时候设置是否显示分类小计
                // The last row is found by comparing the holder's position with mData.size() - 1.
                if (helper.getAdapterPosition() != mData.size() - 1) {
                    helper.setGone(R.id.ll_content, true);
                } else {
                    helper.setGone(R.id.ll_content, false);
                }
            }

            helper.setText(R.id.tv_group_name, item.getGroup_name());

            // A new layout manager and item adapter are created on every bind, so calculated
            // values persist only through the item beans, not the adapters.
            RecyclerView rv = (RecyclerView) helper.getView(com.norsavel.lib_commons.R.id.rv_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(mLayoutManager);
            // Receives the group's items, the full group list, the type and this group's adapter
            // position.
            AuditChklChildInfoAdapter mRvBConditionAdapter = new AuditChklChildInfoAdapter(item.getItems(), mData, type, helper.getAdapterPosition(), activity);
            rv.setAdapter(mRvBConditionAdapter);

            mRvBConditionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.bt_calc: {//计算按钮
                            //current__p1=current__p1/1000*{97c12a4b}+current__p2/1000*{292d90ad}+current__p3/1000*{176d1211}+current__p4/1000*{ce7a5ca5}
                            String item_data = item.getItems().get(position).getItem_data();
                            Logger.e("item_data", item_data);

                            //提取formula参数，去除杂质
                            int formulaSymbolCount = 0;//formula参数分隔符（"）的数量
                            int formulaStartIndex = 0;//formula参数开始的角标（公式前）

                            // Finds the third double quote, searching forward from index 1 and
                            // then just after each match. For a value starting {"formula":"x=...,
                            // quotes sit at 1, 9 and 11, so the formula begins at 12.
                            while (formulaSymbolCount < 3) {//获取formula参数分隔符（"）的数量的角标
                                formulaStartIndex = item_data.indexOf("\"", formulaStartIndex + 1);
                                formulaSymbolCount++;
                            }
                            Logger.e("SymbolCount==", formulaSymbolCount + "");

                            // The formula ends at the first "," sequence, so it must come before
                            // that sequence and cannot contain it.
                            int formulaEndIndex = item_data.indexOf("\",\"");//公式后

                            Logger.e("formulaStartIndex------", formulaStartIndex + "");
                            String formula = item_data.substring(formulaStartIndex + 1, formulaEndIndex);//公式--current__p1=current__p1/1000*{97c12a4b}+current__p2/1000*{292d90ad}+current__p3/1000*{176d1211}+current__p4/1000*{ce7a5ca5}

                            Logger.e("公式formula==", formula);
                            //值对应的id：{97c12a4b}{292d90ad}{176d1211}{ce7a5ca5}
                            int valuesIdsStart = item_data.indexOf("[");
                            int valuesIdsEnd = item_data.lastIndexOf("}");
                            String valuesIds = item_data.substring(valuesIdsStart, valuesIdsEnd);

                            Logger.e("值的Ids-->valuesIds==", valuesIds);

                            List valuesIdsList = GsonUtil.GsonToList(valuesIds, ListClass.class);
                            Logger.e("id的集合-->valuesIdsList", valuesIdsList.toString());

                            //遍历id,根据id提取值放入集合
                            List valuesIdsList1 = new ArrayList();
                            if (valuesIdsList1.size() > 0) {
                                valuesIdsList1.clear();
                            }
                            // For each id in order, every item of every group whose item_id equals
                            // the id's string form adds its value. An id with no match adds
                            // nothing and a repeated match adds more, which shifts the positions
                            // of the values that follow.
                            for (int i = 0; i < valuesIdsList.size(); i++) {
                                for (int j = 0; j < mData.size(); j++) {
                                    for (int k = 0; k < mData.get(j).getItems().size(); k++) {
                                        if (("" + valuesIdsList.get(i)).equals(mData.get(j).getItems().get(k).getItem_id())) {
                                            valuesIdsList1.add(mData.get(j).getItems().get(k).getItem_value());
                                        }
                                    }
                                }
                            }
                            Logger.e("id的值的集合-->idsValues.toString()", valuesIdsList1.toString());

                            //输入的内容要为数字-start
                            boolean valueIsNumber = true;
                            // Values are cast to String, and the first non-numeric one shows the
                            // warning and stops the calculation.
                            for (int i = 0; i < valuesIdsList1.size(); i++) {
                                valueIsNumber = Utils.isNumeric((String) valuesIdsList1.get(i));
                                if (!valueIsNumber) {//（非数字---提示请输入有效值）
                                    showWarningDialog();
                                    return;
                                } else {
                                    Logger.e("输入的没有问题", "输入的没有问题");
                                }
                            }
                            //输入的内容要为数字-end

                            //替换计算的formula的ids值
                            String temp = formula;
                            // Placeholder {i} is replaced with the i-th collected value, and an
                            // empty value becomes "0". For example, "a={0}+{1}" with values "2"
                            // and "" becomes "a=2+0".
                            for (int i = 0; i < valuesIdsList1.size(); i++) {
                                Logger.e("i" + i, "{" + i + "}");
                                temp = temp.replace("{" + i + "}", ((String) valuesIdsList1.get(i)).isEmpty() ? ("0") : (valuesIdsList1.get(i) + ""));
                            }
                            Logger.e("改变完成后的公式-->", temp + "");

                            //计算
                            double calcValues = FormulaUtils.formulaCalc(temp);//表达式的值（可能带有小数）
                            Logger.e("计算后的数值为-->calcValues=", calcValues + "");

                            //四舍五入--保留三位小数
                            if (Double.isNaN(calcValues) || Double.isInfinite(calcValues)) {
                                showWarningDialog();
                                return;
                            }
                            BigDecimal bd = BigDecimal.valueOf(calcValues);
                            // Rounds half up to three places, so 1.2345 becomes "1.235" and 2.0
                            // becomes "2.000".
                            bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
                            String s = bd.toString();
                            Logger.e("保留三位后的数字-->", s + "");

                            // The result goes into the item bean inside the shared group list, so
                            // whatever else reads that list also sees it.
                            item.getItems().get(position).setItem_value(s + "");//设置item的值为计算结果

                            // Both refreshes are needed because the outer rows and the nested item
                            // list are separate adapters.
                            notifyDataSetChanged();//刷新当前adapter的数据
                            adapter.notifyDataSetChanged();//刷新子Item
                            break;
                        }
                    }
                }
            });//mRvBConditionAdapter.setOnItemChildClickListener()

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the most recently shown warning so that its buttons can dismiss it.
     */
    private AlertDialog dialog;//对话框

    /**
     * 显示警告对话框.
     */
    private void showWarningDialog() {
        // Both dialog buttons only dismiss the warning; neither changes any data.
        int layoutId = R.layout.ptw_confirm_dialog;//显示警告对话框
        View inflate = LayoutInflater.from(mContext).inflate(layoutId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(inflate);
        TextView tv_dialog_cancle = inflate.findViewById(R.id.tv_dialog_cancle);
        TextView tv_dialog_confirm = inflate.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = inflate.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(mContext.getString(R.string.qa_checklist_dialog_warning));
        dialog = builder.show();
        //取消
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
