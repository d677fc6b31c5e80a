/*
 * Binds a list of checklist form-item beans to rows whose layout is picked by each bean's integer
 * item type, and keeps the user's answers in those beans rather than in the views. Editable rows
 * copy input straight into their bean: text watchers for typed values, a radio group for
 * yes/no/NA, and dialogs for list values, calendar dates and date-time wheels that also update the
 * row's text. Formula rows get a calc button; CalcData takes the formula from a row's item_data,
 * fills its placeholders with the values of the items it references, rounds the result to three
 * places, stores it and rebinds the list. Dialog and calendar views are held in fields that are
 * reassigned each time a dialog opens, and callbacks read them later.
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
import com.norsavel.cms.jtc.f_checklist.bean.CheckListConditionResultBean;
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
 * Multi-type adapter: the library picks the layout from each bean's item type, and convert then
 * branches on the same number. The list passed in is kept as data and given to super, so index
 * checks against data.size() line up with the adapter's rows.
 */
public class ChecklistChildInfoAdapter extends BaseMultiItemQuickAdapter<CheckListConditionResultBean.ResultBean.FormListBean, BaseViewHolder> {
    private View Dialogview;
    /**
     * Same list object the adapter displays; convert uses its size to find the last row, and
     * CalcData reads items from it by index and searches it by item id.
     */
    private List<CheckListConditionResultBean.ResultBean.FormListBean> data;
    /**
     * Holds the list dialog opened most recently by showValuesDialog; the item-click handler
     * dismisses whatever this field refers to at click time.
     */
    private AlertDialog dialog;
    /**
     * Set on each showWarningDialog call; both of that dialog's buttons dismiss through it.
     */
    private AlertDialog dialogWarning;
    /**
     * The calendar views below are reassigned from a freshly inflated layout on every
     * showDateDialog call, and setOnlistener reads them, so it can only run after that assignment.
     */
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private TextView tv_week;
    private MonthDateView monthDateView;
    /**
     * Last date chosen in the calendar, formatted year-month-day with month and day zero-padded to
     * two digits.
     */
    private String selectionDay = "";
    /**
     * The calendar dialog returned by builder.show(); the date-click callback dismisses it once a
     * date is taken.
     */
    private AlertDialog showDateDialog;
    private List<Integer> list;

    /**
     * Registers one layout per item type. Types 2, 3, 4 and 6 share the same layout, and types 0
     * and 1 use different layouts even though convert binds them the same way.
     */
    public ChecklistChildInfoAdapter(List<CheckListConditionResultBean.ResultBean.FormListBean> data) {
        super(data);

        this.data = data;
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        // Item types as convert treats them: 0 and 1 free text, 2 pick from a value list, 3 date,
        // 4 date and time, 5 formula with a calc button, 7 yes/no/NA with remarks, 8 read-only
        // description.
        addItemType(0, R.layout.qa_b_child_type0_item);
        addItemType(1, R.layout.qa_b_child_type4_item);
        addItemType(2, R.layout.qa_b_child_type1_item);
        addItemType(3, R.layout.qa_b_child_type1_item);
        addItemType(4, R.layout.qa_b_child_type1_item);
        addItemType(5, R.layout.qa_b_child_type2_item);
        addItemType(6, R.layout.qa_b_child_type1_item);
        addItemType(7, R.layout.qa_b_child_type3_item);
        addItemType(8, R.layout.qa_b_child_type8_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckListConditionResultBean.ResultBean.FormListBean item) {
        final CheckListConditionResultBean.ResultBean.FormListBean bean = item;
        switch (holder.getItemViewType()) {
            case 0://文本
                final TextView tv_required = holder.getView(R.id.tv_required);
                // Only the exact string "1" shows the required marker, and is_required must not be
                // null or equals throws. INVISIBLE keeps the marker's space, so titles stay
                // aligned whether or not it shows.
                if (item.getIs_required().equals("1")){
                    tv_required.setVisibility(View.VISIBLE);
                }else {
                    tv_required.setVisibility(View.INVISIBLE);
                }

                // A result of 0 selects item_title and any other value selects item_title_en.
                // Every titled branch below uses the same rule.
                if (Utils.GetSystemCurrentVersion()==0){
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                }else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                final EditText et_content = holder.getView(R.id.et_content);
                //给输入框添加内容变化监听,数据存在bean类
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
                //判断是否存在评价项的值
                if (!item.getItem_value().isEmpty()){
                    et_content.setText(item.getItem_value());
                } else {
                    et_content.setText("");
                }
                //分割线特殊处理
                View view_divide_line = holder.getView(R.id.view_divide_line);
                // Hides the divider only under the last row. With five items, the row at adapter
                // position 4 hides it and positions 0 to 3 show it.
                if (holder.getAdapterPosition() == (data.size() - 1)) {
                    view_divide_line.setVisibility(View.GONE);
                } else {
                    view_divide_line.setVisibility(View.VISIBLE);
                }

                break;
            // Bound exactly like type 0, with the same views, watcher and divider rule, but using
            // this type's own layout.
            case 1:
                TextView tv_required1 = holder.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")){
                    tv_required1.setVisibility(View.VISIBLE);
                }else {
                    tv_required1.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                final EditText et_content1 = holder.getView(R.id.et_content);
                //给输入框添加内容变化监听,数据存在bean类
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
                //判断是否存在评价项的值
                if (!item.getItem_value().isEmpty()){
                    et_content1.setText(item.getItem_value());
                } else {
                    et_content1.setText("");
                }
                //分割线特殊处理
                View view_divide_line1 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == (data.size() - 1)) {
                    view_divide_line1.setVisibility(View.GONE);
                } else {
                    view_divide_line1.setVisibility(View.VISIBLE);
                }
                break;

            // Value-list row: tap the text to choose one entry, and the entry's string form
            // becomes item_value.
            case 2://Value
                TextView tv_required2 = holder.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")){
                    tv_required2.setVisibility(View.VISIBLE);
                }else {
                    tv_required2.setVisibility(View.INVISIBLE);
                }

                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                final TextView tv_content = holder.getView(R.id.tv_content);

                //默认placeholder提示信息
                tv_content.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_a_value));
                //值点击事件处理
                Dialogview = View.inflate(mContext, R.layout.list_dialog, null);
                //选择值列表数据处理
                List<ListClass> listClasses = GsonUtil.GsonToList(item.getItem_data(), ListClass.class);
                final QAValuesAdapter mqaQaValuesAdapter = new QAValuesAdapter(listClasses);
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showValuesDialog(Dialogview, mqaQaValuesAdapter, tv_content, listClasses, item);
                    }
                });

                //判断是否已经存在值
                if (!item.getItem_value().isEmpty()) {
                    tv_content.setText(item.getItem_value());
                } else {
                    tv_content.setText("");
                }

                //分割线特殊处理
                View view_divide_line2 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == (data.size() - 1)) {
                    view_divide_line2.setVisibility(View.GONE);
                } else {
                    view_divide_line2.setVisibility(View.VISIBLE);
                }

                break;

            // Date row: item_value always holds the year-month-day form written by showDateDialog,
            // and any English wording is produced only for display.
            case 3://日期
                TextView tv_required3 = holder.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")){
                    tv_required3.setVisibility(View.VISIBLE);
                }else {
                    tv_required3.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                final TextView tv_content2 = holder.getView(R.id.tv_content);
                //设置默认placeholder提示信息
                tv_content2.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date));
                //日期点击事件处理
                tv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDateDialog(tv_content2, item);
                    }
                });

                //判断是否已经存在日期，进行日期显示
                tv_content2.setText("");
                if (Utils.GetSystemCurrentVersion() == 0) {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content2.setText(item.getItem_value());
                    }
                } else {//英文
                    if (!item.getItem_value().isEmpty()) {
                        // Converts only the displayed text; the bean keeps its stored form, so
                        // switching display language does not change saved data.
                        String enStr = DateFormatUtils.CNStr2ENStrNoTime(item.getItem_value());
                        tv_content2.setText(enStr);
                    }
                }

                //分割线特殊处理
                View view_divide_line3 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == (data.size() - 1)) {
                    view_divide_line3.setVisibility(View.GONE);
                } else {
                    view_divide_line3.setVisibility(View.VISIBLE);
                }

                break;

            // Date-and-time row: item_value holds the form produced by DatetoCNDate in setTime.
            // The English display uses the variant of the converter that keeps the time, while
            // type 3 uses the NoTime one.
            case 4://日期和时间
                TextView tv_required4 = holder.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")){
                    tv_required4.setVisibility(View.VISIBLE);
                }else {
                    tv_required4.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                final TextView tv_content1 = holder.getView(R.id.tv_content);
                //设置默认placeholder提示信息
                tv_content1.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date_and_time));
                //日期和时间点击事件处理
                tv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDateAndTimeDialog(tv_content1, item);
                    }
                });

                //判断是否已经存在日期，进行日期显示
                tv_content1.setText("");
                if (Utils.GetSystemCurrentVersion() == 0) {
                    if (!item.getItem_value().isEmpty()) {
                        tv_content1.setText(item.getItem_value());
                    }
                } else {//英文
                    if (!item.getItem_value().isEmpty()) {
                        String enStr = DateFormatUtils.CNStr2ENStr(item.getItem_value());
                        tv_content1.setText(enStr);
                    }
                }
                //分割线特殊处理
                View view_divide_line4 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == (data.size() - 1)) {
                    view_divide_line4.setVisibility(View.GONE);
                } else {
                    view_divide_line4.setVisibility(View.VISIBLE);
                }
                break;
            // Formula row: the value can be typed directly or produced by the calc button, and
            // both write to item_value.
            case 5://公式

                TextView tv_required5 = holder.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")){
                    tv_required5.setVisibility(View.VISIBLE);
                }else {
                    tv_required5.setVisibility(View.INVISIBLE);
                }
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());

                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());

                }

                final EditText et_content2 = holder.getView(R.id.et_content);
                //给输入框添加内容变化监听,数据存在bean类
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
                //判断是否存在评价项的值
                if (!item.getItem_value().isEmpty()) {
                    et_content2.setText(item.getItem_value());
                } else {
                    et_content2.setText("");
                }
                //分割线特殊处理
                View view_divide_line5 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == data.size() - 1) {
                    view_divide_line5.setVisibility(View.GONE);
                } else {
                    view_divide_line5.setVisibility(View.VISIBLE);
                }
                //公式类型添加计算按钮点击事件
                holder.addOnClickListener(R.id.bt_calc);
                break;

            // Check-mark row: the answer goes into item_value as "YES", "NO" or "NA", and free
            // text goes into remarks instead of item_value.
            case 7://checkMark
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(R.id.tv_child_name, item.getItem_title());
                } else {
                    holder.setText(R.id.tv_child_name, item.getItem_title_en());
                }
                holder.getView(R.id.view_mid_line).setVisibility(View.GONE);
                final ExtendedEditText et_add_condition = holder.getView(R.id.et_add_condition);
                //给输入框添加内容变化监听,数据存在bean类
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

                //判断是否存在评价项的值
                et_add_condition.setText(item.getRemarks());

                RadioGroup checkbox = holder.getView(R.id.checkbox);
                final RadioButton rb_yes = holder.getView(R.id.rb_yes);
                final RadioButton rb_no = holder.getView(R.id.rb_no);
                final RadioButton rb_na = holder.getView(R.id.rb_na);
                // The listener is attached before clearCheck below. clearCheck reports checkedId
                // -1, which matches no case, so clearing the view leaves item_value unchanged.
                checkbox.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_yes:
                                item.setItem_value("YES");
                                break;
                            case R.id.rb_no:
                                item.setItem_value("NO");
                                break;
                            case R.id.rb_na:
                                item.setItem_value("NA");
                                break;
                        }
                    }
                });

                //判断是否存在选中值
                checkbox.clearCheck();
                // A switch on a String throws if item_value is null. Any value other than the
                // three answers leaves the group with nothing checked.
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
                // Adds a focus listener that also copies the field's text into remarks.
                setInput(bean, et_add_condition);
                break;

            // Display-only row: item_data is shown as text with no input, and the bean is never
            // changed here.
            case 8://说明显示
                holder.setText(R.id.tv_content, item.getItem_data());
                if (Utils.GetSystemCurrentVersion() == 0) {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title());
                } else {
                    holder.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                }
                //分割线特殊处理
                View view_divide_line8 = holder.getView(R.id.view_divide_line);
                if (holder.getAdapterPosition() == data.size() - 1) {
                    view_divide_line8.setVisibility(View.GONE);
                } else {
                    view_divide_line8.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * Builds a new dialog on each tap from its own inflated layout and shows it with the given
     * list adapter. The click handler is attached after show(), which still works because clicks
     * are delivered later on the UI thread.
     */
    private void showValuesDialog(View Dialogview, QAValuesAdapter mqaQaValuesAdapter, final TextView tv_content, final List<ListClass> itemStr, final CheckListConditionResultBean.ResultBean.FormListBean item) {
        dialog = new AlertDialog.Builder(mContext).create();
        View dialogView = View.inflate(mContext, R.layout.list_dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.title);
        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_list);
        textView.setText(mContext.getResources().getString(R.string.qa_values));
        listView.setAdapter(mqaQaValuesAdapter);
        dialog.setView(dialogView);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(dialog != null){
                    dialog.dismiss();
                }
                // The "" + concatenation uses ListClass.toString(), so that method decides both
                // the text shown and the stored value. Position i indexes itemStr, which is the
                // same list the adapter was built from.
                tv_content.setText("" + itemStr.get(i));
                item.setItem_value("" + itemStr.get(i));
                Logger.e("onItemClick", "" + itemStr.get(i));
            }
        });
    }

    /**
     * 选择日期
     *
     * @param tv_content2
     */
    private void showDateDialog(final TextView tv_content2, CheckListConditionResultBean.ResultBean.FormListBean item) {

        // Each call inflates a new calendar layout and rebinds the view fields to it. The date
        // listener and the arrow listeners are then attached to these new views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);

        //设置控件
        monthDateView.setTextView(tv_date, tv_week);
        //设置日期点击事件

        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                // Zero-pads the day and the month to two digits. The month getter is zero-based,
                // so year Y, month index 2 and day 5 give "Y-03-05".
                int val_i = monthDateView.getmSelDay();
                String day_str = "";
                if(val_i < 10){
                    day_str = "0" + val_i;
                }else{
                    day_str = "" + val_i;
                }
                int val_x = monthDateView.getmSelMonth() + 1;
                String mouth_str = "";
                if(val_x < 10){
                    mouth_str = "0" + val_x;
                }else{
                    mouth_str = "" + val_x;
                }
                selectionDay = monthDateView.getmSelYear() + "-" + mouth_str + "-" + day_str;
                // The bean is updated before any display text is set, so the stored value stays in
                // the padded numeric form whatever the language.
                item.setItem_value(selectionDay);

                // Version 0 shows the raw string and 1 shows the English conversion; any other
                // value updates the bean but leaves the text unchanged.
                int version = Utils.GetSystemCurrentVersion();
                if (version == 0) {//中文
                    tv_content2.setText(selectionDay);
                } else if (version == 1) {//英文
                    String enStr = "";
                    enStr = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    tv_content2.setText(enStr);
                }
                showDateDialog.dismiss();
            }
        });
        setOnlistener();

        showDateDialog = builder.show();
    }

    //设置日历控制事件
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

    /**
     * 选择日期和时间
     *
     * @param value
     * @param bean
     */
    private void showDateAndTimeDialog(final TextView value, CheckListConditionResultBean.ResultBean.FormListBean bean) {
        // Date-and-time selection is handled entirely by setTime.
        setTime(value, bean);
    }
    //显示年月日时分
    private void setTime(final TextView tv_content, final CheckListConditionResultBean.ResultBean.FormListBean item) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (Utils.GetSystemCurrentVersion() == 0) {//中文
                    String cn_str = DateFormatUtils.DatetoCNDate(date);
                    // Chinese display shows exactly the stored string.
                    item.setItem_value(cn_str);
                    tv_content.setText(cn_str);
                } else {//英文
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    String cn_str = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_value(cn_str);
                    // English display converts the stored string rather than formatting date
                    // directly, so the row shows the same text it would after a rebind.
                    String enStr = DateFormatUtils.CNStr2ENStr(cn_str);
                    tv_content.setText(enStr);
                }

            }
        })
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
                .setDate(selectedDate)//默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * 监听输入框获取焦点
     *
     * @param bean
     * @param et_add_condition
     */
    private void setInput(final CheckListConditionResultBean.ResultBean.FormListBean bean, final ExtendedEditText et_add_condition) {

        // Fires on both gaining and losing focus, copying the field's current text into remarks in
        // each case.
        et_add_condition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                System.out.println("===========>>>>>>" + et_add_condition.getText().toString());
                bean.setRemarks(et_add_condition.getText().toString());
            }
        });
        et_add_condition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();

                // Returning false leaves the touch to the EditText's normal handling, so focus and
                // cursor placement still work.
                return false;
            }
        });

    }

    /**
     * Evaluates the formula stored in the item_data of data.get(position) and writes the result to
     * bean, so callers pass the formula row's position together with that row's bean.
     */
    private void CalcData(int position, CheckListConditionResultBean.ResultBean.FormListBean bean) {

        //解析计算的item——data公式
        String item_data = data.get(position).getItem_data();
        Logger.e("item_data", item_data);
        // The formula is the text between the first ":" sequence and the first "," sequence. For
        // {"a":"{0}*{1}","b":[...]} that is {0}*{1}.
        int nIndex1 = item_data.indexOf("\":\"") + 3;
        int nIndex2 = item_data.indexOf("\",\"");
        String formula = item_data.substring(nIndex1, nIndex2);
        Logger.e("公式  formula==", formula);
        //解析计算的item——data公式对应值的Ids
        String valuesIds = item_data.substring(item_data.indexOf("["), item_data.lastIndexOf("}"));
        Logger.e("值的Ids  valuesIds==", valuesIds);
        //将其转成通用数据,有Id  值
        List<ListClass> valuesIdsList = GsonUtil.GsonToList(valuesIds, ListClass.class);
        Logger.e("id的集合= =valuesIdsList", valuesIdsList.toString());
        //通过id筛选值
        List<String> idsValues = new ArrayList<>();
        if (idsValues.size() > 0) {
            idsValues.clear();
        }
        for (int i = 0; i < valuesIdsList.size(); i++) {
            for (int m = 0; m < data.size(); m++) {
                //判断套用表单中的值是否存在
                if ((valuesIdsList.get(i) + "").equals(data.get(m).getItem_id())) {
                    idsValues.add(data.get(m).getItem_value());
                }
            }
        }
        Logger.e("id的值的集合==" + "idsValues.toString()", idsValues.toString());

        //判断计算对应的值都是不是有效数字,判断是否为数字，不是则提示
        for (int i = 0; i < idsValues.size(); i++) {
            // A single value that fails the numeric check shows the warning and stops the
            // calculation, so no partial result is stored.
            if (!Utils.isNumeric(idsValues.get(i))) {
                showWarningDialog();
                return;
            }
        }

        //进行值计算
        for (int m = 0; m < idsValues.size(); m++) {
            //用筛选出来的值替换公式中的未知数,为空则赋值为0
            formula = formula.replace("{" + m + "}", "".equals(idsValues.get(m)) ? "0" : idsValues.get(m) + "");
        }
        // Placeholder {m} is replaced by the m-th collected value, and an empty value becomes 0.
        // With values "2" and "3.5", {0}*{1} becomes 2*3.5, which evaluates to 7.0 and is stored
        // as "7.000".
        Logger.e("改变完成后的公式=", formula + "");
        //计算结果
        double calcValues = FormulaUtils.formulaCalc(formula);
        Logger.e("计算后的数值为 calcValues=", calcValues + "");
        // BigDecimal.valueOf(double) takes the shortest decimal form of the result, which is then
        // rounded half up to three places, so 1.23456 is stored as "1.235". A NaN or infinite
        // result makes it throw.
        BigDecimal decimal = BigDecimal.valueOf(calcValues);
        String decimalReveal = decimal.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        Logger.e("保留三位后的数字=", decimalReveal);
        //将计算后的值存入数据集合中，对应的
        Logger.e("---", "-------------------------改变前--------------------------------");
        for (int m = 0; m < data.size(); m++) {
            Logger.e("data.get(i).getItem_value()", m + data.get(m).getItem_value());
        }
        Logger.e("---", "-------------------------改变前---------------------------------");

        Logger.e("---", "-------------------------改变后---------------------------------");
        // The result goes into the bean as text, the same form the row's watcher writes, so the
        // EditText and the bean agree after the rebind.
        bean.setItem_value(decimalReveal + "");
        for (int m = 0; m < data.size(); m++) {
            Logger.e("data.get(i).getItem_value()", m + data.get(m).getItem_value());
        }
        Logger.e("---", "-------------------------改变后---------------------------------");

        // Rebinds all rows, so the formula row's EditText is refilled from the bean's new value by
        // convert.
        notifyDataSetChanged();
        Logger.e("---", "-------------------------刷新后---------------------------------");
        for (int m = 0; m < data.size(); m++) {
            Logger.e("data.get(i).getItem_value()", m + data.get(m).getItem_value());
        }
        Logger.e("---", "-------------------------刷新后---------------------------------");
    }

    /**
     * Shows the warning dialog used when a formula input is not numeric. Both buttons only dismiss
     * it and change no data.
     */
    public void showWarningDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        TextView tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        TextView tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);

        tv_dialog_title.setText(mContext.getString(R.string.qa_checklist_dialog_warning));

        dialogWarning = builder.show();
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
