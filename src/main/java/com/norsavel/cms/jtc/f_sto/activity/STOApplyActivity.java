/*
 * Shows a form for creating or editing an STO record for one project, filled from intent extras
 * and server queries and posted back as JSON. initView binds the views and attaches the attendance
 * adapter to the list. initData reads projectId, projectName and check_id from the intent and
 * always requests the project's companies; when check_id is non-empty it also requests the
 * existing record to fill the form. The period picker, the add-person screen result and the
 * details response all write into the shared deadlineDay and safePersonInBeans_2. submitSaveData
 * reads those fields back, and check_id decides whether it calls the create or the edit endpoint.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_observation.activity.ObsApplyAddPersonActivity;
import com.norsavel.cms.jtc.f_statistics.adapter.STOPersonMyListViewAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QueryCompanyInfoRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QueryCompanyInfoResultBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOSubmitDataRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.STOSubmitDataResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/** STO申请/编辑
 *
 */
public class STOApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_project_name, tv_company_name, tv_consultant_name, tv_period;
    private EditText et_work_completion_in;
    private LinearLayout llPerContent;
    private MyListView  personMyList;
    private STOPersonMyListViewAdapter personMyListViewAdapter;

    /**
     * Text for the progress dialog that each of the three requests opens. It is set in initData
     * from R.string.processing, so it is null until then.
     */
    private String msg ;
    private String projectId = "";
    private String projectName = "";
    /**
     * Period value that is sent as "period" on save. It is written by the picker callback or by
     * setUIDetails, and read by setDateTime. Its length picks the format: more than seven
     * characters means a full date-time, otherwise year-month.
     */
    private String deadlineDay = "";
    /**
     * Backing list for personMyListViewAdapter. Every update clears it or adds to it in place and
     * then calls notifyDataSetChanged, and assigning a new list here would leave the adapter
     * showing the old one. submitSaveData turns its entries into the attendance array.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2;
    /**
     * Id of the record being edited. getStringExtra gives null when the extra is absent, and
     * TextUtils.isEmpty counts null as empty, so a missing or blank id means create mode for both
     * loading and saving.
     */
    private String check_id = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sto_apply;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.sto_title);
        Button btnBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_consultant_name = (TextView) findViewById(R.id.tv_consultant_name);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_period.setOnClickListener(this);
        et_work_completion_in = (EditText) findViewById(R.id.et_work_completion_in);

        //出勤人员
        TextView tvAddPerson = (TextView) findViewById(R.id.add_per_btn);
        tvAddPerson.setText(R.string.sto_attendance);
        tvAddPerson.setOnClickListener(this);
        personMyList = (MyListView)findViewById(R.id.listview_person);
        llPerContent = (LinearLayout)findViewById(R.id.ll_per_content);

        // The adapter is built over this list once, which is why later code only mutates the list
        // instead of reassigning it.
        safePersonInBeans_2 = new ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>();
        personMyListViewAdapter = new STOPersonMyListViewAdapter(safePersonInBeans_2);
        personMyList.setAdapter(personMyListViewAdapter);

        //保存
        TextView tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }
        // projectId and projectName may be null if the caller left out the extras. projectId then
        // goes into every request body, and projectName is sent as project_name on save.
        Intent intentGetData = getIntent();
        projectId = intentGetData.getStringExtra("projectId");
        projectName = intentGetData.getStringExtra("projectName");
        tv_project_name.setText(projectName);
        check_id = getIntent().getStringExtra("check_id");

        // Runs in both modes because save sends tv_consultant_name's text as "consultants", so
        // this query has to finish before saving. The details query below runs in parallel, and
        // each query opens and dismisses the progress dialog on its own.
        QueryCompanyInfo();//查询项目的总包公司、顾问公司

        // Only edit mode loads the existing record. Otherwise the form starts empty, with
        // deadlineDay "" and no attendees.
        if (!TextUtils.isEmpty(check_id)){
            QuerySTODetailsData();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the back button, the period label, the add-attendee text and the save
        // text. The other views have no listener set, so they never reach here.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_period:
                // A deadlineDay that fails to parse ends here. The stack trace is printed, nothing
                // is shown, and the period stays as it was.
                try {
                    setDateTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.add_per_btn:
                // Sends the current attendees under "list" and the project id to the selection
                // screen. The chosen list comes back through onActivityResult under the same
                // request code.
                Intent intent = new Intent(STOApplyActivity.this, ObsApplyAddPersonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putSerializable("list", safePersonInBeans_2);
                intent.putExtras(bundle);
                startActivityForResult(intent, ConstantValue.personLiableSeletedCode);
                break;
            case R.id.tv_save:
                submitSaveData();
                break;
        }
    }

    private void setDateTime() throws ParseException {
        // Builds a year-to-second picker that starts at the current period, or at now when none is
        // set. Only a confirmed selection changes deadlineDay and the label.
        Calendar selectedDate;
        // deadlineDay must be empty or match one of the patterns below. A value in any other shape makes
        // parse throw, onClick catches the ParseException, and no picker opens.
        String timeDate = deadlineDay;

        if (!timeDate.isEmpty()) {
            //将用于格式化的日期格式改变为yyyy-MM-dd HH:mm:ss，年月格式为yyyy-MM
            SimpleDateFormat sdf = new SimpleDateFormat(timeDate.length() > 7 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM");
            //从指定日期的字符串中解析时间
            Date date = sdf.parse(timeDate);
            //创建一个日历实例
            selectedDate = Calendar.getInstance();
            //设置日历的时间，把一个新建Date实例date传入
            selectedDate.setTime(date);
        } else {
            selectedDate = Calendar.getInstance();
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 and 11 set the limits to January 1 and December 31
        // of those years. setRangDate below stops the wheels from scrolling past them.
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(STOApplyActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);

                // deadlineDay keeps the converted Date string, which is what save sends and what
                // setDateTime parses next time. The label shows that string after CnStr2EnStr. So
                // DatetoCNDate's output has to fit one of the two patterns in setDateTime, or the
                // picker will not reopen.
                String CNDate = DateFormatUtils.DatetoCNDate(date);
                String cnDate = DateFormatUtils.CnStr2EnStr(CNDate);
                deadlineDay = CNDate;
                tv_period.setText(cnDate);
                Logger.e("------------------------------");
                Logger.e("deadlineDay====" + deadlineDay);
                Logger.e("------------------------------");
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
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
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s") //年月日时分秒的label
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConstantValue.personLiableSeletedCode){
            if (resultCode == ConstantValue.personLiableSeletedCode) {
                ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2_temp;
                if (safePersonInBeans_2.size()>0){
                    // The list is emptied in place and then refilled, because the adapter holds
                    // this same instance.
                    safePersonInBeans_2.clear();
                }
                safePersonInBeans_2_temp = (ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>) data.getSerializableExtra("list");
                safePersonInBeans_2.addAll(safePersonInBeans_2_temp);
                // The list view and its container are shown or hidden together. An empty selection
                // from the picker screen hides the attendance section again.
                if (safePersonInBeans_2.size()>0){
                    personMyList.setVisibility(View.VISIBLE);
                    llPerContent.setVisibility(View.VISIBLE);
                }else {
                    personMyList.setVisibility(View.GONE);
                    llPerContent.setVisibility(View.GONE);
                }
                personMyListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the form from a loaded record and keeps the raw period in deadlineDay for the picker
     * and for a later save. It appends to safePersonInBeans_2 without clearing it first.
     */
    private void setUIDetails(QuerySTODetailsDataResultBean.ResultBean bean) {
        deadlineDay = bean.getPeriod();
        // Same length rule as setDateTime. A full date-time goes through CnStr2EnStr alone, while
        // a seven-character year-month is parsed by CN2DateYYMM and formatted by DatetoEnDateYYMM.
        if (bean.getPeriod().length()>7){
            String cnDate = DateFormatUtils.CnStr2EnStr(deadlineDay);
            tv_period.setText(cnDate);
        }else {
            String enDate = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(deadlineDay));
            tv_period.setText(enDate);
        }

        et_work_completion_in.setText(bean.getWork_completion().toString());

        //出勤人员
        for (int x=0;x<bean.getAttendance().size();x++){
            InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean  personbean= new InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean();
            personbean.setUser_id(bean.getAttendance().get(x).getUser_id());
            personbean.setUser_name(bean.getAttendance().get(x).getUser_name());
            personbean.setRole_name(bean.getAttendance().get(x).getDesignation());
            personbean.setRole_name_en(bean.getAttendance().get(x).getDesignation());
            safePersonInBeans_2.add(personbean);
        }
        // Same visibility rule as onActivityResult: the attendance section appears only when there
        // is at least one person.
        if (safePersonInBeans_2.size()>0){
            personMyList.setVisibility(View.VISIBLE);
            llPerContent.setVisibility(View.VISIBLE);
        }else {
            personMyList.setVisibility(View.GONE);
            llPerContent.setVisibility(View.GONE);
        }
        personMyListViewAdapter.notifyDataSetChanged();
    }

    //显示项目的总包公司、顾问公司
    private void setCompanyInfo(QueryCompanyInfoResultBean.ResultBean bean) {
        // The main company name only fills the label. Save takes its company fields from the
        // stored userInfo bean, not from this response.
        tv_company_name.setText(bean.getMain_com().getCompany_name());

        String  consultantName = "";
        // Joins the consultant company names with commas and leaves off the trailing one. For
        // example, three names A, B and C become "A,B,C", one name stays as it is, and an empty
        // list gives "".
        for (int x = 0;x<bean.getCon_com().size();x++){
            if ( x != (bean.getCon_com().size()-1)){
                consultantName = consultantName + bean.getCon_com().get(x).getCompany_name() +",";
            }else {
                consultantName = consultantName + bean.getCon_com().get(x).getCompany_name();
            }
        }
        tv_consultant_name.setText(consultantName);
    }

    //CMSC1217 查询项目的总包公司、顾问公司
    private void QueryCompanyInfo() {
        // Loads the main company and the consultant companies for projectId, using the stored
        // login uid and token. Exceptions while building the request are printed and close
        // the dialog.
        showProgressDialog(msg);
        try {
            // Reads the serialized login bean from preferences. If it is missing or cannot be
            // read, the exception falls to the outer catch, which only closes the dialog, and no
            // request is sent.
            LoginBean loginInfoFromSp = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryCompanyInfoRequestBean cmsc0903Bean = new QueryCompanyInfoRequestBean();
            cmsc0903Bean.setUid(loginInfoFromSp.getUid());
            cmsc0903Bean.setToken(loginInfoFromSp.getToken());
            cmsc0903Bean.setProject_id(projectId);
            String openLockTask = GsonUtil.GsonString(cmsc0903Bean);
            Logger.e("CMSC1217--查询项目的总包公司、顾问公司--上传参数",openLockTask);
            OkHttpUtils.postString().url(NetApi.QueryCompanyInfo + "")//HTTP的请求路径
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//发送请求的数据的格式
                    .content(openLockTask)//发送的正文
                    .build()//创建一个RequestCall对象
                    .execute(new Callback() {//执行请求，并将响应数据封装到Callback回调接口中

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as the response body arrives, before the
                            // JSON is parsed. A parse failure therefore leaves no dialog open.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1217--查询项目的总包公司、顾问公司--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryCompanyInfoResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception",e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Result codes: 0 with a non-null result fills the company labels, and
                            // 2 opens the login dialog. Any other code shows the server message,
                            // in Chinese when GetSystemCurrentVersion returns 0 and in the other
                            // text otherwise. A response that parses to null shows "NO DATA".
                            QueryCompanyInfoResultBean cmsc1217Bean = (QueryCompanyInfoResultBean) response;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (cmsc1217Bean != null) {
                                    if (cmsc1217Bean.getErrno() == 0) {
                                        if (cmsc1217Bean.getResult() != null) {
                                            setCompanyInfo(cmsc1217Bean.getResult());
                                        }
                                    } else if (cmsc1217Bean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", cmsc1217Bean.getErrno()+"");
                                        Util.showDialogLogin(STOApplyActivity.this);
                                    }else if (cmsc1217Bean.getErrno() == 7){
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1217Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1217Bean.getErrstr());
                                        }
                                    }else {
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1217Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1217Bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //保存/创建STO大单子
    private void submitSaveData() {
        showProgressDialog(msg);
        try {
            // Both the login bean and the userInfo bean are needed. If either is missing or cannot
            // be read, the outer catch closes the dialog without sending anything.
            LoginBean loginInfoFromSp = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            STOSubmitDataRequestBean cmsc1201Bean = new STOSubmitDataRequestBean();
            cmsc1201Bean.setUid(loginInfoFromSp.getUid());
            cmsc1201Bean.setToken(loginInfoFromSp.getToken());
            cmsc1201Bean.setUser_name(loginInfoFromSp.getUserName());
            cmsc1201Bean.setProject_id(projectId);
            cmsc1201Bean.setProject_name(projectName);
            cmsc1201Bean.setCompany_id(userBean.getCompany_id());
            cmsc1201Bean.setCompany_name(userBean.getCompany_name());
            cmsc1201Bean.setPeriod(deadlineDay);
            cmsc1201Bean.setWork_completion(et_work_completion_in.getText().toString().trim());
            cmsc1201Bean.setConsultants(tv_consultant_name.getText().toString());
            // An empty check_id is still sent as chkl_id on create, and it is null when the extra
            // was absent. The server response supplies the id used afterwards.
            cmsc1201Bean.setChkl_id(check_id);

            //出勤人员
            ArrayList<STOSubmitDataRequestBean.AttendanceBean> personlistDB_listRequest = new ArrayList<STOSubmitDataRequestBean.AttendanceBean>();
            // Attendees are flattened to user id, user name and role_name_en. The other fields of
            // UserListBean are not sent.
            for (int k=0;k<safePersonInBeans_2.size();k++){
                STOSubmitDataRequestBean.AttendanceBean personBean = new STOSubmitDataRequestBean.AttendanceBean();
                personBean.setUser_id(safePersonInBeans_2.get(k).getUser_id());
                personBean.setUser_name(safePersonInBeans_2.get(k).getUser_name());
                personBean.setDesignation(safePersonInBeans_2.get(k).getRole_name_en());
                personlistDB_listRequest.add(personBean);
            }
            cmsc1201Bean.setAttendance(personlistDB_listRequest);

            String openLockTask = GsonUtil.GsonString(cmsc1201Bean);
            String upURL;
            // The same JSON body goes to either endpoint, and only the URL and the log tags
            // differ.
            if (TextUtils.isEmpty(check_id)){
                upURL = NetApi.STOSubmitData+"";
                Logger.e("CMSC1201--创建STO草稿1201--上传参数",openLockTask);
            }else {
                upURL = NetApi.EditSTOSubmitData+"";
                Logger.e("CMSC1209--编辑STO大单子--上传参数",openLockTask);
            }

            OkHttpUtils.postString().url(upURL)//HTTP的请求路径
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//发送请求的数据的格式
                    .content(openLockTask)//发送的正文
                    .build()//创建一个RequestCall对象
                    .execute(new Callback() {//执行请求，并将响应数据封装到Callback回调接口中

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            // check_id is read again here to pick the log tag. Nothing in the
                            // activity changes it after initData, so it matches the URL chosen
                            // above.
                            if (TextUtils.isEmpty(check_id)){
                                MyLog.loger("CMSC1201--创建STO草稿1201--返回值", string);
                            }else {
                                MyLog.loger("CMSC1209--编辑STO大单子--返回值", string);
                            }
                            return GsonUtil.GsonToBean(string, STOSubmitDataResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception",e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            STOSubmitDataResultBean cmsc1201Bean = (STOSubmitDataResultBean) response;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (cmsc1201Bean != null) {
                                    // On success the screen opens STODetailsActivity with the
                                    // chkl_id returned by the server and then closes itself, so
                                    // pressing back from the details screen skips this form. A
                                    // success code with a null result does nothing and the form
                                    // stays open.
                                    if (cmsc1201Bean.getErrno() == 0) {
                                        if (cmsc1201Bean.getResult() != null) {
                                            Intent intent = new Intent(STOApplyActivity.this, STODetailsActivity.class);
                                            intent.putExtra("check_id",cmsc1201Bean.getResult().getChkl_id());
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else if (cmsc1201Bean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", cmsc1201Bean.getErrno()+"");
                                        Util.showDialogLogin(STOApplyActivity.this);
                                    }else if (cmsc1201Bean.getErrno() == 7){
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1201Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1201Bean.getErrstr());
                                        }
                                    }else {
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1201Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1201Bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //查询STO大单子详情
    public void QuerySTODetailsData() {
        showProgressDialog(msg);
        try {
            LoginBean loginInfoFromSp = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySTODetailsDataRequestBean cmsc1206Bean = new QuerySTODetailsDataRequestBean();
            cmsc1206Bean.setUid(loginInfoFromSp.getUid());
            cmsc1206Bean.setToken(loginInfoFromSp.getToken());
            cmsc1206Bean.setProject_id(projectId);
            cmsc1206Bean.setChkl_id(check_id);
            String STORectification = GsonUtil.GsonString(cmsc1206Bean);
            Logger.e("CMSC1212--查询STO大单子详情--上传参数",STORectification);
            OkHttpUtils.postString().url(NetApi.QuerySTODetailsData + "")//HTTP的请求路径
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))//发送请求的数据的格式
                    .content(STORectification)//发送的正文
                    .build()//创建一个RequestCall对象
                    .execute(new Callback() {//执行请求，并将响应数据封装到Callback回调接口中

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1212--查询STO大单子详情--返回值", string);
                            // The response can encode an empty list as an empty object. Each of
                            // the three keys is rewritten, so "attendance":{} becomes
                            // "attendance":[], which lets Gson bind it to a list. The replacement
                            // is a literal text match, so a form with spaces, such as
                            // "attendance": {}, is not rewritten.
                            string = string.replace("\"attendance\":{}","\"attendance\":[]");
                            string = string.replace("\"items\":{}","\"items\":[]");
                            string = string.replace("\"detail\":{}","\"detail\":[]");
                            return GsonUtil.GsonToBean(string, QuerySTODetailsDataResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("onError","onError");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QuerySTODetailsDataResultBean cmsc1206Bean = (QuerySTODetailsDataResultBean) response;
                            try {
                                int CurrentVersion = Utils.GetSystemCurrentVersion();
                                if (cmsc1206Bean != null) {
                                    // Code 0 with a result fills the form, and code 2 opens the
                                    // login dialog. Other codes show the server message, chosen by
                                    // language as in the other two requests.
                                    if (cmsc1206Bean.getErrno() == 0) {
                                        if (cmsc1206Bean.getResult() != null) {
                                            setUIDetails(cmsc1206Bean.getResult());
                                        }
                                    } else if (cmsc1206Bean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno() == 2", cmsc1206Bean.getErrno()+"");
                                        Util.showDialogLogin(STOApplyActivity.this);
                                    }else if (cmsc1206Bean.getErrno() == 7){
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1206Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1206Bean.getErrstr());
                                        }
                                    }else {
                                        Logger.e("else==-1","else==-1");
                                        if (CurrentVersion == 0){
                                            showToast(cmsc1206Bean.getErrstr_cn());
                                        }else {
                                            showToast(cmsc1206Bean.getErrstr());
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
