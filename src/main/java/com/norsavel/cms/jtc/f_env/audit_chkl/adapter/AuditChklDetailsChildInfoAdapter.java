/*
 * Renders the read-only detail rows of an audit checklist in a multi-type list, choosing a layout
 * for each row from its item type and filling it from that row's item bean. convert switches on
 * the view type, and most branches repeat the same steps: a required marker, the title, the field
 * content, and a divider that is hidden on the last row. Several private helpers build popups
 * around shared fields: a value-list dialog, a calendar dialog, a date-time wheel picker and a
 * warning dialog. CalcData evaluates a formula carried in one item's item_data over the contents
 * of other items in the same list, then writes the rounded result back and refreshes every row.
 * The calendar widget fields must be bound in showDateDialog before setOnlistener uses them.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.norsavel.cms.jtc.f_checklist.adapter.QAValuesAdapter;
import com.norsavel.cms.jtc.f_checklist.bean.ListClass;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklYnItemScoreBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryAuditChklDetailsResultBean;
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
 * Multi-type list adapter over checklist item beans. The layout for each view type is registered
 * in the constructor, and convert fills it. Type 6 has a layout registered but no branch in
 * convert, so such rows fall to the default case and keep their layout content unfilled.
 */
public class AuditChklDetailsChildInfoAdapter extends BaseMultiItemQuickAdapter<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean, BaseViewHolder> {
    /**
     * Value-list dialog. showValuesDialog replaces it on every call, and the row click listener
     * dismisses whichever dialog is stored here at that moment.
     */
    private AlertDialog dialog;
    /**
     * Calendar dialog. It is assigned from builder.show() at the end of showDateDialog, so it is
     * already set by the time a date click dismisses it.
     */
    private AlertDialog CalendarDialog;
    /**
     * Reassigned with a freshly inflated list_dialog layout every time a type 2 row is bound.
     */
    private View Dialogview;
    /**
     * Same list object handed to the base adapter. convert compares positions against its size,
     * and CalcData looks items up in it by index and by item id.
     */
    private List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean> data;

    private List<Integer> list;
    /**
     * Kept in a field so the cancel and confirm listeners in showWarningDialog can dismiss the
     * dialog that was shown.
     */
    private AlertDialog dialogWarning;

    /**
     * Calendar widgets, bound from the date_select layout each time showDateDialog runs.
     * setOnlistener dereferences iv_left and iv_right, so it needs these bound first.
     */
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;

    /**
     * Last day picked in the calendar as zero-padded year-month-day text. The same string is also
     * written into the item content.
     */
    private String selectionDay = "";

    /**
     * 初始化小项数据
     *
     * @param data
     */
    public AuditChklDetailsChildInfoAdapter(List<QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean> data) {
        super(data);
        // Keeps the list so convert and CalcData can index it directly.
        this.data = data;
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        // Maps each view type to a layout. Types 2, 3, 4 and 6 share qa_b_child_type1_item, so the
        // branches in convert find their views by id inside that shared layout.
        addItemType(0, R.layout.qa_b_child_type0_item);   //输入文本(文本2行)
        addItemType(1, R.layout.qa_b_child_type4_2item);  //YN+输入值
        addItemType(2, R.layout.qa_b_child_type1_item);       // DB类型，（Dropdown Box，下拉选择框）
        addItemType(3, R.layout.qa_b_child_type1_item);      //日期
        addItemType(4, R.layout.qa_b_child_type1_item);    //日期+时间
        addItemType(5, R.layout.qa_b_child_type2_item);   //数字输入
        addItemType(6, R.layout.qa_b_child_type1_item);   //输入框
        addItemType(7, R.layout.qa_b_child_type3_item);   //子目录（即子类描述）

        addItemType(8, R.layout.qa_b_child_type8_item);       // Calc类型，数值显示框
        addItemType(9, R.layout.qa_b_child_type10_item);       // YN+分数类型

    }

    /**
     * Binds one recycled row. Views can carry state left over from an earlier bind, so every
     * branch sets visibility, text and check state on each call instead of relying on defaults
     * from the layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                /**输入框（数字和文本类型相同） CheckList Item Type:0*/
                // is_required为"1"时显示必填标识
                TextView tvRequired = helper.getView(R.id.tv_required);
                // Only the exact string "1" marks a row as required. INVISIBLE, unlike GONE, keeps
                // the marker's space, so titles stay aligned with rows that show it.
                if (item.getIs_required().equals("1")) {
                    tvRequired.setVisibility(View.VISIBLE);
                } else {
                    tvRequired.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final EditText etContent = helper.getView(R.id.et_content);
                // The watcher copies every text change back into the bean's item_content. It is
                // installed before setText, so the setText below fires it once and writes the same
                // content back.
                Utils.replaceTextWatcher(etContent, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_content(s.toString());
                    }
                });
                etContent.setText(item.getItem_content());
                //是否可编辑，只能看
                etContent.setEnabled(false);
                View divideLine = helper.getView(R.id.view_divide_line);
                // The divider is hidden only on the final row. For example, with five items,
                // position 4 gets GONE and positions 0 to 3 get VISIBLE.
                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine.setVisibility(View.GONE);
                } else {
                    divideLine.setVisibility(View.VISIBLE);
                }

                TextView tv_rmk = helper.getView(R.id.tv_remarks);
                // The label is the remarks title, two spaces, then the content. The content
                // therefore appears both here and in et_content.
                tv_rmk.setText(mContext.getResources().getString(R.string.checklist_remarks_title) + "  " + item.getItem_content());
                break;

            case 1:
                /**输入框（数字和文本类型相同） CheckList Item Type:1*/
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final EditText et_one_content = helper.getView(R.id.et_content);
                Utils.replaceTextWatcher(et_one_content, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_content(s.toString());
                    }
                });
                et_one_content.setText(item.getItem_content());

                View divideLine11 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine11.setVisibility(View.GONE);
                } else {
                    divideLine11.setVisibility(View.VISIBLE);
                }
                //是否可编辑，只能看
                et_one_content.setEnabled(false);

                LinearLayout llRmkNcContent = helper.getView(R.id.ll_rmk_nc_content);
                TextView tv_rmk1 = helper.getView(R.id.tv_rmk);
                TextView tv_nc1 = helper.getView(R.id.tv_nc);
                // Registers tv_rmk as a child view whose taps the library forwards to the
                // adapter's item-child click listener, which is set by whoever hosts this adapter.
                helper.addOnClickListener(R.id.tv_rmk);
                // Item ids are matched exactly. "CSD-01-35" shows the remark/NC block with the NC
                // label hidden, and "CSD-01-36" hides the block and shows the NC label. Any other
                // id changes neither view, so they keep whatever visibility the layout or an
                // earlier bind gave them.
                if (item.getItem_id().equals("CSD-01-35")) {
                    llRmkNcContent.setVisibility(View.VISIBLE);
                    tv_nc1.setVisibility(View.INVISIBLE);
                } else if (item.getItem_id().equals("CSD-01-36")) {
                    llRmkNcContent.setVisibility(View.GONE);
                    tv_nc1.setVisibility(View.VISIBLE);
                }

                // item_data holds JSON for the score bean. The maximum score is shown after a
                // slash, so a score of 5 renders as "/ 5", next to the row's own item_score in
                // et_num.
                AuditChklYnItemScoreBean yninputBean1 = GsonUtil.GsonToBean(item.getItem_data(), AuditChklYnItemScoreBean.class);
                helper.setText(R.id.et_num, item.getItem_score())
                        .setText(R.id.tv_total_num, "/ " + yninputBean1.getScore());
                break;
            case 2:
                /**DB类型 CheckList Item Type:2*/
                // is_required为"1"时显示必填标识
                TextView tvRequired2 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {
                    tvRequired2.setVisibility(View.VISIBLE);
                } else {
                    tvRequired2.setVisibility(View.INVISIBLE);
                }

                // Type 2 (dropdown) rows show the stored selection as plain text. showValuesDialog
                // is the helper that takes a QAValuesAdapter together with the matching value
                // list.
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final TextView tvContent = helper.getView(R.id.tv_content);
                final QAValuesAdapter adapter;
                tvContent.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_a_value));

                Dialogview = View.inflate(mContext, R.layout.list_dialog, null);
                // item_data is parsed as a JSON array of ListClass values, and those values become
                // the options of the value-list adapter.
                final List<ListClass> itemStr = GsonUtil.GsonToList(item.getItem_data(), ListClass.class);

                adapter = new QAValuesAdapter(itemStr);

                tvContent.setText(item.getItem_content());
                View divideLine1 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine1.setVisibility(View.GONE);
                } else {
                    divideLine1.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                /**date类型 CheckList Item Type:3*/
                // is_required为"1"时显示必填标识
                TextView tvRequired3 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {
                    tvRequired3.setVisibility(View.VISIBLE);
                } else {
                    tvRequired3.setVisibility(View.INVISIBLE);
                }

                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final TextView tvDateContent = helper.getView(R.id.tv_content);
                tvDateContent.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date));
                View divideLine3 = helper.getView(R.id.view_divide_line);
                // A language code of 0 is treated as Chinese in the helpers below. Stored dates
                // stay in that format, and for any other code the text shown is converted with
                // CNStr2ENStrNoTime.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    tvDateContent.setText(item.getItem_content());
                } else {
                    // Empty content is shown as is, so the converter never receives an empty
                    // string.
                    if (!item.getItem_content().isEmpty()) {
                        //将中文日期转成英文日期格式
                        String strCN2EN = DateFormatUtils.CNStr2ENStrNoTime(item.getItem_content());
                        tvDateContent.setText(strCN2EN);
                    } else {
                        tvDateContent.setText(item.getItem_content());
                    }
                }


                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine3.setVisibility(View.GONE);
                } else {
                    divideLine3.setVisibility(View.VISIBLE);
                }

                break;
            case 4:
                /**Date&Time类型 CheckList Item Type:4*/
                // is_required为"1"时显示必填标识
                TextView tvRequired4 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {
                    tvRequired4.setVisibility(View.VISIBLE);
                } else {
                    tvRequired4.setVisibility(View.INVISIBLE);
                }
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final TextView tvDateAndTimeContent = helper.getView(R.id.tv_content);
                tvDateAndTimeContent.setHint(mContext.getResources().getString(R.string.qa_checklist_please_select_date_and_time));
                View divideLine4 = helper.getView(R.id.view_divide_line);
                // Same language split as type 3, but CNStr2ENStr is used, which keeps the time
                // part. Every code other than 0 gets the converted text.
                if (Utils.GetSystemCurrentVersion() == 0) {
                    tvDateAndTimeContent.setText(item.getItem_content());
                } else {
                    if (!item.getItem_content().isEmpty()) {
                        //将中文日期转成英文日期格式
                        String strCN2EN = DateFormatUtils.CNStr2ENStr(item.getItem_content());
                        tvDateAndTimeContent.setText(strCN2EN);
                    } else {
                        tvDateAndTimeContent.setText(item.getItem_content());
                    }
                }

                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine4.setVisibility(View.GONE);
                } else {
                    divideLine4.setVisibility(View.VISIBLE);
                }
                break;

            case 5:
                /**Number类型 CheckList Item Type:5*/
                // is_required为"1"时显示必填标识
                TextView tvRequired5 = helper.getView(R.id.tv_required);
                if (item.getIs_required().equals("1")) {
                    tvRequired5.setVisibility(View.VISIBLE);
                } else {
                    tvRequired5.setVisibility(View.INVISIBLE);
                }

                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en());
                final EditText etNumber = helper.getView(R.id.et_content);
                // Number rows write edits back through the same watcher pattern. Unlike types 0
                // and 1, this branch does not call setEnabled, so the field's enabled state comes
                // from the layout or an earlier bind.
                Utils.replaceTextWatcher(etNumber, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setItem_content(s.toString());
                    }
                });
                etNumber.setText(item.getItem_content());
                View divideLine5 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine5.setVisibility(View.GONE);
                } else {
                    divideLine5.setVisibility(View.VISIBLE);
                }

                break;
            case 8:
                /**Calc类型 CheckList Item Type:8*/
                helper.setText(com.norsavel.lib_commons.R.id.tv_title, item.getItem_title_en())
                        .setText(R.id.tv_content, item.getItem_data());
                View divideLine6 = helper.getView(R.id.view_divide_line);
                if (helper.getAdapterPosition() == data.size() - 1) {
                    divideLine6.setVisibility(View.GONE);
                } else {
                    divideLine6.setVisibility(View.VISIBLE);
                }
                break;

            case 7:
                /**子目录类型 CheckList Item Type:7*/
                helper.setText(R.id.tv_child_name, item.getItem_title_en());
                // Type 7 rows are subsection headers: the mid line and the remark field are
                // hidden, but the field is still filled in below.
                View mid_line = helper.getView(R.id.view_mid_line);
                mid_line.setVisibility(View.GONE);

                final ExtendedEditText et_add_condition = helper.getView(R.id.et_add_condition);
                et_add_condition.setVisibility(View.GONE);

                et_add_condition.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Non-empty content is appended after the remarks title with two spaces. Empty
                // content leaves the title alone, with no trailing separator.
                if (!item.getItem_content().isEmpty()) {
                    et_add_condition.setText(mContext.getResources().getString(R.string.checklist_remarks_title) + "  " + item.getItem_content());
                } else {
                    et_add_condition.setText(mContext.getResources().getString(R.string.checklist_remarks_title));
                }

                //是否可编辑，只能看
                et_add_condition.setEnabled(false);


                RadioGroup checkbox_layout = helper.getView(R.id.checkbox);
                RadioButton rbtnYes = helper.getView(R.id.rb_yes);
                RadioButton rbtnNo = helper.getView(R.id.rb_no);
                RadioButton rbtnNA = helper.getView(R.id.rb_na);

                // Matching is exact and case-sensitive. Any other content leaves all three buttons
                // unchecked.
                checkbox_layout.clearCheck();
                // Calling clearCheck first matters because rows are recycled. Without it, a check
                // from a previously bound row would survive when the content matches none of the
                // cases.
                switch (item.getItem_content()) {
                    case "YES":
                        rbtnYes.setChecked(true);
                        break;
                    case "NO":
                        rbtnNo.setChecked(true);
                        break;
                    case "NA":
                        rbtnNA.setChecked(true);
                        break;
                    default:
                        break;
                }

                // Attaches the focus and touch listeners from setInput to the hidden remark field.
                setInput(item, et_add_condition);
                break;

            case 9:
                /**YN+分数类型 CheckList Item Type:9*/
                helper.setText(R.id.tv_child_name, item.getItem_title_en());
                RadioGroup checkbox = helper.getView(R.id.checkbox);

                RadioButton rbtn_YES1 = helper.getView(R.id.rb_yes);
                RadioButton rbtn_NO = helper.getView(R.id.rb_no);
                RadioButton rbtn_NA = helper.getView(R.id.rb_na);

                LinearLayout ll_score_content = helper.getView(R.id.ll_score_content);
                // item_data is parsed as the score bean, and its failure_flag and score decide how
                // the score block looks.
                AuditChklYnItemScoreBean yninputBean = GsonUtil.GsonToBean(item.getItem_data(), AuditChklYnItemScoreBean.class);
                String failure_flag = yninputBean.getFailure_flag();
                // Only failure_flag "1" hides the score block. Other values show it.
                if (failure_flag.equals("1")) {
                    ll_score_content.setVisibility(View.INVISIBLE);
                } else {
                    ll_score_content.setVisibility(View.VISIBLE);
                }

                // Shows the row's own score against the maximum from item_data, and forwards taps
                // on both the remark and NC labels to the item-child click listener.
                helper.setText(R.id.et_num, item.getItem_score())
                        .setText(R.id.tv_total_num, "/ " + yninputBean.getScore())
                        .addOnClickListener(R.id.tv_rmk)
                        .addOnClickListener(R.id.tv_nc);

                // Only "YES" and "NO" check a button here. "NA" and any other content leave all
                // three buttons unchecked, even though rb_na is present.
                checkbox.clearCheck();
                switch (item.getItem_content()) {
                    case "YES":
                        rbtn_YES1.setChecked(true);
                        break;
                    case "NO":
                        rbtn_NO.setChecked(true);
                        break;
                    default:
                        break;
                }
                /**设置单选为不可选，只作为标识*/
                rbtn_YES1.setClickable(false);
                rbtn_NO.setClickable(false);

                TextView rmkSub = helper.getView(R.id.tv_rmk);
                TextView ncSub = helper.getView(R.id.tv_nc);

                // 按NC状态设置背景
                if (item.getNc_status() == 0) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.checklist_et_border);
                    ncSub.setBackground(drawable);
                } else if (item.getNc_status() == 1) {
                    ncSub.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                } else if (item.getNc_status() == 2) {
                    ncSub.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
                } else if (item.getNc_status() == 3) {
                    ncSub.setBackgroundColor(mContext.getResources().getColor(R.color.green_bg_color_A9D18E));
                } else if (item.getNc_status() == 4) {
                    ncSub.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
                }
                // A remark count of zero gets the bordered drawable, and every other count,
                // negative included, turns the label blue.
                if (item.getRmk_count() == 0) {
                    Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.checklist_et_border);
                    rmkSub.setBackground(drawable1);
                } else {
                    rmkSub.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 弹出下拉框的value值
     *
     * @param anchorView 未使用
     * @param adapter    设置填充内容的adapter
     * @param tvContent  用于接收下拉选择的值的Text控件
     * @param item
     */
    private void showValuesDialog(final View anchorView, QAValuesAdapter adapter, final TextView tvContent,
                                  final List<ListClass> itemStr, final QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {

        // Builds a new dialog around a freshly inflated list_dialog layout on each call. The
        // Dialogview field is not used here.
        dialog = new AlertDialog.Builder(mContext).create();
        //生成一个布局，把上面的list写到自定义的布局里面去
        final View view = View.inflate(mContext, R.layout.list_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        ListView dialogList = (ListView) view.findViewById(R.id.dialog_list);
        title.setText(mContext.getResources().getString(R.string.qa_values));
        dialogList.setAdapter(adapter);
        dialog.setView(view);
        dialog.show();
        //为list的item设置监听事件
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The null check keeps the dismiss from running on a dialog that was never
                // created.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The shown text and the stored content both come from ListClass.toString(), so
                // what appears and what is saved are exactly the same string.
                tvContent.setText("" + itemStr.get(position));

                item.setItem_content("" + itemStr.get(position));

                Logger.e("onItemClick", "" + itemStr.get(position));
            }
        });
    }

    /**
     * 弹出日历
     */
    private void showDateDialog(final TextView tvContent, final QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
        // Inflates a new calendar layout on each call and rebinds the shared widget fields from
        // it. This is why setOnlistener is called only after these lookups.
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setView(view);
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        monthDateView = view.findViewById(R.id.monthDateView);
        tv_date = view.findViewById(R.id.date_text);
        tv_week = view.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());


                String day = "";
                String month = "";
                // The day and month are zero-padded to two digits. The widget's month is 0-based,
                // so month index 2 and day 7 become "-03-07".
                int mDay = monthDateView.getmSelDay();
                if (mDay < 10) {
                    day = "0" + mDay;
                } else {
                    day = "" + mDay;
                }
                int mMonth = monthDateView.getmSelMonth() + 1;
                if (mMonth < 10) {
                    month = "0" + mMonth;
                } else {
                    month = "" + mMonth;
                }

                selectionDay = monthDateView.getmSelYear() + "-" + month + "-" + day;

                // The content is stored in the Chinese-format string whatever the language. Only
                // the displayed text is converted.
                item.setItem_content(selectionDay);

                // Code 0 shows the stored text, and code 1 shows the English conversion. Any other
                // code leaves the TextView unchanged, although the item content has already been
                // updated.
                int currentlanguage = Utils.GetSystemCurrentVersion();
                if (currentlanguage == 0) { //中文
                    tvContent.setText(selectionDay);
                } else if (currentlanguage == 1) { //英文
                    //将中文日期转成英文日期格式
                    String strCN2EN = DateFormatUtils.CNStr2ENStrNoTime(selectionDay);
                    tvContent.setText(strCN2EN);
                }

                // Closes the calendar through the field, which holds the dialog returned by
                // builder.show().
                CalendarDialog.dismiss();
            }

        });

        setOnlistener();

        CalendarDialog = builder.show();
    }

    /**
     * Connects the arrow icons to the calendar's month paging. It must run after showDateDialog
     * has bound iv_left, iv_right and monthDateView from the current layout.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * 弹出日期时间选择框
     */
    private void showDateAndTimeDialog(final TextView tvContent, final
    QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
        // Date-and-time selection is handled entirely by the wheel picker in setTime.
        setTime(tvContent, item);
    }

    /**
     * 弹出时间选择框（年月日时分）
     */
    private void setTime(final TextView tvContent, final QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
        // The picker starts at the current moment. The range bounds use 0-based months, so 0 is
        // January and 11 is December.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //设置起始时间
        startDate.set(1990, 0, 1);
        //设置终止时间
        endDate.set(2100, 11, 31);

        //时间选择器

        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The picked date is always stored as DatetoCNDate text. For code 0 the same text
                // is shown; for every other code the display is converted with CNStr2ENStr while
                // the stored value stays in the Chinese format.
                int currentlanguage = Utils.GetSystemCurrentVersion();
                if (currentlanguage == 0) { //中文
                    String strCN = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_content(strCN);
                    tvContent.setText(strCN);
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    String strCN = DateFormatUtils.DatetoCNDate(date);
                    item.setItem_content(strCN);
                    //将中文日期转成英文日期格式
                    String strCN2EN = DateFormatUtils.CNStr2ENStr(strCN);
                    tvContent.setText(strCN2EN);
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})// 不显示秒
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
                .setDate(selectedDate)// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否弹出为Dialog，false则弹出到Window
                .build();
        pvTime.show();
    }

    /**
     * Adds a focus listener that prints the field's text to standard output. The touch listener
     * returns false, so the touch event is not consumed and the view's normal handling still runs.
     */
    private void setInput(final QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item, final ExtendedEditText editText) {
        //为editText设置焦点的change事件
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                System.out.println("===========>>>>>>" + editText.getText().toString());

            }
        });

        //为editText设置触摸事件
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {//点击触摸事件

                event.getAction();
                return false;
            }
        });
    }

    /**
     * 公式计算
     *
     * @param position
     * @param item
     */
    private void CalcData(int position, QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {

        // item_data is treated as text. The formula is the substring from just past the first
        // `":"` (the +3 skips those three characters) up to the first `","`. For
        // `{"f":"{0}+{1}","v":[..]}` the formula is `{0}+{1}`.
        String itemData = data.get(position).getItem_data();
        Logger.e("item_data", itemData);
        /**公式*/
        int inonat = itemData.indexOf("\":\"");
        int toQat = itemData.indexOf("\",\"");
        String formula = itemData.substring(inonat + 3, toQat);
        Logger.e("公式  formula==", formula);

        /**值的Ids*/
        int indexOfQ6 = itemData.indexOf("[");
        int lastIndex2 = itemData.lastIndexOf("}");
        String valuesIds = itemData.substring(indexOfQ6, lastIndex2);
        Logger.e("值的Ids  valuesIds==", valuesIds);
        List<ListClass> valuesIdsList = GsonUtil.GsonToList(valuesIds, ListClass.class);
        Logger.e("id的集合= =valuesIdsList", valuesIdsList.toString());
        /**获取Checklist列表中值IDs的每一个item_content*/
        final List<String> idsValues = new ArrayList<>();

        if (idsValues.size() > 0) {
            idsValues.clear();
        }

        /**得到公式Ids匹配列表中的data.get(i).getItemId()中的getItem_content值*/
        for (int idIndex = 0; idIndex < valuesIdsList.size(); idIndex++) {
            for (int i = 0; i < data.size(); i++) {
                if (("" + valuesIdsList.get(idIndex)).equals(data.get(i).getItem_id())) {
                    String itemContent = data.get(i).getItem_content();
                    idsValues.add(itemContent);
                }
            }
        }

        Logger.e("id的值的集合==idsValues.toString()", idsValues.toString());
        /**Id值的集合不为数字，给予提示不能运行*/
        for (int i = 0; i < idsValues.size(); i++) {
            boolean numeric = Utils.isNumeric(idsValues.get(i));
            if (!numeric) {
                showWarningDialog();
                return;
            }
        }


        // Each placeholder {i} is replaced by the i-th collected value, so "{0}+{1}" with [3, 4]
        // becomes "3+4" before it is evaluated.
        for (int i = 0; i < idsValues.size(); i++) {
            formula = formula.replace("{" + i + "}", idsValues.get(i) == "" ? "0" : "" + idsValues.get(i));
        }

        Logger.e("改变完成后的公式=", "" + formula);
        // FormulaUtils evaluates the substituted expression to a double.
        double calcValues = FormulaUtils.formulaCalc(formula);
        Logger.e("计算后的数值为 calcValues=", "" + calcValues);
        BigDecimal bigDecimal = new BigDecimal(calcValues);
        // The result is rounded half-up to three decimals, with trailing zeros kept. For example,
        // 7 gives "7.000" and 7/3 gives "2.333".
        String sNum = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        /**保留三位后的数字*/
        Logger.e("保留三位后的数字=", sNum);

        Logger.e("---", "-------------------------改变前--------------------------------");
        for (int i = 0; i < data.size(); i++) {
            Logger.e("data.get(i).getItem_content()", i + data.get(i).getItem_content());
        }

        Logger.e("---", "-------------------------改变前---------------------------------");

        /**修改当前计算公式所在的Item_content的值*/
        Logger.e("---", "-------------------------改变后---------------------------------");


        // The rounded text becomes the content of the item passed in, not of the item found at
        // position.
        item.setItem_content("" + sNum);


        for (int i = 0; i < data.size(); i++) {
            Logger.e("data.get(i).getItem_content()", i + data.get(i).getItem_content());
        }

        Logger.e("---", "-------------------------改变后---------------------------------");
        // Rebinds every row, so any view that reads this item's content picks up the new value.
        notifyDataSetChanged();
        Logger.e("---", "-------------------------刷新后---------------------------------");
        for (int i = 0; i < data.size(); i++) {
            Logger.e("data.get(i).getItem_content()", i + data.get(i).getItem_content());
        }
        Logger.e("---", "-------------------------刷新后---------------------------------");


    }

    /**
     * 提示输入值必须为数字
     */
    public void showWarningDialog() {
        // Reuses the confirm-dialog layout with a warning title. Both buttons only dismiss it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ptw_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        TextView tvCancle = view.findViewById(R.id.tv_dialog_cancle);
        TextView tvSure = view.findViewById(R.id.tv_dialog_confirm);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(mContext.getString(R.string.qa_checklist_dialog_warning));


        // The shown dialog is stored before the listeners are attached, so either button dismisses
        // this instance.
        dialogWarning = builder.show();
        tvCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogWarning.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogWarning.dismiss();
            }
        });

    }


    private void setApprove(TextView tvContent, TextView tvContent1, TextView tvContent2,
                            String text, QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
    }


    private void setInspected(TextView tvContent, TextView tvContent1, TextView tvContent2, String text, QueryAuditChklDetailsResultBean.ResultBean.GroupsBean.ItemsBean item) {
    }


    private void showInspectAndApproveTextView(TextView tvCtont, String sName, int iState, boolean isApprove) {
    }

}
