/*
 * Lets the user choose the filter for a list of records: who it involves, a year-month period, and
 * a sort order. The current values come in as intent extras and are shown on open. The user
 * changes them through two list dialogs and a month picker. Confirm returns them with
 * ConstantValue.STOFilterCode as extras create_by, start_date and sort_by. The period is kept in
 * the Chinese yyyy-MM form that setDateTime parses, and it is shown in English text unless the
 * version is 0.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.ChecklistCreateByAdapter;
import com.norsavel.cms.jtc.f_sto.adapter.ChecklistSortbyByAdapter;
import com.norsavel.cms.jtc.f_sto.bean.ChecklistCreateByBean;
import com.norsavel.cms.jtc.f_sto.bean.SortByBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class STOFilterActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvCreatBy,tvStartDate,tvSortBy;
    private ArrayList<ChecklistCreateByBean> checklistCreateByLists;
    private ArrayList<SortByBean> checklistSortByLists;
    private AlertDialog typeDialog;
    /**
     * These hold the current selection and are what confirm returns. meType is a code from
     * initCreatByBean, SortByType is apply_time, update_time or empty, and deadlineDay is a
     * year-month string in the form produced by Date2CNStrYYMM.
     */
    private String meType,SortByType,deadlineDay="";

    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sto_filter;
    }

    @Override
    public void initView() {

        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);

        tv_title.setText(R.string.sto_title);

        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);


        //---------------------------
        tvCreatBy = findViewById(R.id.tv_creat_by);
        tvCreatBy.setOnClickListener(this);

        tvStartDate = findViewById(R.id.tv_start_date);
        tvStartDate.setOnClickListener(this);

        tvSortBy = findViewById(R.id.tv_sort_by);
        tvSortBy.setOnClickListener(this);

        TextView tvReset = findViewById(R.id.tv_reset);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

        final int version = Utils.GetSystemCurrentVersion();

        if (version == 0 ) {
            msg = getString(R.string.processing);

        } else {
            msg = getString(R.string.processing);
        }

        // The extra names read here differ from the names written back on confirm. For example,
        // "startDateDay" comes in and "start_date" goes out.
        Intent intent = getIntent();
        meType = intent.getStringExtra("meType");
        deadlineDay = intent.getStringExtra("startDateDay");
        SortByType = intent.getStringExtra("SortByType");



        // Both option lists are built once. The dialogs index them by the clicked position, so
        // list order is also display order.
        checklistCreateByLists = initCreatByBean(new ArrayList<ChecklistCreateByBean>());
        checklistSortByLists = initSortBy(new ArrayList<SortByBean>());


        // An empty period keeps the label as laid out. Otherwise version 0 shows the stored value
        // as it is, and other versions parse it as a year-month and format it in English.
        if (!deadlineDay.isEmpty()) {

            if (version == 0) {//中文

                tvStartDate.setText(deadlineDay);

            } else {

                Date datedata = DateFormatUtils.CN2DateYYMM(deadlineDay);
                String strEnDate = DateFormatUtils.DatetoEnDateYYMM(datedata);

                tvStartDate.setText(strEnDate);

            }

        }


        //---------空是所有，1是我提交的，2是给我的，3是我需要处理的-----------------------------
        switch (meType){
            // An empty code means all. A code with no case below leaves the label as laid out.
            case "":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_filter_all));
                break;
            case "1":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_filter_submitted_by_me));
                break;
            case "2":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_filter_to_me));
                break;
            case "3":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_filter_for_my_action));
                break;
            case "4":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_approved));
                break;
            case "5":
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_to_me));
                break;
        }


        //排序方式
        switch (SortByType){
            // The keys match the sort_by_id values set in initSortBy. An empty key has no case, so
            // the label stays blank.
            case "apply_time":  //最新更新
                tvSortBy.setText(getResources().getString(R.string.checklist_sort_by_latest_update));
                break;
            case "update_time":    //申请日期
                tvSortBy.setText(getResources().getString(R.string.checklist_sort_by_application_date));
                break;

        }



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case com.norsavel.lib_commons.R.id.title_bar_left_menu:

                finish();

                break;

            case R.id.tv_creat_by:

                showDialog("0");

                break;
            case R.id.tv_start_date:

                // If the stored period does not parse as yyyy-MM, the exception is caught and
                // printed, and no picker opens.
                try {

                    setDateTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_sort_by:

                showDialog("1");

                break;
            case R.id.tv_reset:


                // Reset clears all three values. The period label goes back to its placeholder
                // text and the sort label is cleared. Nothing is returned until confirm.
                meType = "";
                tvCreatBy.setText(getResources().getString(R.string.sto_filter_filter_all));

                deadlineDay = "";
                tvStartDate.setText(getResources().getString(R.string.kpi_period));

                SortByType = "";
                tvSortBy.setText("");

                break;
            case R.id.tv_confirm:

                // The values are returned even if unchanged, so the caller always receives all
                // three extras.
                Intent intent = new Intent();
                intent.putExtra("create_by", meType);
                intent.putExtra("start_date", deadlineDay);
                intent.putExtra("sort_by", SortByType);

                setResult(ConstantValue.STOFilterCode, intent);
                finish();

                break;
        }


    }

    /**
     * Builds a list dialog: type "0" lists the who-options and type "1" lists the sort orders. Any
     * other type gives a dialog with a title view but no list adapter.
     */
    private void showDialog(final String type) {
        // A new dialog is made on every call, and typeDialog points to the newest one. That is the
        // dialog the item click handlers close.
        typeDialog = new AlertDialog.Builder(this).create();
        View dialog_view = getLayoutInflater().inflate(R.layout.list_dialog2, null);

        TextView tv_title = dialog_view.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_list = dialog_view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(manager);


        if (type.equals("0")) {

            tv_title.setText(R.string.sto_filter_filter);

            ChecklistCreateByAdapter filterListAdapter = new ChecklistCreateByAdapter(R.layout.adapter_checklist_create_by_item, checklistCreateByLists);
            rv_list.setAdapter(filterListAdapter);
            filterListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Only clicks on the row's rl_content child change the selection. Clicks on
                    // other child views are ignored.
                    if (view.getId() == R.id.rl_content) {

                        //---------空是所有，1是我提交的，2是给我的，3是我需要处理的-----------------------------
                        meType = checklistCreateByLists.get(position).getMe_type();

                        Logger.e("meType=="+meType);

                        tvCreatBy.setText(checklistCreateByLists.get(position).getCreate_by());
                        typeDialog.dismiss();

                    }
                }
            });


        } else if (type.equals("1")) {

            tv_title.setText(R.string.sto_filter_filter);

            ChecklistSortbyByAdapter filterListAdapter = new ChecklistSortbyByAdapter(R.layout.adapter_checklist_create_by_item, checklistSortByLists);
            rv_list.setAdapter(filterListAdapter);
            filterListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    if (view.getId() == R.id.rl_content) {

                        //排序方式 apply_time 或 update_time
                        SortByType = checklistSortByLists.get(position).getSort_by_id();
                        tvSortBy.setText(checklistSortByLists.get(position).getSort_by_name());
                        typeDialog.dismiss();

                    }
                }
            });


        }


        // The view is set before show(). The corner and size helpers run after show(), so they act
        // on the dialog once it is on screen.
        typeDialog.setView(dialog_view);
        typeDialog.show();

        Utils.setAlertDialogConner(typeDialog);

        Utils.setAlertDialogSize(this, typeDialog, 0);


    }

    /**
     * Fills the given list with six options, each a label and its meType code. "For my action" (3)
     * comes first and "all" (empty) comes last. The list is returned so the caller can keep it.
     */
    private ArrayList<ChecklistCreateByBean> initCreatByBean(ArrayList<ChecklistCreateByBean> getCreatByLists) {

        ChecklistCreateByBean bean0 = new ChecklistCreateByBean();
        bean0.setCreate_by(getResources().getString(R.string.sto_filter_filter_for_my_action));
        bean0.setMe_type("3");

        //格式化要展示的数据
        ChecklistCreateByBean bean1 = new ChecklistCreateByBean();
        bean1.setCreate_by(getResources().getString(R.string.sto_filter_filter_submitted_by_me));
        bean1.setMe_type("1");

        ChecklistCreateByBean bean2 = new ChecklistCreateByBean();
        bean2.setCreate_by(getResources().getString(R.string.sto_filter_filter_to_me));
        bean2.setMe_type("2");


        ChecklistCreateByBean bean3 = new ChecklistCreateByBean();
        bean3.setCreate_by(getResources().getString(R.string.sto_filter_approved));
        bean3.setMe_type("4");

        ChecklistCreateByBean bean4 = new ChecklistCreateByBean();
        bean4.setCreate_by(getResources().getString(R.string.sto_filter_to_me));
        bean4.setMe_type("5");

        ChecklistCreateByBean bean5 = new ChecklistCreateByBean();
        bean5.setCreate_by(getResources().getString(R.string.sto_filter_filter_all));
        bean5.setMe_type("");

        getCreatByLists.add(bean0);
        getCreatByLists.add(bean1);
        getCreatByLists.add(bean2);
        getCreatByLists.add(bean3);
        getCreatByLists.add(bean4);
        getCreatByLists.add(bean5);


        return getCreatByLists;
    }

    /**
     * Adds two sort options, apply_time then update_time, to the given list and returns it.
     */
    private ArrayList<SortByBean> initSortBy(ArrayList<SortByBean> getSortByLists) {


        SortByBean sortByBean0 = new SortByBean();
        sortByBean0.setSort_by_name(getResources().getString(R.string.checklist_sort_by_latest_update));
        sortByBean0.setSort_by_id("apply_time");


        //格式化要展示的数据
        SortByBean sortByBean1 = new SortByBean();
        sortByBean1.setSort_by_name(getResources().getString(R.string.checklist_sort_by_application_date));
        sortByBean1.setSort_by_id("update_time");



        getSortByLists.add(sortByBean0);
        getSortByLists.add(sortByBean1);



        return getSortByLists;
    }


    /**
     * Opens a year-and-month picker that starts at the stored period, or at the current time if
     * none is stored. Picking a month updates both the stored value and the label.
     */
    private void setDateTime() throws ParseException {

        Calendar selectedDate;

        if (!deadlineDay.isEmpty()) {

            // The stored period must be in yyyy-MM form. Any other text throws ParseException,
            // which this method passes up to the click handler.
            SimpleDateFormat sdf_month = new SimpleDateFormat("yyyy-MM");
            Date data = sdf_month.parse(deadlineDay);
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(data);

        } else {

            selectedDate = Calendar.getInstance();

        }


        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months count from zero, so 0 is January and 11 is December. The range therefore
        // runs from the start of 1990 to the end of 2100.
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        //时间选择器 ，自定义布局
        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                // The Chinese-form string is what gets stored and returned on confirm, and it is
                // what setDateTime parses next time. The English form is used only for the label.
                String strCnDate = DateFormatUtils.Date2CNStrYYMM(date);
                String strEnDate = DateFormatUtils.DatetoEnDateYYMM(date);

                deadlineDay = strCnDate;
                tvStartDate.setText(strEnDate);

                Logger.e("------------------------------");
                Logger.e("deadlineDay====" + deadlineDay);

                Logger.e("------------------------------");


            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .setCancelText("Cancel")//取消按钮文字
                .setSubmitText("Sure")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s") //默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The picker is built as a dialog, and a tap outside it cancels without changing the
        // selection.
        pvCustomTime.show();
    }


}
