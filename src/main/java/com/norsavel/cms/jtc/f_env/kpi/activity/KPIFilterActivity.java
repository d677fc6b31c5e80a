/*
 * Lets the user pick a KPI type and a month to filter by, then returns them to the caller. The
 * current filter arrives as intent extras (type_id, type_name, deadlineDay), so the screen reopens
 * with the earlier choice. QueryType fetches the type list for the project into typeList, and
 * showDialog lists it. typeId, typeName and deadlineDay are the shared state: the type dialog, the
 * month picker and Reset write them, and Confirm reads them. deadlineDay holds the month in the
 * "yyyy-MM" form that setDateTime parses, while tv_period shows a display form.
 */
package com.norsavel.cms.jtc.f_env.kpi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstTypeRequestBean;
import com.norsavel.cms.jtc.f_env.kpi.adapter.KPITypeDialogAdapter;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPITypeResultBean;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class KPIFilterActivity extends BaseActivity implements View.OnClickListener {

    private String msg;

    private String projectId, projectName;

    /**
     * Empty strings mean "no filter"; Reset restores them, and Confirm sends them back as they
     * stand.
     */
    private String typeId = "";
    private String typeName = "";
    private String deadlineDay = "";
    /**
     * Filled by QueryType. showDialog hands this same list to a new adapter each time, so the
     * dialog shows whatever has been added by then, which is nothing before the response arrives.
     */
    private List<KPITypeResultBean.ResultBean> typeList;

    private TextView tv_type;
    private TextView tv_period;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kpi_filter;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.kpi_title);

        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_type = (TextView) findViewById(R.id.tv_type);
        // Type, period, Reset and Confirm are the clickable views wired here.
        tv_type.setOnClickListener(this);
        tv_period.setOnClickListener(this);

        TextView myReset = (TextView)findViewById(R.id.tv_reset);
        TextView myConfirm = (TextView)findViewById(R.id.tv_confirm);
        myReset.setOnClickListener(this);
        myConfirm.setOnClickListener(this);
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
        bundle = intent.getExtras();

        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");

        // These three extras must be present: isEmpty is called on typeId and deadlineDay
        // directly, so a null value throws.
        typeId = intent.getStringExtra("type_id");
        typeName = intent.getStringExtra("type_name");
        deadlineDay = intent.getStringExtra("deadlineDay");
        // Version 0 shows the stored month string as is. Any other version converts it with
        // CN2DateYYMM and then DatetoEnDateYYMM.
        if(!deadlineDay.isEmpty()){
            if (version == 0){
                tv_period.setText(deadlineDay);
            }
            else{
                String deadline = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(deadlineDay));
                tv_period.setText(deadline);
            }

        }
        // With no type id, tv_type keeps its layout text.
        if(!typeId.isEmpty()){
            tv_type.setText(typeName);
        }

        // The list is created before the request so the callback always has a list to add to.
        typeList = new ArrayList<>();
        QueryType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.tv_type:
                showDialog();
                break;

            case R.id.tv_period:
                // A deadlineDay that "yyyy-MM" cannot parse throws ParseException; it is printed
                // and the picker is not shown.
                try {
                    setDateTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_reset:
                // Reset clears the id, the name and the period.
                typeId = "";
                typeName = "";
                tv_type.setText(getResources().getString(R.string.authvst_type));
                deadlineDay = "";
                tv_period.setText(getResources().getString(R.string.kpi_period));
                break;

            // The caller receives the result under ConstantValue.AuthVstFilterCode as the result
            // code. After a Reset it receives three empty strings.
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("type_id", typeId);
                intent.putExtra("type_name", typeName);
                intent.putExtra("deadlineDay", deadlineDay);
                setResult(ConstantValue.AuthVstFilterCode, intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a year-and-month picker preselected on the stored month, or on the current time when
     * none is stored. Calendar months are zero-based, so 0 and 11 set the first and last month of
     * the range years.
     */
    private void setDateTime() throws ParseException {
        //选中的年月，未选时为当前时间
        Calendar selectedDate = null;
        if (!deadlineDay.isEmpty()) {
            // A parsed "yyyy-MM" string lands on the first day of that month, which the year-month
            // picker ignores.
            Date parseDate = new java.text.SimpleDateFormat("yyyy-MM").parse(deadlineDay);
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(parseDate);
        } else {
            selectedDate = Calendar.getInstance();//系统当前时间
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        endDate.set(2100, 11, 31);

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                String cnDate = DateFormatUtils.Date2CNStrYYMM(date);
                String deadline = DateFormatUtils.DatetoEnDateYYMM(date);

                deadlineDay = cnDate;
                tv_period.setText(deadline);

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
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)//初始选中的时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * Builds a list dialog over typeList. A click on an item's rl_content child copies that entry
     * into the filter fields and closes the dialog, and clicks on other children do nothing.
     */
    private void showDialog() {
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);
        TextView tv_title = (TextView) view.findViewById(com.norsavel.lib_commons.R.id.tv_title);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        tv_title.setText(R.string.kpi_type);

        KPITypeDialogAdapter adapter = new KPITypeDialogAdapter(R.layout.dialog_rv_list_item, typeList);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content:
                        // The value returned as type_id is the entry's type group, turned into a
                        // string by the empty-string concatenation.
                        typeId = "" + typeList.get(position).getType_group();
                        typeName = typeList.get(position).getType_name();
                        tv_type.setText(typeList.get(position).getType_name());
                        mAlertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        mAlertDialog.setView(view);
        mAlertDialog.show();
    }

    /**
     * Posts the stored uid and token with the project id, reusing AuthVstTypeRequestBean, to
     * NetApi.QueryKPIType. A failure while building the request is caught below and only closes
     * the dialog.
     */
    private void QueryType() {
        showProgressDialog(msg);

        try {

            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AuthVstTypeRequestBean resultBean = new AuthVstTypeRequestBean();
            resultBean.setUid(loginBean.getUid());
            resultBean.setToken(loginBean.getToken());
            resultBean.setProject_id(projectId);

            String paramJson = GsonUtil.GsonString(resultBean);
            Logger.e("CMSC1108--查询kpi类型列表--上传参数", paramJson);

            String url = "" + NetApi.QueryKPIType;
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(paramJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismissed before parsing, so the dialog closes even if Gson fails.
                            dismissProgressDialog();
                            String result = response.body().string();
                            MyLog.loger("CMSC1108--查询kpi类型列表--返回值", result);
                            return GsonUtil.GsonToBean(result, KPITypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            KPITypeResultBean resultBean = (KPITypeResultBean) response;

                            try {

                                int version = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // Entries are appended, not replaced; initData calls
                                            // QueryType once, so the list is filled once per
                                            // screen.
                                            typeList.addAll(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {//token失效
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(KPIFilterActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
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
