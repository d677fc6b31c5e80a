/*
 * Binds the rows of a checklist form into a list, with one layout and one binding branch per item
 * view type, from a list of FormListBean items. The constructor registers a layout for each type.
 * convert then fills each recycled view from its bean, and the editable text rows copy each edit
 * back into that bean. The private dialog helpers (value list, month calendar, date-and-time wheel
 * picker) write a chosen value into both the bean and a given TextView. They share dialog and
 * calendar view fields, which must be set before the listeners that read them run. CalcData fills
 * a formula stored in one row's item_data with other rows' values, writes the rounded result into
 * a bean and rebinds the whole list.
 */
package com.norsavel.cms.jtc.f_checklist.adapter;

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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_checklist.bean.CheckListDeatilsResultBean;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.utils.FormulaUtils;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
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
 * Item views are picked by helper.getItemViewType(), which BaseMultiItemQuickAdapter takes from
 * each bean's item type. The number passed to addItemType in the constructor is the value each
 * case in convert switches on.
 */
public class ChecklistDetailsChildInfoAdapter extends BaseMultiItemQuickAdapter<CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean,
        BaseViewHolder> {
    /**
     * Holds the same list reference that is handed to super. convert compares positions against
     * its size to find the last row, and CalcData looks up rows by item_id in it.
     */
    private List<CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean> data;
    private List<Integer> list;
    /**
     * Kept in a field so the list's item click listener, created after the dialog, can dismiss the
     * dialog that showValuesDialog most recently built.
     */
    private AlertDialog dialog;
    /**
     * Assigned from builder.show() only after the date click listener is installed. A date click
     * needs a visible dialog, so the field is set by the time the listener dismisses it.
     */
    private AlertDialog CalendarDialog;
    /**
     * iv_left, iv_right, tv_date, tv_week and monthDateView are found in showDateDialog and read
     * by setOnlistener. That method must therefore run after they are assigned, as it does inside
     * showDateDialog.
     */
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private TextView tv_week;
    /**
     * Holds the dialog that showWarningDialog returns from builder.show(), so both of its buttons
     * can dismiss it.
     */
    private AlertDialog dialogWarning;
    private MonthDateView monthDateView;
    /**
     * Reassigned with a fresh list_dialog inflation on each bind of a type 2 row. showValuesDialog
     * declares a local with the same name, so it never reads this field.
     */
    private View Dialogview;

    /**
     * Holds the last day picked in the calendar as year-month-day, with month and day padded to
     * two digits.
     */
    private String selectionDay = "";


    /**
     * Registers one layout per item view type. Types 2, 3, 4 and 6 share the type1 layout, so
     * those rows differ only in what convert binds into tv_content.
     */
    public ChecklistDetailsChildInfoAdapter(List<CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean> data) {
        super(data);
        this.data = data;
        // Fills the integer list with four fixed values at construction.
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        addItemType(0, R.layout.qa_b_child_type0_item);                   //文本类型
        addItemType(1, R.layout.qa_b_child_type4_item);                   //数字类型
        addItemType(2, R.layout.qa_b_child_type1_item);                   //下拉单选
        addItemType(3, R.layout.qa_b_child_type1_item);                   //日期
        addItemType(4, R.layout.qa_b_child_type1_item);                   //日期和时间
        addItemType(5, R.layout.qa_b_child_type2_item);                   //文本域
        addItemType(6, R.layout.qa_b_child_type1_item);
        addItemType(7, R.layout.qa_b_child_type3_item);                   //子标题
        addItemType(8, R.layout.qa_b_child_type8_item);
        addItemType(9, R.layout.qa_b_child_type9_item);
    }

    /**
     * Runs for each row as it is bound. Because views are recycled, every branch resets
     * visibility, text and checked state from the bean rather than relying on what the view held
     * before. Type 6 has a registered layout but no case, so it reaches default and nothing is
     * bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        switch (helper.getItemViewType()) {
            case 0:                                                   //文本
                TextView tv_required = helper.getView(R.id.tv_required);
                // Any value other than "1" hides the asterisk with INVISIBLE, which keeps its
                // space so titles stay aligned. Because equals is called on the getter's result, a
                // null flag throws.
                if (item.getIs_required().equals("1")) {              //Has * or not
                    tv_required.setVisibility(View.VISIBLE);
                } else {
                    tv_required.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                EditText et_content = helper.getView(R.id.et_content);
                // The watcher copies each change into item_value. This keeps the entry in the
                // bean, so it survives when this view is recycled for another row.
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
                et_content.setText(item.getItem_value());
                // Disabling the field after filling it makes plain text rows read-only here, so
                // the watcher only sees the programmatic setText.
                et_content.setEnabled(false);

                View divideLine0 = helper.getView(R.id.view_divide_line);
                // Hides the divider under the last row only. For example, with five items the view
                // at position 4 has no divider and positions 0 to 3 keep theirs.
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine0.setVisibility(View.GONE);
                } else {
                    divideLine0.setVisibility(View.VISIBLE);
                }
                TextView tv_remarks = helper.getView(R.id.tv_remarks);
                // The remarks label and the bean's remarks are joined with two spaces into one
                // display string.
                tv_remarks.setText(mContext.getResources().getString(R.string.checklist_remarks_title) + "  " + item.getRemarks());
                break;

            // Number rows stay enabled, so user typing flows through the watcher into item_value.
            // Nothing here checks that the text is numeric.
            case 1:                                                   //数字
                TextView td_required3 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {              //Has * or not
                    td_required3.setVisibility(View.VISIBLE);
                } else {
                    td_required3.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                EditText et_content3 = helper.getView(R.id.et_content);
                Utils.replaceTextWatcher(et_content3, new TextWatcher() {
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
                et_content3.setText(item.getItem_value());
                View divideLine3 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine3.setVisibility(View.GONE);
                } else {
                    divideLine3.setVisibility(View.VISIBLE);
                }
                break;

            // Text area rows bind the same way as number rows, but into the type2 layout, and the
            // field stays editable.
            case 5:                                                   //文本域
                TextView td_required2 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {              //Has * or not
                    td_required2.setVisibility(View.VISIBLE);
                } else {
                    td_required2.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                EditText et_content2 = helper.getView(R.id.et_content);
                Utils.replaceTextWatcher(et_content2, new TextWatcher() {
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
                et_content2.setText(item.getItem_value());
                View divideLine2 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine2.setVisibility(View.GONE);
                } else {
                    divideLine2.setVisibility(View.VISIBLE);
                }
                break;

            // Dropdown rows show the stored value, or a hint when it is empty. The choice list is
            // built from item_data in the same ListClass form that showValuesDialog takes.
            case 2:                                                   //下拉单选
                TextView td_required = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {              //Has * or not
                    td_required.setVisibility(View.VISIBLE);
                } else {
                    td_required.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_a_value));
                Dialogview = View.inflate(mContext, R.layout.list_dialog, null);
                // item_data is expected to hold a JSON array that GsonUtil turns into ListClass
                // entries.
                List<ListClass> itemStr = GsonUtil.GsonToList(item.getItem_data(), ListClass.class);
                QAValuesAdapter valuesAdapter = new QAValuesAdapter(itemStr);
                tv_content.setText(item.getItem_value());
                View divideLine = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine.setVisibility(View.GONE);
                } else {
                    divideLine.setVisibility(View.VISIBLE);
                }
                break;
            case 3:                                                   //日期
                TextView td_required4 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {              //Has * or not
                    td_required4.setVisibility(View.VISIBLE);
                } else {
                    td_required4.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                TextView dtatetv_content = helper.getView(R.id.tv_content);
                dtatetv_content.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date));
                // With version 0 the stored string is shown as is. For any other version a
                // non-empty value is shown through CNStr2ENStrNoTime. The bean keeps the
                // unconverted form, so only the display changes.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    dtatetv_content.setText(item.getItem_value());
                } else {
                    // The empty check skips conversion when nothing has been picked, leaving the
                    // hint visible. A null value would throw at isEmpty.
                    if (!item.getItem_value().isEmpty()) {
                        String CnDate = DateFormatUtils.CNStr2ENStrNoTime(item.getItem_value());
                        dtatetv_content.setText(CnDate);
                    } else {
                        dtatetv_content.setText(item.getItem_value());
                    }
                }
                View divideLine4 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine4.setVisibility(View.GONE);
                } else {
                    divideLine4.setVisibility(View.VISIBLE);
                }
                break;
            case 4:                                                   //日期和时间
                TextView td_required5 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {              //Has * or not
                    td_required5.setVisibility(View.VISIBLE);
                } else {
                    td_required5.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                TextView tv_date_and_time = helper.getView(R.id.tv_content);
                tv_date_and_time.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date_and_time));
                // Same version rule as the date row, but it uses CNStr2ENStr, which converts the
                // time part as well, matching what setTime stores.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    tv_date_and_time.setText(item.getItem_value());
                } else {
                    if (!item.getItem_value().isEmpty()) {
                        String CnValue = DateFormatUtils.CNStr2ENStr(item.getItem_value());
                        tv_date_and_time.setText(CnValue);
                    } else {
                        tv_date_and_time.setText(item.getItem_value());
                    }
                }

                View divideLine5 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine5.setVisibility(View.GONE);
                } else {
                    divideLine5.setVisibility(View.VISIBLE);
                }
                break;
            // Subtitle rows show a YES/NO/NA radio group. Their remarks field is hidden and
            // disabled.
            case 7:                                                   //子标题
                helper.setText(R.id.tv_child_name, item.getItem_title_en());
                View view_mid_line = helper.getView(R.id.view_mid_line);
                view_mid_line.setVisibility(View.GONE);
                ExtendedEditText et_add_condition = helper.getView(R.id.et_add_condition);
                et_add_condition.setVisibility(View.GONE);
                // This watcher writes the field's text into remarks, not item_value, so the
                // setText calls below could replace remarks with the labelled display string.
                Utils.replaceTextWatcher(et_add_condition, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setRemarks(s.toString());
                    }
                });
                // Saved before setText and put back afterwards at the restore step. This way the
                // label-plus-remarks text placed in the field does not become the stored remarks.
                String remarks7 = item.getRemarks();
                if (!item.getItem_value().isEmpty()) {
                    et_add_condition.setText(mContext.getResources().getString(R.string.checklist_remarks_title) + "  " + item.getRemarks());
                } else {
                    et_add_condition.setText(mContext.getResources().getString(R.string.checklist_remarks_title));
                }
                item.setRemarks(remarks7);
                et_add_condition.setEnabled(false);
                RadioGroup checkbox = helper.getView(R.id.checkbox);
                RadioButton rb_yes = helper.getView(R.id.rb_yes);
                RadioButton rb_no = helper.getView(R.id.rb_no);
                RadioButton rb_na = helper.getView(R.id.rb_na);
                // Clearing first removes a check left over from the previous row that used this
                // view. Values other than YES, NO or NA, including empty, leave no button checked,
                // and a null value makes the string switch throw.
                checkbox.clearCheck();

                switch (item.getItem_value()) {
                    case "YES":
                        rb_yes.setChecked(true);
                        break;
                    case "NO":
                        rb_no.setChecked(true);
                        break;
                    case "NA":
                        rb_na.setChecked(true);
                        break;
                }

                // Installs the focus and touch listeners that also copy the field's text into
                // remarks.
                setInput(item, et_add_condition);
                break;
            // Read-only rows show item_data itself as the content text, not item_value.
            case 8:
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en())
                        .setText(R.id.tv_content, item.getItem_data());
                View divideLine8 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == (data.size() - 1)) {
                    divideLine8.setVisibility(View.GONE);
                } else {
                    divideLine8.setVisibility(View.VISIBLE);
                }

                break;
            // Like a subtitle row, but the radio buttons are made non-clickable, so the answer is
            // display-only. Remarks are shown in a separate TextView that is hidden when they are
            // empty.
            case 9:
                helper.setText(R.id.tv_child_name, item.getItem_title_en());
                View view_mid_line1 = helper.getView(R.id.view_mid_line);
                view_mid_line1.setVisibility(View.GONE);
                ExtendedEditText et_add_condition3 = helper.getView(R.id.et_add_condition);
                et_add_condition3.setVisibility(View.GONE);
                // Unlike the other branches, this adds the watcher directly instead of going
                // through Utils.replaceTextWatcher.
                et_add_condition3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setRemarks(s.toString());
                    }
                });
                TextView tv_remarks3 = helper.getView(R.id.tv_remarks);
                // Non-empty remarks are shown after the label. Otherwise the view gets only the
                // label and is set to GONE, so the row takes no space for it.
                if (!item.getRemarks().isEmpty()) {
                    tv_remarks3.setText(mContext.getResources().getString(R.string.checklist_remarks_title) + "  " + item.getRemarks());
                    tv_remarks3.setVisibility(View.VISIBLE);
                } else {
                    tv_remarks3.setText(mContext.getResources().getString(R.string.checklist_remarks_title));
                    tv_remarks3.setVisibility(View.GONE);
                }
                et_add_condition3.setEnabled(false);
                RadioGroup checkbox3 = helper.getView(R.id.checkbox);
                RadioButton rb_yes3 = helper.getView(R.id.rb_yes);
                RadioButton rb_no3 = helper.getView(R.id.rb_no);
                RadioButton rb_na3 = helper.getView(R.id.rb_na);
                checkbox3.clearCheck();

                switch (item.getItem_value()) {
                    case "YES":
                        rb_yes3.setChecked(true);
                        break;
                    case "NO":
                        rb_no3.setChecked(true);
                        break;
                    case "NA":
                        rb_na3.setChecked(true);
                        break;
                }
                // Setting clickable to false stops taps from changing the check, so the state
                // always mirrors item_value from the last bind.
                rb_yes3.setClickable(false);
                rb_no3.setClickable(false);
                rb_na3.setClickable(false);

                setInput(item, et_add_condition3);
                break;
            default:
                break;
        }
    }

    //数值列表对话框
    private void showValuesDialog(final View view, final QAValuesAdapter valuesAdapter, final TextView tv_content, final List<ListClass> itemStr, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        // A new dialog replaces the field on every call, so the click listener always dismisses
        // the newest one.
        dialog = new AlertDialog.Builder(mContext).create();
        View Dialogview = View.inflate(mContext, R.layout.list_dialog, null);
        TextView title = Dialogview.findViewById(R.id.title);
        ListView dialog_list = Dialogview.findViewById(R.id.dialog_list);
        title.setText(mContext.getResources().getString(R.string.qa_values));
        dialog_list.setAdapter(valuesAdapter);
        dialog.setView(Dialogview);
        dialog.show();

        // The clicked position indexes itemStr directly, so valuesAdapter must list the same
        // entries in the same order.
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The chosen entry's string form is written both to the TextView and to
                // item_value, so the next bind shows the same text.
                tv_content.setText("" + itemStr.get(i));
                item.setItem_value("" + itemStr.get(i));
                Logger.e("onItemClick", "" + itemStr.get(i));
            }
        });
    }

    //日历
    private void showDateDialog(final TextView tv_date_1, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        // Builds a month calendar dialog. A tapped date is stored in the bean and shown in
        // tv_date_1, and then the dialog closes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        // Passes the header TextViews to the calendar so it can update the shown date and week
        // text.
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                //得到选中的年月日
                int _d = monthDateView.getmSelDay();
                // Pads single-digit days and months, so a day of 7 becomes "07". The selected
                // month is zero-based, so a month index of 8 becomes "09".
                String _day = (_d < 10) ? ("0" + _d) : (_d + "");
                int _m = monthDateView.getmSelMonth() + 1;
                String _month = (_m < 10) ? ("0" + _m) : (_m + "");
                selectionDay = monthDateView.getmSelYear() + "-" + _month + "-" + _day;

                // The bean always keeps the padded year-month-day form, whatever language the
                // display uses.
                item.setItem_value(selectionDay);
                int CurrentSystemVersion = Utils.GetSystemCurrentVersion();
                // Version 0 shows the stored form and version 1 shows it converted. Any other
                // version leaves the TextView unchanged even though the bean was updated.
                if (CurrentSystemVersion == 0) {
                    tv_date_1.setText(selectionDay);
                } else if (CurrentSystemVersion == 1) {
                    String ENData = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    tv_date_1.setText(ENData);
                }

                CalendarDialog.dismiss();
            }
        });
        // Must follow the findViewById calls above, because it reads iv_left, iv_right and
        // monthDateView.
        setOnlistener();
        CalendarDialog = builder.show();
    }

    /**
     * Arrow taps move the calendar one page back or forward through monthDateView.
     */
    private void setOnlistener() {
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

    //日期和时间选择器
    private void showDateAndTimeDialog(TextView tv_date_and_time, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        setTime(tv_date_and_time, item);
    }


    /**
     * Opens a wheel picker that starts at the current time. Its range is limited by startDate and
     * endDate, whose month arguments are zero-based, so 0 and 11 are the first and last month.
     */
    private void setTime(final TextView tv_date_and_time, final CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // In both branches the bean stores DatetoCNDate's form. Only the displayed text is
                // converted, by CNStr2ENStr, when the version is not 0.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    String DateText = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_value(DateText);
                    tv_date_and_time.setText(DateText);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    String DateText = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_value(DateText);
                    String ENDateText = DateFormatUtils.CNStr2ENStr(DateText);
                    tv_date_and_time.setText(ENDateText);
                }
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)//默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    //输入框监听
    private void setInput(final CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item, final ExtendedEditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                System.out.println("===========>>>>>>"+editText.getText().toString());
                item.setRemarks(editText.getText().toString());
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch event unconsumed, so the field's normal touch
                // handling still runs after this listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){

                }
                return false;
            }
        });
    }

    /**
     * Evaluates the formula stored in the row at position and writes the result into item. It
     * expects item_data holding a quoted formula followed by an array of ids, for example
     * {"f":"{0}+{1}","ids":[3,4]}.
     */
    private void CalcData(int position , CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
        String item_data = data.get(position).getItem_data();
        Logger.e("item_data", item_data);
        // Takes the text between the first ":" sequence and the first "," sequence, which is
        // {0}+{1} for the example above. If the closing sequence is missing, the end index is -1
        // and substring throws.
        String substring = item_data.substring(item_data.indexOf("\":\"") + 3, item_data.indexOf("\",\""));
        Logger.e("公式  formula==", substring);
        // Cuts from the first [ up to, but not including, the last }, which is the array [3,4] for
        // the example.
        String substring1 = item_data.substring(item_data.indexOf("["), item_data.lastIndexOf("}"));
        Logger.e("值的Ids  valuesIds==", substring1);
        List<ListClass> valuesIds = GsonUtil.GsonToList(substring1, ListClass.class);
        Logger.e("id的集合= =valuesIdsList", valuesIds.toString());
        List<String> idsValues = new ArrayList<>();
        if (idsValues.size() > 0) {
            idsValues.clear();
        }
        // Values are collected in id order and then row order. A row whose item_id equals an id's
        // string form adds its item_value, so an id that matches two rows adds two values and
        // shifts every later placeholder.
        for (int i = 0; i < valuesIds.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if ((valuesIds.get(i) + "").equals(data.get(j).getItem_id())) {
                    idsValues.add(data.get(j).getItem_value());
                }
            }
        }
        Logger.e("id的值的集合==idsValues.toString()", idsValues.toString());
        // Any value that Utils.isNumeric rejects shows the warning dialog and returns before the
        // formula or the bean are touched.
        for (int b = 0; b < idsValues.size(); b++) {
            if (!Utils.isNumeric(idsValues.get(b))) {
                showWarningDialog();
                return;
            }
        }
        // Each {n} is replaced by the nth collected value, and an empty value becomes 0. For
        // example, {0}+{1} with values "2" and "" becomes 2+0.
        for (int b = 0; b < idsValues.size(); b++) {
            substring = substring.replace("{" + b + "}", ("".equals(idsValues.get(b)) ? "0" : idsValues.get(b) + ""));
        }
        Logger.e("改变完成后的公式=", "" + substring);
        // FormulaUtils evaluates the substituted expression text as a double.
        double calcValues = FormulaUtils.formulaCalc(substring);
        Logger.e("计算后的数值为 calcValues=", "" + calcValues);
        // BigDecimal.valueOf(double) takes the double's shortest decimal form and throws
        // NumberFormatException for NaN or infinity, for example after dividing by zero. Rounding
        // is half up to three places, and toString keeps that scale: 2/3 gives 0.667 and 1.5
        // gives 1.500.
        String scaledValue = BigDecimal.valueOf(calcValues).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        Logger.e("保留三位后的数字=", scaledValue);
        Logger.e("---", "-------------------------改变前--------------------------------");
        for (int k = 0; k < data.size(); k++) {
            Logger.e("data.get(i).getItem_value()", k + data.get(k).getItem_value());
        }
        Logger.e("---", "-------------------------改变前---------------------------------");
        Logger.e("---", "-------------------------改变后---------------------------------");
        // The result goes into the bean passed in, which need not be the row at position whose
        // formula was read.
        item.setItem_value(scaledValue + "");

        for (int k = 0; k < data.size(); k++) {
            Logger.e("data.get(i).getItem_value()", k + data.get(k).getItem_value());
        }
        Logger.e("---", "-------------------------改变后---------------------------------");
        // Rebinds every row so the new value, and any row that displays it, is redrawn from the
        // beans.
        notifyDataSetChanged();
        Logger.e("---", "-------------------------刷新后---------------------------------");
        for (int k = 0; k < data.size(); k++) {
            Logger.e("data.get(i).getItem_value()", k + data.get(k).getItem_value());
        }
        Logger.e("---", "-------------------------刷新后---------------------------------");
    }


    /**
     * Shows the confirm layout with a warning title. Both buttons only dismiss it, so the user
     * returns to the unchanged form.
     */
    public void showWarningDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_title.setText(mContext.getString(R.string.qa_checklist_dialog_warning));
        // builder.show() returns the dialog before the listeners are set, so the field is assigned
        // by the time either button can be tapped.
        dialogWarning = builder.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });
    }

    private void setApprove(TextView tv_approved, TextView tv_approve, TextView tv_is_approved, String mobile_inspected_approve, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
    }

    private void setInspected(TextView tv_inspected, TextView tv_inspect, TextView tv_is_inspected, String mobile_inspected_approve, CheckListDeatilsResultBean.ResultBean.ConditionListBean.FormListBean item) {
    }

    private void showInspectAndApproveTextView(TextView tv_inspected, TextView tv_inspect, TextView tv_is_inspected, String mobile_inspected_approve, boolean isReverse) {
    }
}
