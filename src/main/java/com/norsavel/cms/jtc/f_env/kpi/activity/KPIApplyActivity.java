/*
 * Android screen for filing a monthly KPI entry for one project. initData reads the project id and
 * name from the launching intent and calls QueryType, which fills typeList from the server.
 * Picking a type in the dialog sets the shared fields typeGroup, target_type and target, loads the
 * stored totals through initTableList, and recomputes the figures. The two text watchers send
 * every edit through showValue, which writes the monthly figure and then calls showValue4 and
 * compareValue in that order to set the overall figure, its colour and both status codes. Submit
 * validates the inputs, and SubmitData posts everything and closes the screen on success.
 */
package com.norsavel.cms.jtc.f_env.kpi.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.norsavel.cms.jtc.f_env.kpi.bean.KPISubmitDataRequestBean;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPISubmitDataResultBean;
import com.norsavel.cms.jtc.f_env.kpi.bean.KPITypeResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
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

public class KPIApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_project_name,tv_period,tv_type;
    private TextView tv_title1,tv_title2,tv_title3,tv_title4,tv_title5;
    private EditText et_value1,et_value2,et_remarks;
    private TextView tv_value3,tv_value4,tv_value5;
    private LinearLayout ll_table_content;
    /**
     * Filled only by the QueryType response and shared with the type dialog's adapter, so the
     * dialog lists nothing until that response has arrived.
     */
    private List<KPITypeResultBean.ResultBean> typeList;

    /**
     * Empty means no period has been picked, which blocks submit. Once a period is picked it holds
     * the string from DateFormatUtils.Date2CNStrYYMM, is sent as the period, and is parsed back
     * with "yyyy-MM" to preset the picker.
     */
    private String deadlineDay = ""; // 日期时间
    /**
     * typeGroup stays empty until a type is chosen, which blocks submit. typeId1 and typeId2 come
     * from the first two lower types of the choice, target is the value the figures are compared
     * against, and target_type "1" formats figures as percentages while "2" formats them as plain
     * ratios.
     */
    private String projectId,projectName,msg,typeGroup="",
                typeId1="",typeId2="",target="",target_type="";

    /**
     * Overall status code returned by Utils.comparePercent and sent as overall_status.
     * compareValue is the only method that updates it, so it keeps its last value, starting at 0,
     * whenever the inputs are incomplete.
     */
    private int compareResult=0;

    /**
     * Monthly status code, sent as monthly_status and updated under the same conditions as
     * compareResult.
     */
    private int monthly_status=0;

    /**
     * Stored type 1 total of the selected type, parsed from its string with empty read as 0. It
     * forms the base of the numerator in showValue4.
     */
    private float total_wastage=0;
    /**
     * Stored type 2 total of the selected type, with empty read as 0. It forms the base of the
     * denominator in showValue4.
     */
    private float total_usage=0;


    /**
     * Binds the title bar, the form fields and the submit button, and routes their clicks to
     * onClick. The ids et_value3 and et_value4 are bound as read-only TextViews that display the
     * computed figures.
     */
    @Override
    public void initView() {

        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.kpi_title);
        Button leftMenuButton = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftMenuButton.setVisibility(View.VISIBLE);
        leftMenuButton.setOnClickListener(this);

        tv_project_name = (TextView)findViewById(R.id.tv_project_name);
        tv_period = (TextView)findViewById(R.id.tv_period);
        tv_type = (TextView)findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_period.setOnClickListener(this);
        tv_title1 = (TextView)findViewById(R.id.tv_title1);
        tv_title2 = (TextView)findViewById(R.id.tv_title2);
        tv_title3 = (TextView)findViewById(R.id.tv_title3);
        tv_title4 = (TextView)findViewById(R.id.tv_title4);
        tv_title5 = (TextView)findViewById(R.id.tv_title5);
        et_value1 = (EditText) findViewById(R.id.et_value1);
        et_value2 = (EditText) findViewById(R.id.et_value2);
        tv_value3 = (TextView) findViewById(R.id.et_value3);
        tv_value4 = (TextView) findViewById(R.id.et_value4);
        tv_value5 = (TextView) findViewById(R.id.tv_value5);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        ll_table_content = (LinearLayout) findViewById(R.id.ll_table_content);
        TextView tv_submit_btn = (TextView) findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        // Created here, before initData's QueryType adds to it and before the dialog adapter wraps
        // it.
        typeList = new ArrayList<>();

        // Must run after et_value1 and et_value2 are bound, because it attaches listeners to both.
        initEditText();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kpi_apply;
    }

    /**
     * Sets the progress text used by QueryType and SubmitData, reads the projectId and projectName
     * extras, and starts the type query.
     */
    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }

        Bundle bundle = this.getIntent().getExtras();
        projectId = bundle.getString("projectId");
        projectName = bundle.getString("projectName");
        tv_project_name.setText(projectName);

        // The type dialog has entries only after this request's onResponse has appended them.
        QueryType();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            // setDateTime throws ParseException when deadlineDay does not match "yyyy-MM". The
            // error is only printed here, so no picker opens.
            case R.id.tv_period:
                try {
                    setDateTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            // Checks run in the order type, period, value 1, value 2, and the first failure shows
            // a toast and stops. An empty value shows that field's title as the message. Remarks
            // are optional, and the values are not checked as numbers here.
            case R.id.tv_submit_btn:
                if (typeGroup.isEmpty()){
                    showToast(getResources().getString(R.string.kpi_pls_select_type));
                    return;
                }
                if (deadlineDay.isEmpty()){
                    showToast(getResources().getString(R.string.kpi_pls_select_date));
                    return;
                }
                if (et_value1.getText().toString().trim().isEmpty()){
                    showToast(tv_title1.getText().toString());
                    return;
                }
                if (et_value2.getText().toString().trim().isEmpty()){
                    showToast(tv_title2.getText().toString());
                    return;
                }
                SubmitData();
                break;

            case R.id.tv_type:
                showDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Builds a new AlertDialog on each tap, with a vertical RecyclerView over typeList. Only a
     * click on an item's rl_content child applies the choice and closes the dialog.
     */
    private void showDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View checkbox = getLayoutInflater().inflate(R.layout.list_dialog_rv, null);

        TextView tv_title = (TextView)checkbox.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        RecyclerView rv_list = (RecyclerView) checkbox.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);

        tv_title.setText(R.string.kpi_type);

        KPITypeDialogAdapter adapter = new KPITypeDialogAdapter(R.layout.dialog_rv_list_item,typeList);
        rv_list.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId()==R.id.rl_content) {
                    ll_table_content.setVisibility(View.VISIBLE);
                    // target_type and target are set before initTableList and showValue because
                    // both read target_type to pick the percent or plain format, and compareValue
                    // reads target.
                    typeGroup = typeList.get(position).getType_group()+"";
                    target_type = typeList.get(position).getTarget_type();
                    target = typeList.get(position).getTarget_value();
                    tv_type.setText(typeList.get(position).getType_name());
                    // Loads the stored totals and the initial overall figure before showValue
                    // runs, because showValue4 adds the typed values to those totals.
                    initTableList(typeList.get(position), position);
                    // Recomputes with whatever is already typed, so switching types keeps the
                    // entries. For example, "5" and an empty second field pass 0, giving zero text
                    // for the monthly figure and totals-only for the overall one.
                    showValue(et_value1.getText().toString().trim().isEmpty()
                            || et_value2.getText().toString().trim().isEmpty() ? 0 : 1);
                    // The monthly and overall titles get the selected type's unit appended after a
                    // space.
                    tv_title3.setText(getResources().getString(R.string.kpi_monthly_kpi_no)+" "+typeList.get(position).getUnit());
                    tv_title4.setText(getResources().getString(R.string.kpi_overall_kpi_no)+" "+typeList.get(position).getUnit());
                    dialog.dismiss();
                }

            }
        });

        dialog.setView(checkbox);
        dialog.show();

    }

    /**
     * Assumes type_lowers holds at least two entries, since indices 0 and 1 are read. It sets the
     * field titles and ids, shows the type's target text in tv_value5, and stores the totals in
     * total_wastage and total_usage.
     */
    private void initTableList(KPITypeResultBean.ResultBean resultBean, int position) {

        typeId1 = resultBean.getType_lowers().get(0).getType_id()+"";
        typeId2 = resultBean.getType_lowers().get(1).getType_id()+"";
        tv_title1.setText(resultBean.getType_lowers().get(0).getType_lower_name());
        tv_title2.setText(resultBean.getType_lowers().get(1).getType_lower_name());
        tv_value5.setText(resultBean.getTarget());

        if (resultBean.getType_1_total().isEmpty()){
            total_wastage = 0;
        }else {
            total_wastage = Float.parseFloat(resultBean.getType_1_total());
        }

        if (resultBean.getType_2_total().isEmpty()){
            total_usage = 0;
        }else {
            total_usage = Float.parseFloat(resultBean.getType_2_total());
        }

        // f1 and f2 are parsed the same way as the two totals, with an empty string read as 0.
        float f1 = 0;
        if (!resultBean.getType_1_total().isEmpty()){
            f1 = Float.parseFloat(resultBean.getType_1_total());
        }

        float f2 = 0;
        if (!resultBean.getType_2_total().isEmpty()){
            f2 = Float.parseFloat(resultBean.getType_2_total());
        }

        float value=0;
        // With a zero type 2 total the division is skipped and value stays 0, so the zero text is
        // shown. For example, totals "30" and "120" give 0.25, shown as
        // Utils.doubleValueStr(25.0)+"%" for target type "1" or Utils.doubleValueStr(0.25)
        // otherwise.
        if (f2!=0) {
            value = f1 / f2;
        }

        Logger.e("value=="+value);

        String s1 = "";
        // Only an exact 0 takes the zero-text branch, so a negative quotient is formatted like a
        // positive one.
        if (value==0){
            if (target_type.equals("1")){
                s1 = "0%";
            }else {
                s1 = "0";
            }
        }else {
            if (target_type.equals("1")) {
                s1 = Utils.doubleValueStr(value * 100) + "%";
            }else {
                s1 = "" + Utils.doubleValueStr(value);
            }
        }

        Logger.e("s1=="+s1);

        tv_value4.setText(s1);
        // Resets the colour to black. compareValue recolours it only once both inputs parse and
        // the second is non-zero.
        tv_value4.setTextColor(getResources().getColor(R.color.black_textcolor_33));

    }

    /**
     * Opens a year-and-month wheel picker preset to the current period, or to the current date
     * when none is chosen, and limited to the range set below.
     */
    private void setDateTime() throws ParseException {

        Calendar selectedDate;
        if (!deadlineDay.isEmpty()) {
            Date selectDate = new SimpleDateFormat("yyyy-MM").parse(deadlineDay);
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(selectDate);
        }else {
            selectedDate = Calendar.getInstance();
        }

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        //可选范围的起止日期
        startDate.set(1990, 0, 1);
        // Calendar months are zero-based, so the range runs from 1 January 1990 to 31 December
        // 2100.
        endDate.set(2100, 11, 31);

        //时间选择器
        final TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ParsePosition pos = new ParsePosition(0);
                // The stored value and the displayed text come from two different formatters:
                // deadlineDay gets the one sent to the server, and tv_period gets the one shown to
                // the user.
                String time = DateFormatUtils.Date2CNStrYYMM(date);
                String Text = DateFormatUtils.DatetoEnDateYYMM(date);
                deadlineDay = time;
                tv_period.setText(Text);

                Logger.e("------------------------------");
                Logger.e("deadlineDay===="+deadlineDay);
                Logger.e("------------------------------");
            }
        }).setType(new boolean[]{true, true, false, false, false, false}) // 只显示年月
                .setCancelText("Cancel") //取消按钮文字
                .setSubmitText("Sure") //确认按钮文字
                .setTitleSize(20) //标题文字大小
                .setTitleText("") //标题文字
                .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true) //是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("Y", "M", "D", "H", "m", "s") //年月日时分秒的标签
                .isCenterLabel(false) //设置是否显示标签
                .isDialog(true)//是否显示为对话框样式
                .build();

        timePickerView.show();

    }

    /**
     * Watches both inputs. In each watcher, any state where both fields are non-empty after
     * trimming calls showValue(1) whatever the leading characters, and any other state calls
     * showValue(0). showValue then decides whether the numbers are usable.
     */
    private void initEditText() {

        et_value1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //这里的s表示修改之后EditText的内容
                if (et_value2.getText().toString().trim().isEmpty()){
                    //未输入完整，显示0
                    showValue(0);
                }else{
                    //不为空
                    if (et_value1.getText().toString().trim().isEmpty()) {//输入框无内容
                        //未输入完整，显示0
                        showValue(0);
                    } else {
                        if (et_value2.getText().toString().startsWith("0.")) {
                            showValue(1);
                        }else{

                            if (et_value2.getText().toString().startsWith("0")){
                                showValue(1);
                            }else{
                                showValue(1);
                            }
                        }
                    }
                }
            }
        });

        et_value2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirrors the watcher on et_value1 with the emptiness checks in the opposite order.
            // The outcome for each pair of field states is the same.
            @Override
            public void afterTextChanged(Editable s) {
                //这里的s表示修改之后EditText的内容
                if (et_value1.getText().toString().trim().isEmpty()){
                    //未输入完整，显示0
                    showValue(0);
                }else{

                    if (et_value2.getText().toString().trim().isEmpty()) {//输入框无内容
                        //未输入完整，显示0
                        showValue(0);
                    } else {
                        if (et_value2.getText().toString().startsWith("0.")) {
                            showValue(1);
                        }else{

                            if (et_value2.getText().toString().startsWith("0")){
                                showValue(1);
                            }else{
                                showValue(1);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Overall figure = (stored type 1 total + v1) / (stored type 2 total + v2). For example,
     * totals 30 and 120 with inputs 10 and 80 give 40/200 = 0.2, shown as
     * Utils.doubleValueStr(20.0)+"%" for target type "1".
     */
    private void showValue4(double v1, double v2) {

        String v4s = "";
        // Double division does not throw. When both sums are 0 the result is NaN, which fails the
        // check below, so zero text is shown. Results of zero or below also show zero text.
        float v4 = (float) ((total_wastage+v1)/(total_usage+v2));

        if (v4 > 0) {
            if (target_type.equals("1")) {
                Logger.e("if");
                v4s = Utils.doubleValueStr(v4*100) + "%";
                tv_value4.setText(v4s);
            }else{
                Logger.e("else");
                v4s = Utils.doubleValueStr(v4) + "";
                tv_value4.setText(v4s);
            }
        } else {
            if (target_type.equals("1")) {
                v4s = "0%";
                tv_value4.setText(v4s);
            }else{
                v4s = "0";
                tv_value4.setText(v4s);
            }
        }

    }

    /**
     * Must run after showValue4, because the overall status is read from tv_value4's displayed
     * text, which may carry a "%" suffix. Status 1 colours it red, and any other code colours it
     * green.
     */
    private void compareValue(String v3s) {

        compareResult = Utils.comparePercent(tv_value4.getText().toString().trim(),target);

        if (compareResult==1){
            tv_value4.setTextColor(getResources().getColor(R.color.red_status_textcolor));
        }else if (compareResult==2){
            tv_value4.setTextColor(getResources().getColor(R.color.green_status_textcolor));
        }else {
            tv_value4.setTextColor(getResources().getColor(R.color.green_status_textcolor));
        }

        // The monthly status is compared using the raw float string passed in, for example
        // "0.375", not the formatted monthly text in tv_value3.
        monthly_status = Utils.comparePercent(v3s,target);

    }

    /**
     * 计算值
     * @param have_input:0代表还没输入，1代表输入完整了
     */
    private void showValue(int have_input) {

        String s1 = "";
        float value = 0;

        // Demotes to the no-input path when either value fails to parse or the second value equals
        // zero. This means the divisions below never have a zero divisor. For example, "abc" or
        // "0.0" in field 2 both lead to zero text.
        if (have_input==1) {
            try {
                Double.parseDouble(et_value1.getText().toString().trim());
                if (Double.parseDouble(et_value2.getText().toString().trim()) == 0) {
                    have_input = 0;
                }
            } catch (NumberFormatException e) {
                have_input = 0;
            }
        }

        // Only target types "1" and "2" compute anything. For any other type, tv_value3, tv_value4
        // and both status codes are left as they were.
        if (have_input==1) { //代表输入了

            if (target_type.equals("1")){
                double v1 = Double.parseDouble(et_value1.getText().toString().trim());
                double v2 = Double.parseDouble(et_value2.getText().toString().trim());

                // For example, v1 = 3 and v2 = 8 give 0.375, shown as
                // Utils.doubleValueStr(37.5)+"%".
                value = (float) (v1 / v2);
                Logger.e("value==" + value);
                s1 = Utils.doubleValueStr(value * 100) + "%";
                Logger.e("s1===" + s1);
                tv_value3.setText(s1);

                // showValue4 writes tv_value4 first because compareValue reads it back.
                showValue4(v1,v2);
                compareValue(value+"");
            }else
            if (target_type.equals("2")){
                double v1 = Double.parseDouble(et_value1.getText().toString().trim());
                double v2 = Double.parseDouble(et_value2.getText().toString().trim());

                // Same quotient as the percent branch, but shown unscaled: 3 and 8 give
                // Utils.doubleValueStr(0.375).
                value = (float) (v1 / v2);
                Logger.e("value==" + value);
                s1 = Utils.doubleValueStr(value) + "";
                Logger.e("s1===" + s1);
                tv_value3.setText(s1);

                showValue4(v1,v2);
                compareValue(value+"");
            }


        }else { //代表没输入

           // On incomplete input the monthly figure shows zero text and the overall figure is
           // rebuilt from the stored totals alone. compareValue is not called, so the colour and
           // both status codes keep their previous values.
           if (target_type.equals("1")){
                tv_value3.setText("0%");
                showValue4(0,0);
            }else if (target_type.equals("2")){
                tv_value3.setText("0");
                showValue4(0,0);
            }

        }

    }

    /**
     * Shows the progress dialog and reads the LoginBean serialised under "login_bean" in
     * preferences. It posts uid, token and project_id as JSON to NetApi.QueryKPIType and fills
     * typeList from the reply.
     */
    private void QueryType() {
        showProgressDialog(msg);

        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            AuthVstTypeRequestBean requestBean = new AuthVstTypeRequestBean();
            requestBean.setUid(bean.getUid());
            requestBean.setToken(bean.getToken());
            requestBean.setProject_id(projectId);

            String gsonStr = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url("" + NetApi.QueryKPIType)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            // The progress dialog is dismissed as soon as a response arrives,
                            // before parsing, so a parse failure does not leave it showing.
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1108--查询kpi类型列表--返回值", string);
                            return GsonUtil.GsonToBean(string, KPITypeResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception",e.toString());
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            KPITypeResultBean resultBean = (KPITypeResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean!=null) {
                                    // errno 0 appends the types rather than replacing them. errno
                                    // 2 opens the login dialog. Every other errno shows the
                                    // Chinese error text when GetSystemCurrentVersion returns 0,
                                    // and the English text otherwise.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            typeList.addAll(resultBean.getResult());
                                        }

                                    } else if (resultBean.getErrno()==2){
                                        Logger.e("resultBean.getErrno()==2",""+resultBean.getErrno());
                                        Util.showDialogLogin(KPIApplyActivity.this);
                                    } else if (resultBean.getErrno() == 7){
                                        if (version==0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version==0) {
                                            showToast(resultBean.getErrstr_cn());
                                        }else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }

                                } else {
                                    showToast("NO DATA");
                                }
                            }catch (Exception e){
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
     * Posts the chosen type, both lower type ids and raw inputs, the period, remarks, target type,
     * and the monthly and overall figures. The figures are sent as their displayed text, including
     * any "%", and the status codes as strings.
     */
    private void SubmitData() {

        showProgressDialog(msg);

        try {
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            KPISubmitDataRequestBean requestBean = new KPISubmitDataRequestBean();
            requestBean.setUid(bean.getUid());
            requestBean.setToken(bean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setType_group(typeGroup);
            requestBean.setType_1_id(typeId1);
            requestBean.setType_1_value(et_value1.getText().toString().trim());
            requestBean.setType_2_id(typeId2);
            requestBean.setType_2_value(et_value2.getText().toString().trim());
            requestBean.setMonthly_kpi(tv_value3.getText().toString().trim());
            requestBean.setOverall_kpi(tv_value4.getText().toString().trim());
            requestBean.setPeriod(deadlineDay);
            // The status codes are whatever compareValue last stored, which is 0 if the inputs
            // never became complete.
            requestBean.setOverall_status(compareResult+"");
            requestBean.setMonthly_status(monthly_status+"");
            requestBean.setRemark(et_remarks.getText().toString().trim());
            requestBean.setTarget_type(target_type);

            String gsonStr = GsonUtil.GsonString(requestBean);
            OkHttpUtils.postString().url("" + NetApi.SubmitKPIData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            MyLog.loger("CMSC1123--发起新的kpi--返回值", string);
                            return GsonUtil.GsonToBean(string, KPISubmitDataResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception",e.toString());
                            // Unlike QueryType, a network error here also tells the user with a
                            // toast.
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            KPISubmitDataResultBean resultBean = (KPISubmitDataResultBean) o;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean!=null) {
                                    // The screen closes only when errno is 0 and a result object
                                    // is present. errno 0 with a null result leaves the screen
                                    // open with no message, and the progress dialog is already
                                    // dismissed.
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            finish();
                                        }
                                    }else if (resultBean.getErrno()==2){
                                        Logger.e("resultBean.getErrno()==2",""+resultBean.getErrno());
                                        // errno 2 opens the login dialog. Other codes show the
                                        // error text chosen by the same version rule as QueryType.
                                        Util.showDialogLogin(KPIApplyActivity.this);
                                    }else{
                                        if (resultBean.getErrno() == 7){
                                            if (version==0) {
                                                showToast(resultBean.getErrstr_cn());
                                            }else{
                                                showToast(resultBean.getErrstr());
                                            }
                                        } else {
                                            if (version==0) {
                                                showToast(resultBean.getErrstr_cn());
                                            }else {
                                                showToast(resultBean.getErrstr());
                                            }
                                        }
                                    }
                                } else { //bean==null
                                    showToast("NO DATA");
                                }
                            }catch (Exception e){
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
