/*
 * Loads one KPI record from the server and shows it read-only. initData reads the project name,
 * project id and KPI id from the starting intent and shows the name. It then calls QueryDetails,
 * which posts the stored user id and token together with both ids as JSON. The parsed
 * KPIDetailsResultBean comes back on the callback, and setUIDetails copies its fields into the
 * views that initView bound. The view fields must be bound before initData writes to them.
 */
package com.norsavel.cms.jtc.f_env.kpi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPIDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPIDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class KPIDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text for the progress dialog that QueryDetails opens; initData sets it before the query
     * starts.
     */
    private String msg = "";

    /**
     * projectId and kpiId come from the intent extras and are sent in the request body;
     * projectName is only displayed.
     */
    private String projectId = "";
    private String projectName;
    private String kpiId = "";

    private TextView tv_projcet;
    private TextView tv_initiator;
    private TextView tv_date_of_visit;
    private TextView tv_type;
    private TextView tv_apply_create_time;

    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_title4;
    private TextView tv_title5;

    private TextView et_value1;
    private TextView et_value2;
    private TextView et_value3;
    private TextView et_value4;
    private TextView et_value5;
    private TextView tv_remarks;

    /**
     * Made visible in initView, whatever visibility the layout gives it.
     */
    private LinearLayout ll_table_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kpi_details;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.kpi_title);

        Button left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        left_menu.setVisibility(View.VISIBLE);
        left_menu.setOnClickListener(this);


        tv_projcet = (TextView) findViewById(R.id.tv_projcet);
        tv_initiator = (TextView)findViewById(R.id.tv_initiator);
        tv_date_of_visit = (TextView)findViewById(R.id.tv_date_of_visit);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_apply_create_time = (TextView)findViewById(R.id.tv_apply_create_time);

        tv_title1 = (TextView)findViewById(R.id.tv_title1);
        tv_title2 = (TextView)findViewById(R.id.tv_title2);
        tv_title3 = (TextView)findViewById(R.id.tv_title3);
        tv_title4 = (TextView)findViewById(R.id.tv_title4);
        tv_title5 = (TextView)findViewById(R.id.tv_title5);

        et_value1 = (TextView)findViewById(R.id.et_value1);
        et_value2 = (TextView)findViewById(R.id.et_value2);
        et_value3 = (TextView)findViewById(R.id.et_value3);
        et_value4 = (TextView)findViewById(R.id.et_value4);
        et_value5 = (TextView)findViewById(R.id.et_value5);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);

        ll_table_content = (LinearLayout)findViewById(R.id.ll_table_content);
        // The back button is the only view here with a listener, and onClick finishes the activity
        // on it.
        ll_table_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        int version = Utils.GetSystemCurrentVersion();
        if (version == 0)
            msg = getString(R.string.processing);
        else
            msg = getString(R.string.processing);

        Intent intent;
        intent = getIntent();
        Bundle bundle;
        // The starting intent must carry extras: bundle is dereferenced at once, and any key that
        // is missing reads as null.
        bundle = intent.getExtras();

        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        kpiId = bundle.getString("kpiId");

        tv_projcet.setText(projectName);

        // The request is asynchronous, so the remaining fields stay at their layout text until the
        // response is handled.
        QueryDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * Fills the detail views from one result record. Date text depends on GetSystemCurrentVersion:
     * 0 shows period and create time as received. 1 reformats them: the period goes through
     * CN2DateYYMM then DatetoEnDateYYMM, and the create time through CNStr2ENStr. Any other value
     * leaves both date views unchanged.
     */
    private void setUIDetails(KPIDetailsResultBean.ResultBean resultBean){

        tv_initiator.setText(resultBean.getUser_name());
        tv_type.setText(resultBean.getType());

        int version = Utils.GetSystemCurrentVersion();
        if (version == 0){//CN
            tv_date_of_visit.setText(resultBean.getPeriod() );
            tv_apply_create_time.setText(resultBean.getCreate_time());
        } else if (version == 1) {//EN
            String period =  DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(resultBean.getPeriod()));
            tv_date_of_visit.setText(period);
            String submitDate = DateFormatUtils.CNStr2ENStr(resultBean.getCreate_time());
            tv_apply_create_time.setText(submitDate);
        }

        // Only the first two row titles come from the server. Rows 3 and 4 build their titles from
        // string resources followed by a space and the record's unit.
        tv_title1.setText( resultBean.getType_1_name() );
        tv_title2.setText( resultBean.getType_2_name() );
        et_value1.setText( resultBean.getType_1_value() );
        et_value2.setText( resultBean.getType_2_value() );
        et_value3.setText( resultBean.getMonthly_kpi() );
        et_value4.setText( resultBean.getOverall_kpi() );
        et_value5.setText( resultBean.getTarget() );

        tv_title3.setText(getResources().getString(R.string.kpi_monthly_kpi_no) + " " + resultBean.getUnit());
        tv_title4.setText(getResources().getString(R.string.kpi_overall_kpi_no)+ " " + resultBean.getUnit());

        // Only et_value4 (overall KPI) is coloured: "1" gives red, and "2" or any other string
        // gives green. A null status throws here. The catch in onResponse then shows the error
        // toast, and the remarks are left unset.
        if(resultBean.getMonthly_status().equals("1")){
            et_value4.setTextColor(getResources().getColor(R.color.red_status_textcolor));
        }else if (resultBean.getMonthly_status().equals("2")){
            et_value4.setTextColor(getResources().getColor(R.color.green_status_textcolor));
        }else{
            et_value4.setTextColor(getResources().getColor(R.color.green_status_textcolor));
        }


        tv_remarks.setText( resultBean.getRemark() );
    }


    private void QueryDetails() {
        // Each exit path below closes this dialog: parseNetworkResponse, onError, or the outer
        // catch.
        showProgressDialog(msg);

        try {

            // The login bean is read from preferences under "login_bean" and deserialised. If it
            // is absent or unreadable the exception lands in the outer catch, and no request is
            // sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            KPIDetailsRequestBean resultBean = new KPIDetailsRequestBean();
            resultBean.setUid(loginBean.getUid());
            resultBean.setToken(loginBean.getToken());
            resultBean.setProject_id(projectId);
            resultBean.setKpi_id(kpiId);

            String paramJson = GsonUtil.GsonString(resultBean);
            Logger.e("CMSC1106--查询KPI详情--上传参数", paramJson);

            OkHttpUtils.postString().url(NetApi.QueryKPIDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(paramJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog is dismissed before the body is read, so it closes even
                            // if parsing then throws.
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC1106--查询KPI详情--返回值", result);
                            // An empty object in "result" is rewritten as null before
                            // Gson parses it. The text must match exactly, with one space after
                            // the colon: "result":{} written without that space is passed on
                            // unchanged.
                            result = result.replace("\"result\": {}", "\"result\":null");
                            // The bean returned here is the object the library passes to
                            // onResponse.
                            return GsonUtil.GsonToBean(result, KPIDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            KPIDetailsResultBean resultBean = (KPIDetailsResultBean) response;

                            try {

                                int version = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {

                                            setUIDetails(resultBean.getResult());

                                        }
                                    } else if (resultBean.getErrno() == 2) {//token失效
                                        Util.showDialogLogin(KPIDetailsActivity.this);
                                    } else if (resultBean.getErrno() == 7){
                                        if (version == 0){//CN
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0){//CN
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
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
}
