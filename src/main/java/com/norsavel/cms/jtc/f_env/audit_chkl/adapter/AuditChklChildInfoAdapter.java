/*
 * Binds each audit checklist item to a row layout chosen by its item type, and writes every answer
 * straight back into the item beans, so the list passed in holds the results. convert branches on
 * the view type: text fields copy edits into item_value through text watchers, score fields store
 * a number capped by the score parsed from item_data into item_remarks, and value, date and
 * date-time rows open dialogs that set item_value and the row text. All rows read the shared data
 * list to hide the divider on the last row, and they read the type flag and the group position
 * against mData to decide what is editable or visible. CalcData looks up the values of the items a
 * formula refers to, evaluates the formula and stores the rounded result back into a row.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_checklist.adapter.QAValuesAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklConditionResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklYnItemScoreBean;
import com.norsavel.cms.jtc.utils.FormulaUtils;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.norsavel.lib_commons.view.ExtendedEditText;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Multi-type adapter: the base class picks a layout for each ItemsBean from the item type mapped
 * in the constructor, and convert fills the recycled row, so every bind has to set listeners,
 * visibility and text again.
 */
public class AuditChklChildInfoAdapter extends BaseMultiItemQuickAdapter<AuditChklConditionResultBean.ResultBean.ItemsBean, BaseViewHolder> {
    /**
     * Same list handed to the base adapter; read for the last-row divider check and, in CalcData,
     * for lookup by item_id.
     */
    private List<AuditChklConditionResultBean.ResultBean.ItemsBean> data;
    /**
     * List of groups; only its size is read, compared with groupPos to tell whether this adapter
     * shows the last group.
     */
    private List<AuditChklConditionResultBean.ResultBean> mData;
    /**
     * When this is 1, score rows lock their inputs: case 1 disables its text field and case 7
     * disables both radio buttons and the score field.
     */
    private int type;
    /**
     * Index of this adapter's group inside mData.
     */
    private int groupPos;
    /**
     * Values dialog that is currently open; the list click handler dismisses it after a value is
     * picked.
     */
    private AlertDialog dialog;
    /**
     * Warning dialog from showWarningDialog, kept in a field so its button handlers can dismiss
     * it.
     */
    private AlertDialog dialogWarning;
    /**
     * Used as the context for the toast shown when a score is over its limit.
     */
    private BaseActivity activity;
    public AuditChklChildInfoAdapter(List<AuditChklConditionResultBean.ResultBean.ItemsBean> data, List<AuditChklConditionResultBean.ResultBean> mData,
                                     int type, int groupPos, BaseActivity activity) {
        // The base adapter keeps the same list reference, so changes made through the item beans
        // show up in both.
        super(data);
        this.data = data;
        this.type = type;
        this.mData = mData;
        this.groupPos = groupPos;
        this.activity = activity;
        // Layouts by view type; types 2, 3, 4 and 6 share one layout and differ only in what
        // convert binds.
        addItemType(0, R.layout.qa_b_child_type0_item);
        addItemType(1, R.layout.qa_b_child_type4_1item);
        addItemType(2, R.layout.qa_b_child_type1_item);
        addItemType(3, R.layout.qa_b_child_type1_item);
        addItemType(4, R.layout.qa_b_child_type1_item);
        addItemType(5, R.layout.qa_b_child_type2_item);
        addItemType(6, R.layout.qa_b_child_type1_item);
        addItemType(7, R.layout.qa_b_child_type7_item);
        addItemType(8, R.layout.qa_b_child_type8_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AuditChklConditionResultBean.ResultBean.ItemsBean item) {
        // View type comes from the item through the base multi-item adapter, so it selects both
        // the layout and the branch here.
        switch (helper.getItemViewType()) {
            //文本编辑框
            case 0:
                TextView tv_required=helper.getView(R.id.tv_required);
                // Required marker shows only when is_required is exactly "1"; INVISIBLE rather
                // than GONE keeps its space, so titles stay aligned with required rows.
                if(item.getIs_required().equals("1")){
                    tv_required.setVisibility(View.VISIBLE);
                }else{
                    tv_required.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                final EditText et_content = helper.getView(R.id.et_content);
                // afterTextChanged copies every edit into item_value, so the bean holds the answer
                // without a separate save step.
                Utils.replaceTextWatcher(et_content, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_value(s.toString());
                    }
                });
                // Setting the stored text fires the watcher just installed, which writes the same
                // string back into item_value.
                if (!item.getItem_value().isEmpty()) {
                    et_content.setText(item.getItem_value());
                }
                View view = helper.getView(R.id.view_divide_line);
                // Divider is hidden only on the last row: with 5 items, the row at position 4 has
                // no line under it.
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            //带分数输入框的文本输入框
            case 1:
            // Score field for this row; its value goes into item_remarks, while the free text goes
            // into item_value.
            final ExtendedEditText et_content1_1 = helper.getView(R.id.et_num);
                // item_data is JSON holding the maximum score and an optional tip for this row.
                final AuditChklYnItemScoreBean scoreBeans= GsonUtil.GsonToBean(item.getItem_data(),AuditChklYnItemScoreBean.class);
                // setGone takes a visible flag, so the title is removed from the layout only when
                // it is empty.
                if(item.getItem_title().isEmpty()){
                    helper.setGone(com.norsavel.lib_commons.R.id.tv_title,false);
                }else{
                    helper.setGone(com.norsavel.lib_commons.R.id.tv_title,true);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }

                final EditText et_content1 = helper.getView(R.id.et_content);
                Utils.replaceTextWatcher(et_content1, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_value(s.toString());
                    }
                });
                Utils.replaceTextWatcher(et_content1_1, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Entry is compared as an int with the score: with score "10", typing "15"
                        // shows the toast, resets the field to "10" and stores "10". That setText
                        // runs this watcher again with "10", which is not greater, so "10" is
                        // stored once more. Clearing the field stores "".
                        if(!s.toString().isEmpty()) {
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(scoreBeans.getScore())) {
                                ToastUtils.toastStr(activity, mContext.getResources().getString(R.string.value_entered_cannot_exceed_base_value));
                                et_content1_1.setText(scoreBeans.getScore());
                                item.setItem_remarks(scoreBeans.getScore());
                            } else {
                                item.setItem_remarks(s.toString());
                            }
                        }else{
                            item.setItem_remarks(s.toString());
                        }

                    }
                });
                    // Saved score is restored only after the watcher is in place, so the restore
                    // goes through the same clamp.
                    if (!item.getItem_remarks().isEmpty()) {
                        et_content1_1.setText(item.getItem_remarks());
                    }


                // Tip from item_data becomes the hint; the default prompt is used when the tip is
                // empty.
                if (!scoreBeans.getTips().isEmpty()){
                    et_content1.setHint(scoreBeans.getTips());
                }else {
                    et_content1.setHint(mContext.getResources().getString(R.string.qa_checklist_please_enter_content));
                }
                if (!item.getItem_value().isEmpty()) {
                    et_content1.setText(item.getItem_value());
                }

               View view1 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view1.setVisibility(View.GONE);
                } else {
                    view1.setVisibility(View.VISIBLE);
                }
                // Maximum is shown next to the input, for example "/ 10".
                helper.setText(R.id.tv_total_num,"/ " + scoreBeans.getScore());
                // Only the free-text field is disabled here; the score field keeps the listeners
                // set up by setInput.
                if ( type == 1){
                    et_content1.setEnabled(false);
                }
                // Adds a focus listener that copies the score text into item_remarks.
                setInput(item, et_content1_1);
                // setGone(…, true) shows the score block, so it appears for every group except the
                // last one: with 3 groups, groups 0 and 1 show it and group 2 hides it.
                if(groupPos != (mData.size()-1)){
                    helper.setGone(R.id.ll_score_content,true);
                }else{
                    helper.setGone(R.id.ll_score_content,false);
                }
                break;
            //Select A Value
            case 2:
                // Pick-one-value row: the options come from item_data and are chosen from a list
                // dialog.
                TextView tv_required2=helper.getView(R.id.tv_required);
                if(item.getIs_required().equals("1")){
                    tv_required2.setVisibility(View.VISIBLE);
                }else{
                    tv_required2.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                final TextView tv_content2 = helper.getView(R.id.tv_content);
                tv_content2.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_a_value));
                Dialogview = View.inflate(mContext, R.layout.list_dialog, null);
                // Options are parsed from item_data as a ListClass list, and an adapter for them
                // is built on every bind for the dialog to use.
                final List<ListClass> listClasses = GsonUtil.GsonToList(item.getItem_data(), ListClass.class);
                final QAValuesAdapter mqaQaValuesAdapter = new QAValuesAdapter(listClasses);
                tv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showValuesDialog(Dialogview, mqaQaValuesAdapter, tv_content2, listClasses, item);
                    }
                });
                // Chosen value is stored as text, so it can be shown again as it is.
                if (!item.getItem_value().isEmpty()) {
                    tv_content2.setText(item.getItem_value());
                }
                View view2 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view2.setVisibility(View.GONE);
                } else {
                    view2.setVisibility(View.VISIBLE);
                }

                break;
            //日期选择
            case 3:
                // Date row: showDateDialog stores year-month-day with dashes in item_value,
                // whatever form is shown on screen.
                TextView tv_required3=helper.getView(R.id.tv_required);
                if(item.getIs_required().equals("1")){
                    tv_required3.setVisibility(View.VISIBLE);
                }else{
                    tv_required3.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                final TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date));
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog(tv_content, item);
                    }
                });
                // Stored string is shown as it is when the version is 0; otherwise it is converted
                // for display with CNStr2ENStrNoTime, and item_value stays in the stored form.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content.setText(item.getItem_value());
                    }
                } else {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content.setText(DateFormatUtils.CNStr2ENStrNoTime(item.getItem_value()));
                    }
                }
                View view3 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view3.setVisibility(View.GONE);
                } else {
                    view3.setVisibility(View.VISIBLE);
                }
                break;
            //日期时间选择
            case 4:
                // Date-time row: setTime stores the DatetoCNDate form in item_value and converts
                // it with CNStr2ENStr only for display when the version is not 0.
                TextView tv_required4=helper.getView(R.id.tv_required);
                if(item.getIs_required().equals("1")){
                    tv_required4.setVisibility(View.VISIBLE);
                }else{
                    tv_required4.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                final TextView tv_content1 = helper.getView(R.id.tv_content);
                tv_content1.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date_and_time));
                tv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateAndTimeDialog(tv_content1, item);
                    }
                });
                if (Utils.GetSystemCurrentVersion() == 0) {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content1.setText(item.getItem_value());
                    }
                } else {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content1.setText(DateFormatUtils.CNStr2ENStr(item.getItem_value()));
                    }
                }
                View view4 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view4.setVisibility(View.GONE);
                } else {
                    view4.setVisibility(View.VISIBLE);

                }
                break;
            //带计算按钮的文本编辑框
            case 5:
                // Text row with a calculate button; its value is kept in item_value like case 0.
                TextView tv_required5=helper.getView(R.id.tv_required);
                if(item.getIs_required().equals("1")){
                    tv_required5.setVisibility(View.VISIBLE);
                }else{
                    tv_required5.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                final EditText et_content5 = helper.getView(R.id.et_content);
                Utils.replaceTextWatcher(et_content5, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_value(s.toString());
                    }
                });
                if (!item.getItem_value().isEmpty()) {
                    et_content5.setText(item.getItem_value());
                }
                View view5 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view5.setVisibility(View.GONE);
                } else {
                    view5.setVisibility(View.VISIBLE);
                }
                // Registers bt_calc with the base adapter's child-click mechanism, so the press is
                // delivered to whatever child click listener the host sets on this adapter;
                // nothing is computed here.
                helper.addOnClickListener(R.id.bt_calc);
                break;
            // Type 6 binds nothing, so the row shows its layout as inflated.
            case 6:

                break;
            //Yes or No 带分数输入框
            case 7:
                // Yes/No row with a score field; both parts write into the same item, the answer
                // into item_value and the score into item_remarks.
                final LinearLayout linearLayout = helper.getView(R.id.ll_score_content);
                final AuditChklYnItemScoreBean bean2=GsonUtil.GsonToBean(item.getItem_data(),AuditChklYnItemScoreBean.class);
                // failure_flag "1" hides the score block with INVISIBLE, which keeps the row
                // height unchanged.
                if(bean2.getFailure_flag().equals("1")){
                    linearLayout.setVisibility(View.INVISIBLE);
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_child_name,item.getItem_title())
                        .setText(R.id.tv_total_num ,"/ " + bean2.getScore());
                final ExtendedEditText et_num = helper.getView(R.id.et_num);
                // Same cap as case 1, here against bean2's score.
                Utils.replaceTextWatcher(et_num, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(!s.toString().isEmpty()) {
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(bean2.getScore())) {
                                ToastUtils.toastStr(activity, mContext.getResources().getString(R.string.value_entered_cannot_exceed_base_value));
                                et_num.setText(bean2.getScore());
                                item.setItem_remarks(bean2.getScore());
                            } else {
                                item.setItem_remarks(s.toString());
                            }
                        }else{
                            item.setItem_remarks(s.toString());
                        }
                    }
                });
                    // Saved score is restored after the watcher is attached, so it passes through
                    // the same check.
                    if (!item.getItem_remarks().isEmpty()) {
                        et_num.setText(item.getItem_remarks());
                    }

                RadioGroup rg = helper.getView(R.id.checkbox);
                final RadioButton rb_yes = helper.getView(R.id.rb_yes);
                RadioButton rb_no = helper.getView(R.id.rb_no);
                // Listener is replaced before clearCheck. clearCheck fires it with -1, which
                // matches neither case, so item_value is not erased. The setChecked call below
                // then fires it with the stored answer, which writes the same value back.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_yes:
                                item.setItem_value("YES");
                                break;
                            case R.id.rb_no:
                                item.setItem_value("NO");
                                break;
                        }
                    }
                });
                // Stored answer must be exactly "YES" or "NO" to check a button; any other string
                // leaves both unchecked after clearCheck.
                String ynValue = item.getItem_value();
                rg.clearCheck();
                switch (ynValue) {
                    case "YES":
                        rb_yes.setChecked(true);
                        break;
                    case "NO":
                        rb_no.setChecked(true);
                        break;
                }
                // Same focus listener as case 1, saving the score text into item_remarks.
                setInput(item,et_num);
                if ( type == 1){
                    rb_yes.setClickable(false);
                    rb_no.setClickable(false);
                    et_num.setEnabled(false);
                }
                break;
            case 8:
                // Display-only row: item_data is shown as plain text under the title, and nothing
                // is written back to the item.
                helper.setText(R.id.tv_content, item.getItem_data());
                if (Utils.GetSystemCurrentVersion() == 0){
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }
                View view7 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    view7.setVisibility(View.GONE);
                } else {
                    view7.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }
    /**
     * View inflated from the list dialog layout on each type-2 bind and passed to
     * showValuesDialog, which inflates and shows its own copy of that layout.
     */
    private View Dialogview;
    /**
     * Builds a new dialog on every tap, listing the options through the given adapter. Picking
     * option n dismisses the dialog and writes the string form of itemStr.get(n) into both the row
     * text and item_value.
     */
    private void showValuesDialog(View view, QAValuesAdapter adapter, final TextView tv_content0, final List<ListClass> itemStr, final AuditChklConditionResultBean.ResultBean.ItemsBean item) {
        dialog = new AlertDialog.Builder(mContext).create();
        View dialogview = View.inflate(mContext, R.layout.list_dialog, null);
        TextView title = (TextView) dialogview.findViewById(R.id.title);
        ListView dialog_list = (ListView) dialogview.findViewById(R.id.dialog_list);
        title.setText(mContext.getResources().getString(R.string.qa_values));
        dialog_list.setAdapter(adapter);
        dialog.setView(dialogview);
        dialog.show();
        // Listener is set after show; no item can be tapped before this method returns, so no
        // click is lost.
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tv_content0.setText(itemStr.get(position) + "");
                item.setItem_value(itemStr.get(position) + "");
                Logger.e("onItemClick", itemStr.get(position) + "");
            }
        });
    }

    //单日期选择
    private String selectionDay = "";
    /**
     * These fields point at the views of the most recently opened calendar dialog; each
     * showDateDialog call overwrites them.
     */
    private ImageView iv_left;
    private TextView tv_date;
    private TextView tv_week;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private AlertDialog CalendarDialog;
    /**
     * Inflates the calendar, links it to its date and week labels, and on a date tap stores and
     * shows the chosen day. The dialog then closes.
     */
    private void showDateDialog(final TextView tv_content, final AuditChklConditionResultBean.ResultBean.ItemsBean item) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                String day = "";
                String month = "";
                // Day and month are zero-padded to two digits; getmSelMonth is zero-based, so
                // month index 2 becomes "03" and day 7 becomes "07".
                if (monthDateView.getmSelDay() < 10) {
                    day = 0 + "" + monthDateView.getmSelDay();
                } else {
                    day = monthDateView.getmSelDay() + "";
                }
                if ((monthDateView.getmSelMonth() + 1) < 10) {
                    month = 0 + "" + (monthDateView.getmSelMonth() + 1);
                } else {
                    month = (monthDateView.getmSelMonth() + 1) + "";
                }
                // Stored form is year-month-day with dashes, the form that case 3 shows when the
                // version is 0.
                selectionDay = monthDateView.getmSelYear() + "-" + month + "-" + day;
                item.setItem_value(selectionDay);
                // Version 0 shows the stored string and version 1 a converted one; any other
                // version leaves the row text unchanged, although item_value has already been
                // updated.
                int version = Utils.GetSystemCurrentVersion();
                if (version == 0) {
                    tv_content.setText(selectionDay);
                } else if (version == 1) {
                    String endate = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    tv_content.setText(endate);
                }
                // CalendarDialog is assigned after builder.show below; a date can only be tapped
                // once the dialog is showing, so the field is set by then.
                CalendarDialog.dismiss();
            }
        });
        // Must run after the view fields above are assigned, because setOnlistener reads iv_left,
        // iv_right and monthDateView.
        setOnlistener();
        CalendarDialog = builder.show();
    }

    /**
     * Left and right arrows page the calendar one step back or forward through MonthDateView.
     */
    private void setOnlistener() {
        //左右处理
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });

    }
    //时间选择
    private void showDateAndTimeDialog(final TextView tv_content, final AuditChklConditionResultBean.ResultBean.ItemsBean item) {
        // Date-time selection goes straight to the picker built in setTime.
        setTime(tv_content, item);
    }

    /**
     * Builds and shows a new picker on each call. It starts at the current time, offers year,
     * month, day, hour and minute but no seconds, and closes when the user taps outside it.
     */
    private void setTime(final TextView tv_content1, final AuditChklConditionResultBean.ResultBean.ItemsBean item) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //月份从0开始
        startDate.set(1990, 0, 1);
        // Calendar months are zero-based, so 11 is the last month and the range ends on the last
        // day of that year.
        endDate.set(2100, 11, 31);
        TimePickerView pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // item_value always receives the DatetoCNDate string; only the text shown on
                // screen depends on the version.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    String data = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_value(data);
                    tv_content1.setText(data);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    String data = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_value(data);
                    String timeStr = DateFormatUtils.CNStr2ENStr(data);
                    tv_content1.setText(timeStr);
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText(("Sure"))//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        // Shown as a dialog because isDialog(true) is set on the builder.
        pvCustomTime.show();
    }

    /**
     * Shared by the score fields of cases 1 and 7. On any focus change, gained or lost, the
     * current text is copied into item_remarks; this copy does not pass through the score cap.
     */
    private void setInput(final AuditChklConditionResultBean.ResultBean.ItemsBean item, final ExtendedEditText et_content) {
        //监听edittext的焦点
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("===========>>>>>>" + et_content.getText().toString());
                item.setItem_remarks(et_content.getText().toString());
            }
        });
        //监听edittext的触摸
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every branch only breaks, so the listener never consumes a touch.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:  //手指按下
                        break;
                    case MotionEvent.ACTION_MOVE: //手指移动
                        break;
                    case MotionEvent.ACTION_UP:   //手指放开
                        break;

                    case MotionEvent.ACTION_CANCEL://失去手势焦点
                        break;
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // the cursor still work.
                return false;
            }
        });
    }
    /**
     * item_data is read as a JSON-like string. The formula is the text between the first `":"` and
     * the first `","`, and the ids run from the first '[' up to, not including, the last '}'. For
     * {"formula":"{0}+{1}","ids":[3,4]} that gives "{0}+{1}" and "[3,4]".
     */
    private void CalcData(int position, AuditChklConditionResultBean.ResultBean.ItemsBean item){

        String formulaAll=data.get(position).getItem_data();
        Logger.e("item_data",formulaAll);
        String formula=formulaAll.substring(formulaAll.indexOf("\":\"")+3,formulaAll.indexOf("\",\""));   // 提取公式
        Logger.e("公式  formula==",formula);
        String ids=formulaAll.substring(formulaAll.indexOf("["),formulaAll.lastIndexOf("}"));           //提取id集合
        Logger.e("值的Ids  valuesIds==",ids);

        //获取控件中的值
        List<ListClass> valuesIdsList = GsonUtil.GsonToList(ids, ListClass.class);  //id集合
        // Ids are parsed as a ListClass list; their string forms are compared with item_id below.
        Logger.e("id的集合= =valuesIdsList",valuesIdsList.toString());
        List<String> idsValues = new ArrayList<>();
        if (idsValues.size()>0){
            idsValues.clear();
        }
        // For each id in formula order, every item is scanned, and each item whose item_id equals
        // the id's string form adds its value. Placeholder {i} therefore takes the i-th value
        // collected; an id with no matching item adds nothing, and later values move down one
        // index.
        for(int i=0;i<valuesIdsList.size();i++){      //数组长度
            for(int j=0;j<data.size();j++){
                if((valuesIdsList.get(i)+"").equals(data.get(j).getItem_id())){
                    idsValues.add(data.get(j).getItem_value());
                }
            }
        }

        Logger.e("id的值的集合==idsValues.toString()",idsValues.toString());
        //判断集合中有空、null、非数字
        for(int i=0;i<idsValues.size();i++){
            // A single value that fails Utils.isNumeric stops the calculation with the warning
            // dialog, before the formula or the item is changed.
            if(!Utils.isNumeric(idsValues.get(i))){
                showWarningDialog();
                return;
            }
        }
        //改变公式
        for(int i=0;i<idsValues.size();i++){
            // Each {i} is replaced by the i-th value: with values "2" and "3", "{0}+{1}" becomes
            // "2+3" before evaluation.
            if (idsValues.get(i)==""){
                formula=formula.replace("{"+i+"}", "" + 0);
            }else{
                formula=formula.replace("{"+i+"}", "" + idsValues.get(i));
            }

        }
        Logger.e("改变完成后的公式=","" + formula);

        //公式计算
        double calcValues=FormulaUtils.formulaCalc(formula);
        // FormulaUtils evaluates the substituted expression to a double.
        Logger.e("计算后的数值为 calcValues=","" + calcValues);
        // Double is rounded half-up to three decimals for storage: 5.0 becomes "5.000" and one
        // third becomes "0.333".
        BigDecimal bigDecimal = new BigDecimal(calcValues);
        String s = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        Logger.e("保留三位后的数字=",s);

        Logger.e("---","-------------------------改变前--------------------------------");
        for(int i=0;i<data.size();i++){
            Logger.e("data.get(i).getItem_value()",i+data.get(i).getItem_value());
        }
        Logger.e("---","-------------------------改变前---------------------------------");
        Logger.e("---","-------------------------改变后---------------------------------");
        //计算数组中的值进行改变
        item.setItem_value(""+s);
        // Only the item passed in is changed; the loops around it log every value before and
        // after.
        for(int i=0;i<data.size();i++){
            Logger.e("data.get(i).getItem_value()",i+data.get(i).getItem_value());
        }

        Logger.e("---","-------------------------改变后---------------------------------");
        // Rebinding all rows lets convert show the new item_value through its setText calls.
        notifyDataSetChanged();
        Logger.e("---","-------------------------刷新后---------------------------------");
        for(int i=0;i<data.size();i++){
            Logger.e("data.get(i).getItem_value()",i+data.get(i).getItem_value());

        }
        Logger.e("---","-------------------------刷新后---------------------------------");
    }







    /**
     * Shows the confirm layout with the checklist warning title; both buttons only dismiss it, and
     * no result is sent back to CalcData, which has already returned.
     */
    public void showWarningDialog() {
        AlertDialog.Builder builder;
        AlertDialog builderDialog;
        //自定义dialog中的view
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        builder = new AlertDialog.Builder(mContext);
        builder.setView(dialog);
        TextView tv_dialog_cancle = (TextView) dialog.findViewById(R.id.tv_dialog_cancle);
        TextView tv_dialog_confirm = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(mContext.getString(R.string.qa_checklist_dialog_warning));
        // builder.show creates and shows the dialog at once; it is stored in dialogWarning so both
        // click handlers can close it.
        builderDialog = builder.show();
        dialogWarning=builderDialog;
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogWarning.dismiss();
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });
    }


}
