/*
 * Renders each checklist group as a row with its scored total, its title and a nested vertical
 * list of the group's sub-items, and handles clicks on those sub-items. The non-conformance and
 * remark buttons open their screens through the host activity, passing the project, checklist and
 * item ids. The calculate button reads a formula and a list of referenced item ids out of the
 * sub-item's item_data text. It looks up those items' contents across every group in mData,
 * substitutes them into numbered placeholders and evaluates the result with FormulaUtils. It then
 * writes the three-place result back into the sub-item and refreshes both lists.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklNonConformanceActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.activity.AuditChklRemarksActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsResultBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.FormulaUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AuditChklFormConditionDealAdapter extends BaseQuickAdapter<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean, BaseViewHolder> {

    /**
     * This is the same list handed to super, so it is the adapter's own data; the calculation
     * searches every group in it, not only the clicked one.
     */
    private List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean> mData;
    /**
     * The project and checklist ids are forwarded unchanged as extras to both detail screens.
     */
    private String projectId;
    private String chklId;
    /**
     * This activity launches the detail screens for a result, so it is the one that receives their
     * replies.
     */
    private BaseActivity activity;
    private AlertDialog dialog;//输入非法的提示对话框


    public AuditChklFormConditionDealAdapter(int layoutResId, List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean> data, String projectId, String chkl_id, BaseActivity activity) {
        super(layoutResId, data);
        this.mData = data;
        this.projectId = projectId;
        this.chklId = chkl_id;
        this.activity = activity;
    }

    /**
     * Runs for each bound row and builds a fresh child adapter and click listener every time, so a
     * listener always closes over the item bound at that moment.
     */
    @Override
    protected void convert(BaseViewHolder helper, final QueryAuditChklDetailsResultBean.ResultBean.GroupsBean item) {
        try {
            TextView tvMark = helper.getView(R.id.tv_total);
            // Score and group score are concatenated as they are, e.g. 7 and 10 give "7 / 10".
            tvMark.setText(item.getScore()+" / " + item.getGroup_score());

            // Only the last group in mData hides ll_content; every other position shows it.
            if (helper.getAdapterPosition() != mData.size() - 1) {
                helper.setGone(R.id.ll_content, true);//显示
            }else {
                helper.setGone(R.id.ll_content, false);//隐藏
            }
            helper.setText(R.id.tv_group_name, item.getGroup_name());//大项的title

            RecyclerView rvList = helper.getView(com.norsavel.lib_commons.R.id.rv_list);
            LinearLayoutManager manger = new LinearLayoutManager(mContext);
            manger.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(manger);
            // The child adapter is given this group's items only, so a click position indexes
            // item.getItems() and not mData.
            final AuditChklDetailsChildInfoAdapter mRvBConditionAdapter = new AuditChklDetailsChildInfoAdapter(item.getItems());//小项
            rvList.setAdapter(mRvBConditionAdapter);
            mRvBConditionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        //不合格项处理
                        case R.id.tv_nc: {
                            Intent intent = new Intent(mContext, AuditChklNonConformanceActivity.class);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("chklId", chklId);
                            // Concatenating with the empty string turns the id into a String
                            // extra, whatever type the getter returns.
                            intent.putExtra("itemId", "" +item.getItems().get(position).getChkl_item_id());
                            intent.putExtra("item_title", item.getItems().get(position).getItem_title_en());
                            // The non-conformance and remark screens share this request code, so
                            // the result cannot tell them apart by code alone.
                            activity.startActivityForResult(intent, ConstantValue.AuditChklRMK_NCCode);
                            break;
                        }
                        //备注信息处理
                        case R.id.tv_rmk: {
                            Intent intent2 = new Intent(mContext, AuditChklRemarksActivity.class);
                            intent2.putExtra("projectId", projectId);
                            intent2.putExtra("chklId", chklId);
                            intent2.putExtra("itemId", "" +item.getItems().get(position).getChkl_item_id());
                            intent2.putExtra("item_title", item.getItems().get(position).getItem_title_en());
                            activity.startActivityForResult(intent2, ConstantValue.AuditChklRMK_NCCode);
                            break;
                        }
                        //数值内容的计算处理
                        case R.id.bt_calc: {
                            //获取公式
                            String item_data = item.getItems().get(position).getItem_data();
                            Logger.e("item_data", item_data);
                            //找到第三个"  的位置
                            int SymbolCount = 0;
                            int i = 0;
                            // Each pass steps one past the previous hit and searches again, so i
                            // ends on the third double quote found from index 1 onward. For
                            // example, with quotes at indices 1, 3 and 5, the searches start at 1,
                            // 4 and 6 and leave i at 5.
                            while (SymbolCount < 3) {
                                i++;
                                i = item_data.indexOf("\"", i);
                                SymbolCount++;
                            }

                            Logger.e("SymbolCount==", "" + SymbolCount);
                            //截取公式的指定位置
                            int formulaEndIndex = item_data.indexOf("\",\"");
                            Logger.e("formulaStartIndex------", "" + i);
                            String formula = item_data.substring(i + 1, formulaEndIndex);
                            Logger.e("公式formula==", formula);
                            //获得值的id并转换为集合
                            String valuesIds = item_data.substring(item_data.indexOf("["), item_data.lastIndexOf("}"));
                            Logger.e("值的Ids-->valuesIds==", valuesIds);
                            List<ListClass> valuesIdsList = GsonUtil.GsonToList(valuesIds, ListClass.class);
                            Logger.e("id的集合-->valuesIdsList", valuesIdsList.toString());
                            //通过id的集合找到所对应的value
                            List<String> idsValues = new ArrayList<>();
                            if (idsValues.size() > 0) {
                                idsValues.clear();
                            }
                            // The string form of each id is compared with item_id in every item of
                            // every group, in id order. A match appends that item's content, so
                            // placeholder {0} gets the first match, and an id that matches several
                            // items adds several values and shifts the rest.
                            for (int i1 = 0; i1 < valuesIdsList.size(); i1++) {
                                for (int i2 = 0; i2 < mData.size(); i2++) {
                                    for (int i3 = 0; i3 < mData.get(i2).getItems().size(); i3++) {
                                        if ((valuesIdsList.get(i1)+"").equals(mData.get(i2).getItems().get(i3).getItem_id())) {
                                            idsValues.add(mData.get(i2).getItems().get(i3).getItem_content());
                                        }
                                    }
                                }
                            }
                            Logger.e("id的值的集合-->idsValues.toString()", idsValues.toString());
                            //判断值是否都为数字
                            for (int i1 = 0; i1 < idsValues.size(); i1++) {
                                //如果不是浮点型数据你就弹出对话框提示输入非法
                                if (!Utils.isNumeric(idsValues.get(i1))) {
                                    // Any non-numeric value stops the calculation before the
                                    // formula is touched, so the sub-item's content stays as it
                                    // was.
                                    showWarningDialog();
                                    return;
                                } else {
                                    Logger.e("输入的没有问题", "输入的没有问题");
                                }
                            }

                            for (int i1 = 0; i1 < idsValues.size(); i1++) {

                                Logger.e("i" + i1, "{" + i1 + "}");
                                // Replaces every occurrence of {n} with the nth value and an empty
                                // value with 0, e.g. "{0}/{1}" with ["2","3"] becomes "2/3".
                                formula = formula.replace("{" + i1 + "}", idsValues.get(i1).isEmpty() ? "0" : "" + idsValues.get(i1));

                            }
                            Logger.e("改变完成后的公式-->", "" + formula);
                            // FormulaUtils evaluates the substituted text as a double; the guard
                            // below handles the NaN and infinite cases.
                            double calcValues = FormulaUtils.formulaCalc(formula);
                            Logger.e("计算后的数值为-->calcValues=", "" + calcValues);
                            // Rounds half up to three places, so 2/3 is stored as "0.667". A NaN
                            // or infinite result shows the warning dialog instead.
                            if (Double.isNaN(calcValues) || Double.isInfinite(calcValues)) {
                                showWarningDialog();
                                return;
                            }
                            String retainValues = BigDecimal.valueOf(calcValues).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
                            Logger.e("保留三位后的数字-->", retainValues);
                            //保留三位小数
                            item.getItems().get(position).setItem_content("" + retainValues);
                            // The outer refresh rebinds every group and recreates its child
                            // adapter; the inner call refreshes the list currently shown.
                            AuditChklFormConditionDealAdapter.this.notifyDataSetChanged();
                            mRvBConditionAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Only errors thrown while binding land here; the click listener body runs later,
            // outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared confirm layout, sets the warning title, shows the dialog, and wires both
     * buttons so that they only dismiss it.
     */
    private void showWarningDialog() {
        // 获取布局对象
        View indexDialog = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        // 创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //dialog设置布局
        builder.setView(indexDialog);
        //取消
        TextView tvDialogCancle = indexDialog.findViewById(R.id.tv_dialog_cancle);
        //确定
        TextView tvDialogConfirm = indexDialog.findViewById(R.id.tv_dialog_confirm);
        //提示信息标题
        TextView tvDialogTitle = indexDialog.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(mContext.getString(R.string.qa_checklist_dialog_warning));

        // show() builds and displays the dialog in one step; it is stored in the field so the
        // button listeners can dismiss it, and each call replaces the previous one.
        dialog = builder.show();
        //使用取消
        tvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dialog消失
                dialog.dismiss();
            }
        });
        //不使用取消
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dialog消失
                dialog.dismiss();
            }
        });

    }
}
