/*
 * Lets the user choose a visit type and a start and end date as a filter, then hands the choices
 * back to the calling screen as an activity result. initData reads the current filter from the
 * launching intent, shows it, and starts an asynchronous POST that fills typeList with the
 * selectable types. Tapping the type label opens a list dialog over typeList. Tapping a date label
 * sets dateFlag and opens a calendar dialog whose pick is written to startDateDay or endDateDay as
 * yyyy-MM-dd. Reset blanks these shared fields, and confirm returns them with
 * ConstantValue.AuthVstFilterCode before finishing.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.adapter.AuthVstTypeDialogAdapter;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeResultBean;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AuthVstFilterActivity extends BaseActivity implements View.OnClickListener {

    //显示日期的控件
    private TextView tvStartDate;//起始日期
    private TextView tvEndDate;//结束日期

    /**
     * Sent in the type query so the server answers with the types for this project.
     */
    private String projectId;

    /**
     * Text of the progress dialog shown while the type list loads, set in initData from
     * R.string.processing.
     */
    private String msg;
    private String projectName;

    /**
     * Kept so the calendar's date-click callback can close the dialog; assigned from
     * builder.show() in showDateDialog.
     */
    private AlertDialog Datedialog;//日期的dialog

    //日历相关控件
    private ImageView iv_left, iv_right;
    private TextView tv_date, tv_week;
    private MonthDateView monthDateView;


    /**
     * Held as yyyy-MM-dd, the form built in the date callback and split again by initDefaultDate;
     * an empty string means no date is set and the label keeps its placeholder.
     */
    private String startDateDay = "";
    private String endDateDay = "";

    /**
     * Filled from the intent, then replaced by a pick in the type dialog; confirm returns both as
     * they stand.
     */
    private String typeId = "";
    private String typeName = "";

    /**
     * Set in onClick just before showDateDialog, then read by initDefaultDate and the date
     * callback to choose which field to load and write.
     */
    private int dateFlag;//1结束日期，0起始日期

    /**
     * The last date picked in the calendar, already zero-padded to yyyy-MM-dd.
     */
    private String selectionDay = "";

    /**
     * Filled by QueryType's response and handed to the adapter each time showDialog runs.
     */
    private List<AuthVstTypeResultBean.ResultBean> typeList;

    private TextView tv_type;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_vst_filter;
    }

    @Override
    public void initView() {
        // The title bar views use the shared library's ids, not this module's R.
        TextView textTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        textTitle.setText(R.string.authvst_title);//标题
        Button titleBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        titleBack.setVisibility(View.VISIBLE);//返回键
        titleBack.setOnClickListener(this);

        // These three labels open dialogs, while reset and confirm end the edit; every click is
        // routed to onClick below.
        tv_type = findViewById(R.id.tv_type);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);

        tv_type.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);

        TextView reset = findViewById(R.id.tv_reset);
        TextView confirm = findViewById(R.id.tv_confirm);
        reset.setOnClickListener(this);
        confirm.setOnClickListener(this);

    }

    /**
     * Needs initView to have run, since it writes to tvStartDate, tvEndDate and tv_type. The
     * caller must pass extras with projectId, type_id, type_name, startDateDay and endDateDay as
     * strings; a missing type_id or date comes back null and isEmpty then throws.
     */
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        typeId = intent.getStringExtra("type_id");//类型id
        typeName = intent.getStringExtra("type_name");//类型name
        startDateDay = intent.getStringExtra("startDateDay");
        endDateDay = intent.getStringExtra("endDateDay");

        // The raw yyyy-MM-dd value stays in the field so it can be parsed by initDefaultDate and
        // returned on confirm; only the label gets the DateFormatUtils form.
        if (!startDateDay.isEmpty()) {//起始日期
            String startDate = DateFormatUtils.CNStr2ENStrNoTime(startDateDay);
            tvStartDate.setText(startDate);
        }
        if (!endDateDay.isEmpty()) {//终止日期
            String endDate = DateFormatUtils.CNStr2ENStrNoTime(endDateDay);
            tvEndDate.setText(endDate);
        }

        if (!typeId.isEmpty()) {//类型名称
            tv_type.setText(typeName);
        }


        // Created before QueryType so the response callback has a list to append to.
        typeList = new ArrayList<>();

        QueryType();//查询类型

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.tv_type://类型筛选
                showDialog();
                break;

            case R.id.tv_start_date://起始日期
                // dateFlag has to be set before showDateDialog, because initDefaultDate and the
                // date callback read it to pick the field.
                dateFlag = 0;
                showDateDialog();
                break;

            case R.id.tv_end_date://结束日期
                dateFlag = 1;
                showDateDialog();
                break;

            // Reset clears the id, the name and both dates.
            case R.id.tv_reset://重置
                typeId = "";
                typeName = "";
                // The labels go back to their placeholders: the type string resource and the
                // literal Date.
                tv_type.setText(getResources().getString(R.string.authvst_type));
                startDateDay = "";
                endDateDay = "";
                tvStartDate.setText("Date");
                tvEndDate.setText("Date");

                break;
            case R.id.tv_confirm://确定
                // The result uses the keys start_date and end_date, which differ from the
                // startDateDay and endDateDay keys read in initData.
                Intent intent = new Intent();

                intent.putExtra("type_id", typeId);
                intent.putExtra("type_name", typeName);
                intent.putExtra("start_date", startDateDay);
                intent.putExtra("end_date", endDateDay);

                // Values cleared by reset go back as empty strings, not null.
                setResult(ConstantValue.AuthVstFilterCode, intent);
                finish();

                break;

        }
    }


    //起始日期，结束日期
    private void showDateDialog() {

        // A new calendar view and dialog are built on every open, so the view fields below always
        // point at the latest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);

        monthDateView = view.findViewById(R.id.monthDateView);
        tv_date = view.findViewById(R.id.date_text);
        tv_week = view.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);

        // Runs before the dialog shows so the calendar opens on the stored date for the chosen
        // field.
        initDefaultDate();//初始化哪天

        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {

                Log.e("日期", monthDateView.getmSelYear() + "-" +
                        (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                String day = "";
                // The view reports a zero-based month, so one is added; day and month are then
                // zero-padded to two digits. For a pick of 5 March 2021 the view gives month 2 and
                // day 5, which becomes 2021-03-05.
                int dayTemp = monthDateView.getmSelDay();
                if (dayTemp < 10) {
                    day = "0" + dayTemp;
                } else {
                    day = dayTemp + "";
                }

                String mon = "";
                int monthTemp = monthDateView.getmSelMonth() + 1;
                if (monthTemp < 10) {
                    mon = "0" + monthTemp;
                } else {
                    mon = monthTemp + "";
                }
                selectionDay = monthDateView.getmSelYear() + "-" +
                        mon + "-" + day;
                // Only the field chosen by dateFlag is updated, together with its label.
                if (dateFlag == 0) {
                    startDateDay = selectionDay;
                    String startDate = DateFormatUtils.CNStr2ENStrNoTime(startDateDay);
                    tvStartDate.setText(startDate);

                } else if (dateFlag == 1) {
                    endDateDay = selectionDay;
                    String endDate = DateFormatUtils.CNStr2ENStrNoTime(endDateDay);
                    tvEndDate.setText(endDate);
                }
                // Datedialog is set by now, because a date click can only reach this callback
                // after builder.show() has returned.
                Datedialog.dismiss();

            }
        });
        // Must follow the lookups above, since it uses iv_left and iv_right from the new view.
        setOnlistener();
        Datedialog = builder.show();


    }


    //设置点击事件
    private void setOnlistener() {
        // The arrows hand paging to the calendar view's own left and right handlers.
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

    //初始化时间
    private void initDefaultDate() {

        // With a stored date, the yyyy-MM-dd string is split on hyphens and passed to the static
        // MonthDateView.setCurrentDay with a zero-based month: 2021-03-05 becomes
        // setCurrentDay(2021, 2, 5), since parseInt reads 03 as 3. With an empty field nothing is
        // set and only a log line is written.
        if (dateFlag == 0) {
            if (!startDateDay.isEmpty()) {//如果不为空
                Logger.e("startDateDay!=空", "startDateDay!=空");
                String[] array = startDateDay.split("\\-");

                int month = array[1].startsWith("0") ? Integer.parseInt(array[1].substring(0)) : Integer.parseInt(array[1]);
                int days = array[2].startsWith("0") ? Integer.parseInt(array[2].substring(0)) : Integer.parseInt(array[2]);
                MonthDateView.setCurrentDay(Integer.parseInt(array[0]), month - 1, days);

            } else {//--如果起始日期是空

                Logger.e("startDateDay==空", "startDateDay==空");

            }
        } else {

            // Same parsing for the end date; a string not in yyyy-MM-dd form would throw here from
            // the array index or parseInt.
            if (!endDateDay.isEmpty()) {//如果结束日期不为空
                Logger.e("endDateDay!=空", "endDateDay!=空");
                String[] array = endDateDay.split("\\-");

                int month = array[1].startsWith("0") ? Integer.parseInt(array[1].substring(0)) : Integer.parseInt(array[1]);
                int day = array[2].startsWith("0") ? Integer.parseInt(array[2].substring(0)) : Integer.parseInt(array[2]);
                MonthDateView.setCurrentDay(Integer.parseInt(array[0]), month - 1, day);

            } else {//--如果结束日期是空
                Logger.e("endDateDay==空", "endDateDay==空");

            }

        }

    }


    //查询类型列表
    private void QueryType() {
        // The progress dialog opened here is closed in parseNetworkResponse, in onError or in the
        // outer catch.
        showProgressDialog(msg);

        try {
            // The uid and token come from the login bean stored in preferences. Any exception
            // while building the request is printed and closes the dialog, so typeList stays empty.
            LoginBean myLoginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstTypeRequestBean bean = new AuthVstTypeRequestBean();
            bean.setUid(myLoginBean.getUid());
            bean.setToken(myLoginBean.getToken());
            bean.setProject_id(projectId);

            // The request body is the bean serialized to JSON, posted with a UTF-8 JSON media
            // type.
            String bodyStr = GsonUtil.GsonString(bean);
            Logger.e("CMSC1107--查询visit类型列表--上传参数", bodyStr);
            //异步请求
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuthVstType + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(bodyStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reads the body and parses it into AuthVstTypeResultBean; that object
                            // is what onResponse receives.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1107--查询visit类型列表--返回值", string);
                            return GsonUtil.GsonToBean(string, AuthVstTypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // After a network failure typeList stays empty, so the type dialog
                            // opens with no entries.
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            // errno 0 appends the result list to typeList; errno 2 opens the login
                            // dialog through Util; any other errno, 7 included, shows a toast. A
                            // Utils.GetSystemCurrentVersion() of 0 selects the getErrstr_cn text,
                            // any other value getErrstr.
                            AuthVstTypeResultBean resultBean = (AuthVstTypeResultBean) response;
                            try {

                                int flag = Utils.GetSystemCurrentVersion();
                                // A null bean shows NO DATA, and any exception while handling the
                                // bean is caught here and shown as a generic toast.
                                if (null != resultBean) {
                                    if (resultBean.getErrno() == 0) {
                                        if (null != resultBean.getResult()) {
                                            // addAll appends to what the list already holds;
                                            // QueryType runs once, from initData.
                                            typeList.addAll(resultBean.getResult());
                                        }
                                    } else {

                                        if (resultBean.getErrno() == 2) {
                                            Logger.e("resultBean.getErrno()==2", resultBean.getErrno() + "");
                                            Util.showDialogLogin(AuthVstFilterActivity.this);
                                        } else if (resultBean.getErrno() == 7) {

                                            if (flag == 0) {
                                                showToast(resultBean.getErrstr_cn());
                                            } else {
                                                showToast(resultBean.getErrstr());
                                            }
                                        } else {


                                            if (flag == 0) {


                                                showToast(resultBean.getErrstr_cn());
                                            } else {
                                                showToast(resultBean.getErrstr());

                                            }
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

    /**
     * Builds a fresh dialog on each tap, listing typeList as it stands at that moment.
     */
    private void showDialog() {

        final AlertDialog typeTag = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);

        TextView textView = view.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rvTypes = view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTypes.setLayoutManager(layoutManager);

        textView.setText(R.string.authvst_type);
        final AuthVstTypeDialogAdapter adapter = new AuthVstTypeDialogAdapter(R.layout.dialog_rv_list_item, typeList);
        rvTypes.setAdapter(adapter);

        //设置点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        typeId = typeList.get(position).getType_id();
                        typeName = typeList.get(position).getType_name();
                        tv_type.setText(typeList.get(position).getType_name());
                        typeTag.dismiss();//关闭dialog
                        break;
                }
            }
        });

        typeTag.setView(view);
        typeTag.show();

    }


}
