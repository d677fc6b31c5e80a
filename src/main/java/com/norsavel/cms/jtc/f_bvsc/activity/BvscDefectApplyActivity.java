/*
 * A form screen for creating a new record or editing an existing one, chosen by whether the
 * applyId extra is empty. initData reads the intent extras and, in edit mode, calls
 * QueryDefectDetails to fill the form from the server. The date dialogs and time pickers write the
 * chosen values into the fields ReportedDate and AppointmentDate and into the time text views. The
 * create and edit buttons run checkDataIsNull, which then calls CreateDefect or EditDefect. Each
 * of those posts a JSON bean built from the login preferences and the form, and on success opens
 * BvscCasesListActivity and closes this screen.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectCreatRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectCreatResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectEditRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class BvscDefectApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;

    private TextView mTvProjectName;
    private TextView mTvNo;
    private TextView mTvOwnerName;
    private TextView mTvReportedDate;
    private TextView mTvAppointmentDate;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEtRemarks;

    private TextView tv_date;
    private TextView tv_week;
    private ImageView iv_left;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private AlertDialog dialog;
    private List<Integer> list;

    private String projectName;
    private String projectId;
    private String unitId;
    private String applyId;
    private String unitName;
    /**
     * Holds the reported date as yyyy-MM-dd, the form sent to the server, while the text view may
     * show a converted form; an empty string means no date has been chosen yet, and
     * checkDataIsNull relies on that.
     */
    private String ReportedDate = "";
    /**
     * Same rules as ReportedDate, for the appointment date.
     */
    private String AppointmentDate = "";
    /**
     * Only one of mllCreateContent and mllEditContent is visible, set in initData from whether
     * applyId is empty.
     */
    private LinearLayout mllCreateContent;
    private LinearLayout mllEditContent;
    private String msg;

    /**
     * Besides returning the layout id for BaseActivity, this fills list with four values each time
     * it is called.
     */
    @Override
    protected int getLayoutResId() {
        list = new ArrayList<>();
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);
        return R.layout.activity_bvsc_defect_apply;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        Button mTitleBarLeftMenu = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mTitleBarLeftMenu.setVisibility(View.VISIBLE);
        mTitleBarLeftMenu.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvOwnerName.setOnClickListener(this);
        mTvReportedDate = (TextView) findViewById(R.id.tv_reported_date);
        mTvReportedDate.setOnClickListener(this);
        mTvAppointmentDate = (TextView) findViewById(R.id.tv_appointment_date);
        mTvAppointmentDate.setOnClickListener(this);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvEndTime.setOnClickListener(this);
        mEtRemarks = (EditText) findViewById(R.id.et_remarks);

        TextView mTvCreate = (TextView) findViewById(R.id.tv_create);
        mTvCreate.setOnClickListener(this);
        TextView mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);

        mllCreateContent = (LinearLayout) findViewById(R.id.ll_create_content);
        mllEditContent = (LinearLayout) findViewById(R.id.ll_edit_content);
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion()==0){
            msg= getString(R.string.processing);
        }else {
            msg= getString(R.string.processing);
        }

        // Every value below comes from the launching intent's extras; applyId must be present,
        // because isEmpty is called on it directly.
        Bundle bundle=this.getIntent().getExtras();
        projectName =bundle.getString("projectName");
        projectId =bundle.getString("projectId");
        unitId =bundle.getString("unitId");
        String unitSn = bundle.getString("unitSn");
        applyId=bundle.getString("applyId");
        unitName=bundle.getString("unitName");

        // Shows unitSn as the title at first; in edit mode setUIDetails later replaces it with the
        // server's unit_sn.
        tvTitle.setText(unitSn);
        mTvProjectName.setText(projectName);
        mTvOwnerName.setText(unitName);
        // An empty applyId means create mode; any other value shows the edit buttons and loads
        // that record's details before the user edits them.
        if(applyId.isEmpty()){
            mllCreateContent.setVisibility(View.VISIBLE);
            mllEditContent.setVisibility(View.GONE);
        }else {
            mllCreateContent.setVisibility(View.GONE);
            mllEditContent.setVisibility(View.VISIBLE);
            QueryDefectDetails();
        }
    }

    /**
     * Formats the picked time as zero-padded 24-hour HH:mm, for example hour 9 and minute 5 become
     * "09:05", so the start-time text always has the same width.
     */
    TimePickerDialog.OnTimeSetListener onDateFromSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mTvStartTime.setText(String.format("%02d",hourOfDay)+":"+String.format("%02d",minute));
        }
    };

    /**
     * Same formatting as the start-time listener, written to the end-time view.
     */
    TimePickerDialog.OnTimeSetListener onDateToSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mTvEndTime.setText(String.format("%02d",hourOfDay)+":"+String.format("%02d",minute));
        }
    };
    @Override
    public void onClick(View v) {
        // Sets the process-wide default locale to the resources' locale on every click, so
        // Calendar.getInstance below and later String.format calls follow it.
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        Intent intent;
        /**获取Calendar实例*/
        Calendar cal = Calendar.getInstance();
        /**获取年月日以及时分*/
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        switch (v.getId()){
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                this.finish();
                break;
            case R.id.tv_owner_name:
                // Opens the unit details screen with the same project and unit ids this screen
                // received.
                intent = new Intent(this,BvscFlatInfoDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId",projectId);
                intent.putExtra("unitId", unitId);
                startActivity(intent);
                break;
            case R.id.tv_reported_date:
                // Type 1 sends the picked date to ReportedDate and type 2 to AppointmentDate; see
                // showDateDialog.
                showDateDialog(1);
                break;
            case R.id.tv_appointment_date:
                showDateDialog(2);
                break;
            case R.id.tv_start_time:
                // The final true puts the picker in 24-hour mode, which matches the HH:mm text the
                // listener writes.
                new TimePickerDialog(BvscDefectApplyActivity.this, onDateFromSetListener, hour, minute, true).show();
                break;
            case R.id.tv_end_time:
                new TimePickerDialog(BvscDefectApplyActivity.this, onDateToSetListener, hour, minute, true).show();
                break;
            // Both buttons go through the same validation; the string only chooses which request
            // is sent afterwards.
            case R.id.tv_create:
                checkDataIsNull("create");
                break;
            case R.id.tv_edit:
                checkDataIsNull("edit");
                break;
            default:
                break;
        }
    }

    /**
     * Each call inflates a new calendar view and reassigns the shared view fields, so
     * setOnlistener must run after they are set, as it does here before show.
     */
    private void showDateDialog(int Type) {
        AlertDialog.Builder build;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        final int TYPE = Type;
        build = new AlertDialog.Builder(this);
        build.setView(dialogView);
        iv_left = (ImageView) dialogView.findViewById(R.id.iv_left);
        iv_right = (ImageView) dialogView.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) dialogView.findViewById(R.id.monthDateView);
        tv_date = (TextView) dialogView.findViewById(R.id.date_text);
        tv_week = (TextView) dialogView.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        //设置监听
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                String TmpDay;
                String TmpMonth;
                //点击回调
                Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                // Zero-pads day and month; getmSelMonth is zero-based, so month index 2 and day 5
                // give "-03-05" after the year.
                if (monthDateView.getmSelDay() < 10) {
                     TmpDay = "0"+monthDateView.getmSelDay();
                } else {
                    TmpDay = ""+monthDateView.getmSelDay();
                }
                if (monthDateView.getmSelMonth()+1 < 10) {
                    TmpMonth = "0"+(monthDateView.getmSelMonth() + 1);
                } else {
                    TmpMonth = ""+(monthDateView.getmSelMonth() + 1);
                }
                String dateStr = monthDateView.getmSelYear()+"-"+TmpMonth+"-"+TmpDay;
                // The raw yyyy-MM-dd string is always stored. The view shows it as is when the
                // version is 0, converted by CNStr2ENStrNoTime when it is 1, and for other values
                // the text view is left unchanged.
                if (TYPE==1) {
                    ReportedDate=dateStr;
                    if (Utils.GetSystemCurrentVersion() == 0) {
                        mTvReportedDate.setText(ReportedDate);
                    }else if (Utils.GetSystemCurrentVersion() == 1) {
                        String ENdate= DateFormatUtils.CNStr2ENStrNoTime(ReportedDate);
                        mTvReportedDate.setText(ENdate);
                    }
                }else if (TYPE==2) {
                    AppointmentDate=dateStr;
                    if (Utils.GetSystemCurrentVersion() == 0) {
                        mTvAppointmentDate.setText(AppointmentDate);
                    }else if (Utils.GetSystemCurrentVersion() == 1) {
                        String ENdate= DateFormatUtils.CNStr2ENStrNoTime(AppointmentDate);
                        mTvAppointmentDate.setText(ENdate);
                    }
                }
                // dialog is assigned by build.show() at the end of showDateDialog, which runs
                // before any date can be clicked.
                dialog.dismiss();
            }
        });
        setOnlistener();
        dialog = build.show();
    }

    private void setOnlistener() {
        // The arrows move the calendar back or forward by one month, through MonthDateView's own
        // handlers.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上一个月
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下一个月
                monthDateView.onRightClick();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first missing value with a toast: reported date,
     * appointment date, start time, end time. Remarks may be empty. A code other than "create" or
     * "edit" passes the checks and sends nothing.
     */
    private void checkDataIsNull(String FunctionCode) {
        if (ReportedDate.isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_defect_apply_repored_date_hint));
            return;
        }
        if (AppointmentDate.isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_defect_apply_appointment_date_hint));
            return;
        }
        if (mTvStartTime.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_defect_apply_start_time_hint));
            return;
        }
        if (mTvEndTime.getText().toString().trim().isEmpty()) {
            showToast(getResources().getString(R.string.bvsc_defect_apply_end_time_hint));
            return;
        }
        if (FunctionCode.equals("create")) {
            CreateDefect();
        } else if (FunctionCode.equals("edit")) {
            EditDefect();
        }
    }

    private void setUIDetails(BvscDefectDetailsResultBean.ResultBean resultInfo) {
        tvTitle.setText(resultInfo.getUnit_sn());
        mTvOwnerName.setText(resultInfo.getOwner_name());

        // The raw server dates are stored in the fields so that validation passes and EditDefect
        // resends them unchanged, while the views always show the CNStr2ENStrNoTime form, whatever
        // the version is.
        ReportedDate=resultInfo.getMilestones().getReported_date();
        String date= DateFormatUtils.CNStr2ENStrNoTime(resultInfo.getMilestones().getReported_date());
        mTvReportedDate.setText(date);

        AppointmentDate=resultInfo.getAppt_date();
        // This local variable shadows the field from here to the end of the method, so the field
        // keeps the raw value set just above.
        String AppointmentDate= DateFormatUtils.CNStr2ENStrNoTime(resultInfo.getAppt_date());
        mTvAppointmentDate.setText(AppointmentDate);

        mTvStartTime.setText(resultInfo.getAppt_start_time());
        mTvEndTime.setText(resultInfo.getAppt_end_time());
        mEtRemarks.setText(resultInfo.getRemarks());
    }

    /**
     * Sends a create request with unit and company ids taken from the intent and from the userInfo
     * preference, plus the validated form values.
     */
    public void CreateDefect() {
        showProgressDialog(msg);

        try {
            // Both beans come from serialized preference strings. Any exception while building the
            // request is caught below, printed and the dialog closed.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfo = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));


            /*Prepare data*/
            BvscDefectCreatRequestBean bean=new BvscDefectCreatRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setUnit_id(unitId);
            bean.setCompany_id(userInfo.getCompany_id());
            bean.setReported_date(ReportedDate);
            bean.setAppt_date(AppointmentDate);
            bean.setAppt_start_time(mTvStartTime.getText().toString().trim());
            bean.setAppt_end_time(mTvEndTime.getText().toString().trim());
            bean.setRemarks(mEtRemarks.getText().toString().trim());
            final String inputStr = GsonUtil.GsonString(bean);
            OkHttpUtils.postString().url(NetApi.DefectCreate)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(inputStr)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The progress dialog is closed before the body is read, so it also closes
                    // when parsing then throws.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC1031--【大事件】CRO新建defect事件--返回值",string);
                    return GsonUtil.GsonToBean(string, BvscDefectCreatResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscDefectCreatResultBean bean = (BvscDefectCreatResultBean) response;
                    try {
                        int version = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            // Only errno 0 with a non-null result counts as success. Errno 0 with
                            // a null result leaves the screen open and shows nothing.
                            if (bean.getErrno() == 0) {
                                if (bean.getResult() != null) {
                                    //createSuccess
                                    Intent intent = new Intent(BvscDefectApplyActivity.this,BvscCasesListActivity.class);
                                    intent.putExtra("projectName", projectName);
                                    intent.putExtra("projectId",projectId);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // Errno 2 opens Util's login dialog. Any other nonzero errno shows
                                // the server's getErrstr_cn text when the version is 0, otherwise
                                // getErrstr.
                                if (bean.getErrno() == 2) {
                                    Util.showDialogLogin(BvscDefectApplyActivity.this);
                                } else if(bean.getErrno() == 7) {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                } else {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                }
                            }
                        } else {
                            // A null parsed bean, as when the body does not parse into the result
                            // class, is reported with a fixed toast.
                            showToast("NO DATA");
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

    /**
     * Unlike CreateDefect, this sends applyId instead of unit and company ids, so only the
     * login_bean preference is read.
     */
    public void EditDefect() {
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            /*Prepare data*/
            BvscDefectEditRequestBean bean=new BvscDefectEditRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setApply_id(applyId);
            bean.setReported_date(ReportedDate);
            bean.setAppt_date(AppointmentDate);
            bean.setAppt_start_time(mTvStartTime.getText().toString().trim());
            bean.setAppt_end_time(mTvEndTime.getText().toString().trim());
            bean.setRemarks(mEtRemarks.getText().toString().trim());
            final String inputStr = GsonUtil.GsonString(bean);
            OkHttpUtils.postString().url(NetApi.DefectEdit)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(inputStr)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC1034--【大事件】编辑case基本信息--返回值",string);
                    // The edit reply is parsed with the same result class as create, and the same
                    // errno handling follows.
                    return GsonUtil.GsonToBean(string, BvscDefectCreatResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    showToast("UnFinished-Unknown Error");
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscDefectCreatResultBean bean = (BvscDefectCreatResultBean) response;
                    try {
                        int version = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            if (bean.getErrno() == 0) {
                                if (bean.getResult() != null) {
                                    //editSuccess
                                    Intent intent = new Intent(BvscDefectApplyActivity.this,BvscCasesListActivity.class);
                                    intent.putExtra("projectName", projectName);
                                    intent.putExtra("projectId",projectId);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                if (bean.getErrno() == 2) {
                                    Util.showDialogLogin(BvscDefectApplyActivity.this);
                                } else if(bean.getErrno() == 7) {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                } else {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                }
                            }
                        } else {
                            showToast("NO DATA");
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

    /**
     * Called only in edit mode from initData; it fetches the record named by projectId and applyId
     * and hands the result to setUIDetails.
     */
    private void QueryDefectDetails() {
        showProgressDialog(msg);

        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            /*Prepare data*/
            BvscDefectDetailsRequestBean bean=new BvscDefectDetailsRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setApply_id(applyId);
            final String inputStr = GsonUtil.GsonString(bean);
            OkHttpUtils.postString().url(NetApi.QueryDefectDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(inputStr)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    Logger.e("parseNetworkResponse", "parseNetworkResponse");
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC1033--【大事件】查询defect事件详情--返回值",string);
                    // Only the exact text "items":{} is rewritten to an empty JSON array before
                    // parsing into the details bean; non-empty items objects pass through
                    // unchanged.
                    return GsonUtil.GsonToBean(string.replace("\"items\":{}", "\"items\":[]"), BvscDefectDetailsResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request here only closes the progress dialog, with no toast,
                    // leaving the edit form empty.
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscDefectDetailsResultBean bean = (BvscDefectDetailsResultBean) response;
                    try {
                        int version = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            if (bean.getErrno() == 0) {
                                // Errno 0 with a result fills the form; the error branches below
                                // match those in CreateDefect.
                                if (bean.getResult() != null) {
                                    setUIDetails(bean.getResult());
                                }
                            } else {
                                if (bean.getErrno() == 2) {
                                    Util.showDialogLogin(BvscDefectApplyActivity.this);
                                } else if(bean.getErrno() == 7) {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                } else {
                                    if (version == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                }
                            }
                        } else {
                            showToast("NO DATA");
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
}
