/*
 * Shows the signed-in user's clock-in and clock-out records for one project and one month as a
 * vertical list. initView wires the title-bar back button and the month label, and attaches an
 * adapter to mDataList. initData reads the project from the intent extras, sets the current month
 * and runs the first query. Picking a month in the dialog updates mYearMonth and the label, then
 * queries again. Each query posts uid, token, project id and month as JSON, and the callback
 * refills mDataList in place before notifying the adapter.
 */
package com.norsavel.cms.jtc.f_attendance.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_attendance.adapter.AttendanceListAdapter;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceClockListResultBean;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceRequestBean;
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

public class AttendancePersonalRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the chosen month as a month name and a year, and is also the tap target that opens the
     * month picker.
     */
    private TextView tvMonthSelect;
    /**
     * Handed to the adapter at construction; every update clears or fills this same instance and
     * then calls notifyDataSetChanged, so it is never reassigned.
     */
    private List<AttendanceClockListResultBean.ResultBean> mDataList;
    /**
     * Month sent in each request: the year, a hyphen, then a two-digit month. It is set in
     * initData and replaced on each pick in the dialog.
     */
    private String mYearMonth = "";
    /**
     * Progress dialog text; it is set in initData and read by every QueryClickRecordList call.
     */
    private String msg;
    private AttendanceListAdapter rvListAdapter;
    private String projectId;
    private String projectName;

    /**
     * Sets up tvMonthSelect, mDataList and rvListAdapter, which initData and the query callbacks
     * use, so it must run before initData.
     */
    @Override
    public void initView() {
        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        StringBuffer title = new StringBuffer();
        title.append(getString(R.string.attendance_title));
        tv_title.setText(title.toString());

        Button btn_left = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        tvMonthSelect = (TextView) findViewById(R.id.tv_month_select);
        tvMonthSelect.setOnClickListener(this);

        RecyclerView rvLocations = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLocations.setLayoutManager(layoutManager);

        mDataList = new ArrayList<>();
        rvListAdapter = new AttendanceListAdapter(R.layout.adapter_attendance_list_item, mDataList);
        rvLocations.setAdapter(rvListAdapter);
        rvLocations.setNestedScrollingEnabled(false);
    }

    /**
     * Needs intent extras: if the activity is started without them, bundle is null and the
     * getString calls throw.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Bundle bundle = this.getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        // 初始化时间默认
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//当前年份

        // Calendar.MONTH counts from 0, so 1 is added; for example MONTH 2 gives "3".
        String month = (ca.get(Calendar.MONTH) + 1) + "";//calendar 默认是0-11
        if (Integer.parseInt(month) < 10) {
            // Adding int 0 to the string concatenates, so "3" becomes "03". parseMonthToShow and
            // the request month both need the two-digit form.
            month = 0 + month;
        }

        // Set before the first query so that it covers the current month.
        mYearMonth = year + "-" + month;
        Logger.e("year", year + "");
        Logger.e("month", month);
        parseMonthToShow(year + "", month);

        QueryClickRecordList();
    }

    /**
     * The back button closes the screen and the month label opens the picker; other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.tv_month_select:
                showMonthDialog();
                break;

            default:
                break;
        }
    }

    // 月份选择弹框
    private void showMonthDialog() {
        // The inflated view has no parent. builder.show() returns the dialog that the listener
        // later dismisses, so the listener can be attached after the dialog appears.
        View monthDialogView = LayoutInflater.from(this).inflate(R.layout.month_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(monthDialogView);
        MonthPicker monthPickerView = (MonthPicker) monthDialogView.findViewById(R.id.monthPicker);
        final AlertDialog dialog = builder.show();
        monthPickerView.setOnMonthSelectEventListener(new MonthPicker.OnMonthSelectEventListener() {
            @Override
            public void onMonthSelected(String year, String month) {

                // The picker's strings are used as given; parseMonthToShow matches only "01" to
                // "12", so any other form leaves the label unchanged.
                mYearMonth = year + "-" + month;
                Logger.e("mYearMonth==", mYearMonth);

                parseMonthToShow(year, month);
                QueryClickRecordList();// 查询打卡记录
                // The query has already opened its own progress dialog, so only the picker is
                // closed here.
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the label as the localized month string, two spaces, then the year. For month "03"
     * that is the month_3 string followed by the year. A value such as "3" falls to default and
     * leaves the old text.
     */
    private void parseMonthToShow(String year, String month) {
        switch (month) {
            case "01":
                tvMonthSelect.setText(getResources().getString(R.string.month_1) + "  " + year);
                break;
            case "02":
                tvMonthSelect.setText(getResources().getString(R.string.month_2) + "  " + year);
                break;
            case "03":
                tvMonthSelect.setText(getResources().getString(R.string.month_3) + "  " + year);
                break;
            case "04":
                tvMonthSelect.setText(getResources().getString(R.string.month_4) + "  " + year);
                break;
            case "05":
                tvMonthSelect.setText(getResources().getString(R.string.month_5) + "  " + year);
                break;
            case "06":
                tvMonthSelect.setText(getResources().getString(R.string.month_6) + "  " + year);
                break;
            case "07":
                tvMonthSelect.setText(getResources().getString(R.string.month_7) + "  " + year);
                break;
            case "08":
                tvMonthSelect.setText(getResources().getString(R.string.month_8) + "  " + year);
                break;
            case "09":
                tvMonthSelect.setText(getResources().getString(R.string.month_9) + "  " + year);
                break;
            case "10":
                tvMonthSelect.setText(getResources().getString(R.string.month_10) + "  " + year);
                break;
            case "11":
                tvMonthSelect.setText(getResources().getString(R.string.month_11) + "  " + year);
                break;
            case "12":
                tvMonthSelect.setText(getResources().getString(R.string.month_12) + "  " + year);
                break;

            default:
                break;
        }

    }

    /**
     * Shows the progress dialog and sends the request asynchronously. The dialog is closed in
     * parseNetworkResponse, in onError, or in the outer catch if the request never goes out.
     */
    private void QueryClickRecordList() {
        showProgressDialog(msg);
        try {
            // Any exception while building or sending the request is caught at the end of this
            // method, printed, and closes the progress dialog.
            LoginBean userInfo = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AttendanceRequestBean mAttendanceRequestBean = new AttendanceRequestBean();
            mAttendanceRequestBean.setUid(userInfo.getUid());
            mAttendanceRequestBean.setToken(userInfo.getToken());
            mAttendanceRequestBean.setProject_id(projectId);// 项目 ID
            mAttendanceRequestBean.setMonth(mYearMonth);// 指定查询月yyyy-MM
            mAttendanceRequestBean.setUser_id("");// 查询用户 ID

            // The request bean is serialized with Gson and sent as a UTF-8 JSON body.
            String jsonStr = GsonUtil.GsonString(mAttendanceRequestBean);
            Logger.e("CMSC0902--查询签到列表--上传参数", jsonStr);
            OkHttpUtils.postString()
                    .url(NetApi.AttendanceQueryClickRecordList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as a response arrives, before the body is
                            // read or parsed.
                            dismissProgressDialog();
                            String strResult = response.body().string();
                            Logger.e("CMSC0902--查询签到列表--返回值", strResult);

                            // 空对象的 result 按空列表解析
                            String unknownResult = strResult.replace("\"result\":{}", "\"result\":[]");

                            // The parsed bean is what onResponse receives as its Object argument.
                            return GsonUtil.GsonToBean(unknownResult, AttendanceClockListResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The list is emptied so that rows from an earlier month are not left
                            // on screen after a failed request.
                            dismissProgressDialog();
                            showToast("Unknown Error");
                            mDataList.clear();
                            rvListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            AttendanceClockListResultBean mResultBean = (AttendanceClockListResultBean) response;
                            try {
                                // A value of 0 picks the errstr_cn message; any other value picks
                                // errstr. initData makes the same check.
                                int mapScript = Utils.GetSystemCurrentVersion();
                                if (mResultBean != null) {
                                    // errno 0 loads the list. errno 2 opens the login dialog and
                                    // leaves the list as it was. errno 7 shows the server message
                                    // and loads result when there is one. Any other code shows the
                                    // message and empties the list.
                                    if (mResultBean.getErrno() == 0) {
                                        // On errno 0 with a null result, the list is left as it
                                        // was, so the previous rows stay visible.
                                        if (mResultBean.getResult() != null) {
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            // The rows are replaced as a whole, in the order the
                                            // server sent them.
                                            mDataList.addAll(mResultBean.getResult());
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (mResultBean.getErrno() == 2) {
                                        // The list is not touched, so the rows from before stay
                                        // behind the login dialog.
                                        Util.showDialogLogin(AttendancePersonalRecordActivity.this);
                                    } else if (mResultBean.getErrno() == 7) {
                                        if (mapScript == 0) {
                                            showToast(mResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mResultBean.getErrstr());
                                        }

                                        // The list is cleared before result is added, so old rows
                                        // and new rows never mix, even when result is null.
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        if (mResultBean.getResult() != null) {
                                            mDataList.addAll(mResultBean.getResult());
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                    } else {
                                        if (mapScript == 0) {
                                            showToast(mResultBean.getErrstr_cn());
                                        } else {

                                            showToast(mResultBean.getErrstr());
                                        }
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // A null bean is reported and the list is emptied, the same as
                                    // an unknown error code.
                                    showToast("NO DATA");
                                    if (mDataList.size() > 0) {
                                        mDataList.clear();
                                    }
                                    rvListAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                // An exception while applying the response only shows a toast, and
                                // the list keeps whatever state it had reached.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // This catch covers only building and sending the request; failures in the callback
            // are handled in onError and onResponse.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain tv_month_select and the shared rv_list and title-bar ids that
        // initView looks up.
        return R.layout.activity_attendance_personal_record;
    }

}
