/*
 * Lets the user edit the vehicle-tracking filter passed in by the caller and return it as the
 * activity result. initData reads the incoming FilterBean, shows its current values in the four
 * fields, and starts a company-list request that fills mCompanyLists for the company picker. Each
 * field click opens a dialog that writes directly into filterBean and the matching TextView. Reset
 * blanks the bean and restores the placeholder labels. Confirm returns the bean under "filterBean"
 * with ConstantValue.AuthVstFilterCode as the result code, but only when CheckStartDateAndEndDate
 * accepts the two dates.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AICompanyDialogAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.FilterBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVehicleTrackingDetailsRequestBean;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryCompanyResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AIVehicleTrackingFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress-dialog text. It is set in initData before initFilter calls QueryCompany, which
     * shows it.
     */
    private String msg = "";

    /**
     * Copied from the incoming filter in initFilter and sent as project_id in the company query.
     */
    private String projectId = "";
    private String projectName = "";

    /**
     * Filled by the QueryCompany response and handed to the adapter in showCompanyDialog. The
     * adapter's click positions index straight into this list, so both must stay the same list
     * object.
     */
    private ArrayList<QueryCompanyResultBean.ResultBean> mCompanyLists;

    private TextView tv_license_plate;
    private TextView tv_company_name;
    private TextView tvStartDate;
    private TextView tvEndDate;

    /**
     * Holds the currently shown date dialog so the date-click lambda, which is created before the
     * dialog exists, can dismiss it.
     */
    private AlertDialog Datedialog;
    // 定义月份控件
    private MonthDateView monthDateView;
    private ImageView iv_left;
    private ImageView iv_right;

    //选择时间flag(开始、结束 时间设置)
    private int dateFlag = 0;

    /**
     * When 0, dates are shown in their stored yyyy-MM-dd form. Any other value converts them
     * through DateFormatUtils.CNStr2ENStrNoTime for display only; the bean always keeps the stored
     * form.
     */
    private int sysVersion = 0;

    /**
     * The bean received from the intent. Every dialog and the reset branch change it in place, and
     * this same object is returned on confirm.
     */
    private FilterBean filterBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivehicle_tracking_filter;
    }

    /**
     * Binds the four filter fields and the reset and confirm buttons, and routes all their clicks
     * to onClick. initFilter writes into these TextViews, so they must be bound first.
     */
    @Override
    public void initView() {
        TextView textView = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        textView.setText(R.string.home_vt);
        Button LeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        LeftMenu.setVisibility(View.VISIBLE);
        LeftMenu.setOnClickListener(this);


        tv_license_plate = (TextView) findViewById(R.id.tv_license_plate);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        tv_license_plate.setOnClickListener(this);
        tv_company_name.setOnClickListener(this);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);

        TextView tvReset = (TextView) findViewById(R.id.tv_reset);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Created empty here so the company dialog can open before the query answers; in that case
        // it simply shows an empty list.
        mCompanyLists = new ArrayList<>();

    }

    @Override
    public void initData() {
        sysVersion = Utils.GetSystemCurrentVersion();

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        initFilter();
    }

    @Override
    public void onClick(View v) {
        // Start and end dates share one dialog, and dateFlag (0 or 1) tells the dialog's click
        // handler which bean field and label to update.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;


            case R.id.tv_license_plate:
                showCarPlateNoDialog();
                break;


            case R.id.tv_company_name:
                showCompanyDialog();
                break;

            case R.id.tv_start_date:
                dateFlag = 0;
                showDateDialog();
                break;


            case R.id.tv_end_date:
                dateFlag = 1;
                showDateDialog();
                break;

            // project_id is not cleared, so the filter stays tied to the same project after a
            // reset.
            case R.id.tv_reset:
                filterBean.setStart_date("");
                filterBean.setEnd_date("");

                filterBean.setCar_plate_no("");

                filterBean.setCompany_id("");
                filterBean.setCompany_name("");
                filterBean.setCompany_short_name("");

                // The placeholder strings come back as labels, while the bean holds empty strings.
                // CheckStartDateAndEndDate therefore sees "nothing selected" and accepts the reset
                // filter.
                tv_license_plate.setText(getResources().getString(R.string.ai_va_license_plate));
                tv_company_name.setText(getResources().getString(R.string.company));

                tvStartDate.setText(getResources().getString(R.string.cctv_ai_start_date));
                tvEndDate.setText(getResources().getString(R.string.cctv_ai_end_date));
                break;

            case R.id.tv_confirm:
                // For example, if only a start date is set, the check shows the end-date toast and
                // returns false, so the screen stays open with the bean unchanged.
                if (CheckStartDateAndEndDate(this, filterBean.getStart_date(), filterBean.getEnd_date())) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filterBean", filterBean);
                    data.putExtras(bundle);
                    // The result code equals the request code used by the list screen, which
                    // checks both before reading "filterBean".
                    setResult(ConstantValue.AuthVstFilterCode, data);
                    finish();
                }
                break;
        }
    }


    /**
     * The caller must pass a non-null bean whose start and end dates are non-null strings. isEmpty
     * is called on them directly, unlike the TextUtils checks used for the plate and company
     * fields.
     */
    private void initFilter() {
        filterBean = (FilterBean) getIntent().getSerializableExtra("filterBean");

        projectId = filterBean.getProject_id();

        if (!TextUtils.isEmpty(filterBean.getCar_plate_no())) {
            Logger.e("filterBean.getType_name()==" + filterBean.getCar_plate_no());
            tv_license_plate.setText(filterBean.getCar_plate_no());
        }

        if (!TextUtils.isEmpty(filterBean.getCompany_name())) {
            tv_company_name.setText(filterBean.getCompany_name());
        }

        // Only non-empty stored dates replace the layout's default label text.
        if (!filterBean.getStart_date().isEmpty()) {
            if (sysVersion == 0) {
                tvStartDate.setText(filterBean.getStart_date());
            } else {
                String date = filterBean.getStart_date();
                String filterDate = DateFormatUtils.CNStr2ENStrNoTime(date);
                tvStartDate.setText(filterDate);
            }
        }

        if (!filterBean.getEnd_date().isEmpty()) {

            if (sysVersion == 0) {
                tvEndDate.setText(filterBean.getEnd_date());
            } else {
                //当前选择的时间
                String date = filterBean.getEnd_date();
                String filterDate = DateFormatUtils.CNStr2ENStrNoTime(date);
                tvEndDate.setText(filterDate);
            }

        }

        // Runs once per screen at the end of setup, so the company list is requested only after
        // projectId is known.
        QueryCompany();
    }


    /**
     * Prefills the edit box with the current plate. Confirm stores the text as typed, even when it
     * is empty, in both the bean and the label. Closing the dialog any other way leaves the bean
     * unchanged.
     */
    private void showCarPlateNoDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View rootview = getLayoutInflater().inflate(R.layout.dialog_ai_edit_car_no, null);
        TextView tv_title = (TextView) rootview.findViewById(com.norsavel.lib_commons.R.id.tv_title);

        tv_title.setText(R.string.home_vt);
        final EditText et_car_no = (EditText) rootview.findViewById(R.id.et_car_no);

        Button btn_confirm = (Button) rootview.findViewById(R.id.btn_login);

        if (!TextUtils.isEmpty(filterBean.getCar_plate_no())) {
            et_car_no.setText(filterBean.getCar_plate_no());
        }

        btn_confirm.setOnClickListener(v -> {
            filterBean.setCar_plate_no(et_car_no.getText().toString());
            tv_license_plate.setText(et_car_no.getText().toString());
            dialog.dismiss();
        });
        dialog.setView(rootview);
        dialog.show();
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(this, dialog, 0.96);
    }


    /**
     * Lists mCompanyLists as it stands when the dialog opens. Tapping an item's rl_content copies
     * that company's id, name and short name into the bean and shows the name.
     */
    private void showCompanyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View rootview = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView tv_title = (TextView) rootview.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) rootview.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        tv_title.setText(R.string.company);

        AICompanyDialogAdapter adapter = new AICompanyDialogAdapter(R.layout.dialog_rv_list_item, mCompanyLists);
        recyclerView.setAdapter(adapter);
        // position indexes mCompanyLists directly, because the adapter was built on this same
        // list.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            int id = view.getId();
            switch (id) {
                case R.id.rl_content:
                    filterBean.setCompany_id(mCompanyLists.get(position).getCompany_id());
                    filterBean.setCompany_name(mCompanyLists.get(position).getCompany_name());
                    filterBean.setCompany_short_name(mCompanyLists.get(position).getShort_name());

                    tv_company_name.setText(mCompanyLists.get(position).getCompany_name());

                    dialog.dismiss();
                    break;

            }
        });


        dialog.setView(rootview);
        dialog.show();
        Utils.setAlertDialogConner(dialog);
        Utils.setAlertDialogSize(this, dialog, 0);

    }

    /**
     * Inflates a new date view on every call and reassigns iv_left, iv_right and monthDateView to
     * it. setOnlistener therefore wires the controls of this dialog, not of an earlier one.
     */
    private void showDateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AIVehicleTrackingFilterActivity.this);
        builder.setView(view);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        TextView date_text = (TextView) view.findViewById(R.id.date_text);
        TextView week_text = (TextView) view.findViewById(R.id.week_text);

        monthDateView.setTextView(date_text, week_text);

        //设置默认 时间
        Utils.initCalendarDefaultDate(dateFlag, filterBean.getStart_date(), filterBean.getEnd_date());

        // Builds a zero-padded yyyy-MM-dd string from the picker. getmSelMonth() is zero-based, so
        // month index 2 with day 5 gives the suffix -03-05.
        monthDateView.setDateClick(() -> {
            Log.e("日期",
                    monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-"
                            + monthDateView.getmSelDay());
            int day = monthDateView.getmSelDay();
            String days = "";

            if (day < 10) {
                days = "0" + day;
            } else {
                days = day + "";
            }

            int month = monthDateView.getmSelMonth() + 1;
            String months = "";
            if (month < 10) {
                months = "0" + month;
            } else {
                months = month + "";
            }

            // CheckStartDateAndEndDate reads the year from the first four characters of this
            // stored form.
            String date = monthDateView.getmSelYear() + "-" + months + "-" + days;


            if (dateFlag == 0) {
                filterBean.setStart_date(date);
                String filterDate = sysVersion == 0 ? date : DateFormatUtils.CNStr2ENStrNoTime(date);
                tvStartDate.setText(filterDate);
            } else if (dateFlag == 1) {
                filterBean.setEnd_date(date);
                String filterDate = sysVersion == 0 ? date : DateFormatUtils.CNStr2ENStrNoTime(date);
                tvEndDate.setText(filterDate);
            }

            // Datedialog is assigned by builder.show() below, and this lambda only runs on a later
            // click, so it already refers to this dialog.
            Datedialog.dismiss();

        });
        // Must come after the fields above are reassigned, since setOnlistener reads them.
        setOnlistener();
        Datedialog = builder.show();
        Utils.setAlertDialogConner(Datedialog);
        Utils.setAlertDialogSize(this, Datedialog, 0.96);
    }

    // 监听显示月份滑动事件
    private void setOnlistener() {
        // 上个月
        iv_left.setOnClickListener(v -> monthDateView.onLeftClick());

        // 下个月
        iv_right.setOnClickListener(v -> monthDateView.onRightClick());
    }

    /**
     * Shows the progress dialog and reads the login bean from preferences. It then posts uid,
     * token and project_id as JSON to NetApi.QueryCompany. The callback parses the reply into
     * QueryCompanyResultBean and fills mCompanyLists.
     */
    private void QueryCompany() {
        showProgressDialog(msg);
        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            //封装上传实体类对象
            QueryAIVehicleTrackingDetailsRequestBean tempBean = new QueryAIVehicleTrackingDetailsRequestBean();
            tempBean.setUid(bean.getUid());
            tempBean.setToken(Utils.getYYMMDDEEE());
            tempBean.setProject_id(projectId);
            String json = GsonUtil.GsonString(tempBean);
            Logger.e("APP0067--查询公司列表--上传参数", json);

            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryCompany)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // Closes the progress dialog as soon as a response arrives, before
                            // parsing. The parsed bean is what onResponse receives.
                            dismissProgressDialog();
                            String json = response.body().string();
                            MyLog.loger("APP0067--查询公司列表--返回值", json);
                            return GsonUtil.GsonToBean(json, QueryCompanyResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(Object response, int i) {
                            // errno 0 appends the results, errno 2 opens the login dialog, and any
                            // other code toasts errstr_cn when sysVersion is 0, otherwise errstr.
                            QueryCompanyResultBean resultBean = (QueryCompanyResultBean) response;
                            try {
                                int sysVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // addAll appends rather than replaces, so the list
                                            // holds one copy only because QueryCompany runs once
                                            // per screen.
                                            mCompanyLists.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                        Util.showDialogLogin(AIVehicleTrackingFilterActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if (sysVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (sysVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

                                } else {
                                    // A null parsed bean shows a fixed "NO DATA" toast and leaves
                                    // the list empty.
                                    showToast("NO DATA");
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                                // Any exception while handling the reply is printed and reported
                                // with a fixed toast; the company list keeps whatever it had.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });


        } catch (Exception e) {
            // A failure before the request is sent, such as reading the stored login bean, closes
            // the progress dialog and is printed. No request or toast follows.
            dismissProgressDialog();
            e.printStackTrace();

        }
    }


    /**
     * 检查开始结束时间是否都选择
     *
     * @param mActivity
     * @param startDateStr 开始时间
     * @param endDateStr   结束时间
     * @return boolean true:开始、结束时间都选择且同一年，或者都没选择 ;false:只选了其中一个，或者不在同一年
     */
    public static boolean CheckStartDateAndEndDate(BaseActivity mActivity, String startDateStr, String endDateStr) {
        // Compares only the first four characters of each date. Both empty passes with no toast,
        // and both filled passes only when those characters match. If exactly one is set, the
        // method returns false and shows the toast for the missing one. Non-empty dates shorter
        // than four characters would make substring throw; picker dates are always yyyy-MM-dd.
        Logger.e("------------------------------");
        Logger.e("开始时间" + !TextUtils.isEmpty(startDateStr));
        Logger.e("结束时间" + !TextUtils.isEmpty(endDateStr));
        Logger.e("------------------------------");
        boolean flag = false;
        if (TextUtils.isEmpty(startDateStr) && TextUtils.isEmpty(endDateStr)) {
            flag = true;
        } else if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
            String startDateYear = startDateStr.substring(0, 4);
            String endDateYear = endDateStr.substring(0, 4);
            if (!startDateYear.equals(endDateYear)) {
                mActivity.showToast(mActivity.getResources().getString(R.string.please_select_the_same_year));
                flag = false;
            } else {
                flag = true;
            }
        } else {
            // In this branch exactly one date is empty, so exactly one of these two toasts
            // appears.
            if (TextUtils.isEmpty(startDateStr)) {
                mActivity.showToast(mActivity.getResources().getString(R.string.please_select_a_start_date));
            }

            if (TextUtils.isEmpty(endDateStr)) {
                mActivity.showToast(mActivity.getResources().getString(R.string.please_select_an_end_date));
            }


        }

        return flag;

    }


}
