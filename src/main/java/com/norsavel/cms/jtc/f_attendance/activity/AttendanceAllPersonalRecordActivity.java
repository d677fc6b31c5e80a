/*
 * Shows one person's attendance clock records for a project and a chosen month. On start it sets
 * the month to the current year-month and fetches the grouped list of people in charge. The user
 * then picks a month and a person through two dialogs, and once both are set the record list is
 * requested and shown in a RecyclerView. Both requests post the stored login's uid and token as
 * JSON, and each dismisses the progress dialog before it parses the reply. The two dialogs share
 * the selection through mYearMonth and mPersonUserId.
 */
package com.norsavel.cms.jtc.f_attendance.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_attendance.adapter.AttendanceListAdapter;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceClockListResultBean;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceRequestBean;
import com.norsavel.cms.jtc.f_inspection.adapter.PersonInChargeExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonInChargeResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.utils.monthpicker.MonthPicker;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AttendanceAllPersonalRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMonthSelect;
    private TextView tvPersonSelect;
    private String msg;
    private String projectId;
    /**
     * The adapter holds this exact list, so replies replace its contents in place with clear and
     * addAll rather than assigning a new list.
     */
    private List<AttendanceClockListResultBean.ResultBean> mDataList;
    private AttendanceListAdapter rvListAdapter;
    /**
     * Groups of people, each with a user_list of children. queryPersonInCharge appends to it
     * without clearing, so a second call would duplicate every group.
     */
    private List<InspectionPersonInChargeResultBean.ResultBean> personInChargeBeanList;
    private PersonInChargeExpandableAdapter personInChargeExpandableAdapter;

    /**
     * Stays empty until a person is tapped in the dialog, and records are not queried before that.
     */
    private String mPersonUserId = "";
    /**
     * Year, a dash and a two-digit month; month 7 becomes "07". This is the format sent as the
     * request's month.
     */
    private String mYearMonth = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attendance_all_personal_record;
    }

    @Override
    public void initView() {
        final TextView mTvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTvTitle.setText(R.string.attendance_title);
        // 顶部导航栏BACK键
        final Button leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        // 选择月份button
        tvMonthSelect = (TextView) findViewById(R.id.tv_month_select);
        tvMonthSelect.setOnClickListener(this);
        // 选择人员button
        tvPersonSelect = (TextView) findViewById(R.id.tv_person_select);
        tvPersonSelect.setOnClickListener(this);
        // 列表
        final RecyclerView rv_list = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // 创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置列表方向为垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // RecyclerView设置线性布局管理器
        rv_list.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();

        rvListAdapter = new AttendanceListAdapter(R.layout.adapter_attendance_list_item, mDataList);

        rv_list.setAdapter(rvListAdapter);

        rv_list.setNestedScrollingEnabled(false);

		// 责任人
        //下拉组  第1级
        personInChargeBeanList = new ArrayList<>();
        // The adapter is created empty here and attached only when the person dialog opens; its
        // data arrives later from queryPersonInCharge.
        personInChargeExpandableAdapter = new PersonInChargeExpandableAdapter(personInChargeBeanList, this);
        tvPersonSelect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 系统默认语言版本
        int version = Utils.GetSystemCurrentVersion();
        if (0 == version) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // 接收上一界面的数据
        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras. If getExtras returns null, this line
        // throws.
        String projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        // 默认当前年月
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;// The value for MONTH starts at zero and is 0-based.
        String monthStr;
        // Calendar months are 1-based here after the +1, so 7 is padded to "07" while 11 stays
        // "11", matching the strings parseMonthToShow recognises.
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }
        mYearMonth = year + "-" + monthStr;
        Logger.e("year", "" + year);
        Logger.e("month", "" + monthStr);
        // No record query is made here because no person has been chosen yet.
        parseMonthToShow("" + year, monthStr);


        // Fills the person list that the person dialog shows.
        queryPersonInCharge();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            AttendanceAllPersonalRecordActivity.this.finish();
        } else if (id == R.id.tv_month_select) {
            showMonthDialog();
        } else if (id == R.id.tv_person_select) {
            showPersonDialog();
        }
    }

    // 选择月份dialog
    private void showMonthDialog() {
        // The null root means the dialog layout's own root layout params are not applied against
        // any parent.
        View outerView = LayoutInflater.from(this).inflate(R.layout.month_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(outerView);
        final MonthPicker monthPicker = (MonthPicker) outerView.findViewById(R.id.monthPicker);

        // show() returns the dialog so the picker listener below can dismiss it after a selection.
        final AlertDialog dialog = builder.show();

        monthPicker.setOnMonthSelectEventListener(new MonthPicker.OnMonthSelectEventListener() {
            @Override
            public void onMonthSelect(String selectedYear, String selectedMonth) {
                // The picker's strings are used as they come; parseMonthToShow only changes the
                // label for "01" to "12".
                mYearMonth = selectedYear + "-" + selectedMonth;
                Logger.e("mYearMonth==", mYearMonth);
                parseMonthToShow(selectedYear, selectedMonth);

                // mYearMonth is already set by initData, so in practice this waits until a person
                // has been picked.
                if (!mYearMonth.isEmpty() && !mPersonUserId.isEmpty()) {
                    QueryClickRecordList();
                }
                dialog.dismiss();

            }
        });
    }

    // 选择人员dialog
    private void showPersonDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.list_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(outerView);
        final TextView dialogTitle = (TextView) outerView.findViewById(R.id.title);
        final ListView dialogListView = (ListView) outerView.findViewById(R.id.dialog_list);
        final ExpandableListView expandableListView = (ExpandableListView) outerView.findViewById(R.id.expand_list);

        final AlertDialog dialog = builder.show();
        // 标题
        dialogTitle.setText(getResources().getString(R.string.person_in_charge));
        // list
        dialogListView.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        expandableListView.setAdapter(personInChargeExpandableAdapter);
        expandableListView.setGroupIndicator(null);
        // 选中二级列表中的人员
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into personInChargeBeanList, which is
                // the same data the expandable adapter shows.
                mPersonUserId = personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_id();
                tvPersonSelect.setText(personInChargeBeanList.get(groupPosition).getUser_list().get(childPosition).getUser_name());

                if (!mYearMonth.isEmpty() && !mPersonUserId.isEmpty()) {
                    QueryClickRecordList();
                }

                dialog.dismiss();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    // 解析选择的月份并显示出来
    private void parseMonthToShow(String selectedYear, String selectedMonth) {
        // Builds the label as the localised month name, two spaces, then the year, so "03" shows
        // month_3 followed by the year. Any other month string leaves the previous label
        // unchanged.
        if ("01".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_1) + "  " + selectedYear);
        } else if ("02".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_2) + "  " + selectedYear);
        } else if ("03".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_3) + "  " + selectedYear);
        } else if ("04".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_4) + "  " + selectedYear);
        } else if ("05".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_5) + "  " + selectedYear);
        } else if ("06".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_6) + "  " + selectedYear);
        } else if ("07".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_7) + "  " + selectedYear);
        } else if ("08".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_8) + "  " + selectedYear);
        } else if ("09".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_9) + "  " + selectedYear);
        } else if ("10".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_10) + "  " + selectedYear);
        } else if ("11".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_11) + "  " + selectedYear);
        } else if ("12".equals(selectedMonth)) {
            tvMonthSelect.setText(getResources().getString(R.string.month_12) + "  " + selectedYear);
        }
    }

    /**
     * Posts the project, month and person as JSON and then rebuilds mDataList from the reply.
     */
    private void QueryClickRecordList() {
        showProgressDialog(msg);

        try {
            // Exceptions thrown while building the request are caught at the end, printed, and
            // close the progress dialog; no request is sent.
            LoginBean loginBean_string = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            // A missing or unreadable stored login fails here, is caught at the bottom, and only
            // closes the progress dialog.
            AttendanceRequestBean submitBaseBean = new AttendanceRequestBean();
            submitBaseBean.setUid(loginBean_string.getUid());
            submitBaseBean.setToken(loginBean_string.getToken());
            submitBaseBean.setProject_id(projectId);
            submitBaseBean.setMonth(mYearMonth);
            submitBaseBean.setUser_id(mPersonUserId);

            String data_up = GsonUtil.GsonString(submitBaseBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.AttendanceQueryClickRecordList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data_up)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Closing the dialog here means it is gone before onResponse runs,
                            // whatever the parse outcome.
                            dismissProgressDialog();

                            String data_back = response.body().string();
                            Logger.e("CMSC0902--查询签到列表--返回值", data_back);
                            // An empty result arrives as an object. Rewriting exactly that text to
                            // an empty array lets Gson read it into the list type; the same text
                            // written with spaces would not match.
                            data_back = data_back.replace("\"result\":{}", "\"result\":[]");
                            return GsonUtil.GsonToBean(data_back, AttendanceClockListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Unknown Error");
                            // Clearing on failure removes records left from the previous month or
                            // person.
                            mDataList.clear();
                            rvListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            AttendanceClockListResultBean resultInfo = (AttendanceClockListResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultInfo != null) {
                                    // errno 0 replaces the list with the result. 2 opens the login
                                    // dialog and leaves the list as it is. 7 shows the error and
                                    // still shows any result. Every other code shows the error and
                                    // empties the list. A version of 0 selects the Chinese
                                    // message.
                                    if (resultInfo.getErrno() == 0) {// 正确获取数据
                                        // A success with a null result leaves the earlier records
                                        // on screen.
                                        if (resultInfo.getResult() != null) {
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            mDataList.addAll(resultInfo.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultInfo.getErrno() == 2) {
                                        Util.showDialogLogin(AttendanceAllPersonalRecordActivity.this);
                                    } else if (resultInfo.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultInfo.getErrstr_cn());
                                        } else {
                                            showToast(resultInfo.getErrstr());
                                        }
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        if (resultInfo.getResult() != null) {
                                            mDataList.addAll(resultInfo.getResult());
                                        }
                                        rvListAdapter.notifyDataSetChanged();

                                    } else {
                                        if (version == 0) {
                                            showToast(resultInfo.getErrstr_cn());
                                        } else {
                                            showToast(resultInfo.getErrstr());
                                        }
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast("NO DATA");
                                    if (mDataList.size() > 0) {
                                        mDataList.clear();
                                    }
                                    rvListAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }



    // 查询责任人列表
    public void queryPersonInCharge() {
        // Runs once from initData; its reply feeds the person dialog.
        showProgressDialog(msg);
        try {
            LoginBean loginBean_string = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean submitBaseBean = new InspectionApplyTypeOfInspectionRequestBean();
            submitBaseBean.setUid(loginBean_string.getUid());
            submitBaseBean.setToken(loginBean_string.getToken());
            submitBaseBean.setProject_id(projectId);
            // The company type is fixed to "03" for this lookup.
            submitBaseBean.setCompany_type("03");


            String data_up = GsonUtil.GsonString(submitBaseBean);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryUnknownTypePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data_up)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();

                            String data_back = response.body().string();
                            Logger.e("CMSC0104--查询顾问--返回值", data_back);
                            // Same empty-object-to-array rewrite as the record query, applied to
                            // each group's user_list.
                            data_back = data_back.replace("\"user_list\":{}", "\"user_list\":[]");
                            return GsonUtil.GsonToBean(data_back, InspectionPersonInChargeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On failure nothing is shown, and the person dialog stays empty.
                            dismissProgressDialog();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object o, int id) {
                            InspectionPersonInChargeResultBean resultInfo = (InspectionPersonInChargeResultBean) o;
                            Logger.e("CMSC0104--查询责任人--返回值", GsonUtil.GsonString(resultInfo));
                            try {
                                // 系统默认语言版本
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultInfo != null) {
                                    if (resultInfo.getErrno() == 0) {
                                        if (resultInfo.getResult() != null) {
                                            // The list is appended to, not replaced.
                                            personInChargeBeanList.addAll(resultInfo.getResult());
                                            personInChargeExpandableAdapter.notifyDataSetChanged();
                                        }
                                    } else if (resultInfo.getErrno() == 2) {
                                        Util.showDialogLogin(AttendanceAllPersonalRecordActivity.this);
                                    } else if (resultInfo.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultInfo.getErrstr_cn());
                                        } else {
                                            showToast(resultInfo.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultInfo.getErrstr_cn());
                                        } else {
                                            showToast(resultInfo.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

}
