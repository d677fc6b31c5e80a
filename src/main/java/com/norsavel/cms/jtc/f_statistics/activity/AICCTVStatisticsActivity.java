/*
 * Shows AI CCTV alert statistics for the project saved in preferences, over a start and end date.
 * initData reads that project, sets both dates to today and runs the first query. Each date picked
 * in the calendar dialog updates either the start or the end date, depending on dateFlag, and
 * queries again. QueryAIVAStatisticsData posts the uid, token, project id and both dates as JSON.
 * It patches the raw reply so Gson can parse it. On errno 0 it fills three counters and two
 * RecyclerView lists through setUIDetails. The toolbar image button opens
 * AIVAOverallSummaryActivity.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.norsavel.cms.jtc.f_statistics.adapter.AIUnverfiedAdapter;
import com.norsavel.cms.jtc.f_statistics.adapter.AIVerfiedAdapter;
import com.norsavel.cms.jtc.f_statistics.bean.QueryAIVAStatisticsDataRequestBean;
import com.norsavel.cms.jtc.f_statistics.bean.QueryAIVAStatisticsDataResultBean;
import com.norsavel.cms.jtc.f_statistics_aiva.activity.AIVAOverallSummaryActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class AICCTVStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private String msg="";

    private TextView tvProjectName;
    /**
     * Stays empty if the saved project cannot be read, and the request is then sent with an empty
     * project id.
     */
    private String projectId="";
    private TextView tv_start_date;//开始日期
    private TextView tv_end_date;//结束日期
    private TextView tv_total_count;//记录条数
    private TextView tv_genuine_alerts_count;//未核实
    private TextView tv_false_alerts_count;//已核实


    private AlertDialog Datedialog;

    private MonthDateView monthDateView;
    private ImageView iv_left,iv_right;

    /**
     * 0 means the calendar edits the start date and 1 means it edits the end date. onClick sets it
     * before showDateDialog, and the date-click lambda reads it when a day is chosen.
     */
    private int dateFlag=0;
    /**
     * Holds the request form of the date, while the TextViews show the CNStr2ENStrNoTime
     * conversion of it.
     */
    private String startDateStr ="";
    private String endDateStr ="";
    private AIUnverfiedAdapter aiUnverfiedAdapter;
    private AIVerfiedAdapter aiVerfiedAdapter;
    /**
     * Each adapter keeps a reference to its list, so setUIDetails clears and refills these lists
     * in place instead of replacing them. Both lists hold UnverifysBean elements.
     */
    private ArrayList<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean> mUnverfiedDataList;
    private ArrayList<QueryAIVAStatisticsDataResultBean.ResultBean.UnverifysBean> mVerfiedDataList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aicctvstatistics;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(com.norsavel.cms.jtc.R.string.home_repport);
        Button leftBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        ImageView addBtn = (ImageView) findViewById(R.id.add_btn);
        addBtn.setImageResource(R.mipmap.aiva_statistics_icon);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(this);
        tvProjectName = (TextView) this.findViewById(R.id.tv_project_name);//默认选中的项目名称
        tv_start_date = (TextView) this.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) this.findViewById(R.id.tv_end_date);
        tv_total_count = (TextView) this.findViewById(R.id.tv_total_count);
        tv_genuine_alerts_count = (TextView) this.findViewById(R.id.tv_genuine_alerts_count);
        tv_false_alerts_count = (TextView) this.findViewById(R.id.tv_false_alerts_count);
        tv_start_date.setOnClickListener(this);
         tv_end_date.setOnClickListener(this);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        RecyclerView unverfiedListView = (RecyclerView) this.findViewById(R.id.rv_unverfied_list_view);
        RecyclerView verfiedListView = (RecyclerView) this.findViewById(R.id.rv_verfied_list_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        unverfiedListView.setLayoutManager(linearLayoutManager);
        mUnverfiedDataList = new ArrayList<>();
        // Both adapters use the same item layout.
        aiUnverfiedAdapter=new AIUnverfiedAdapter(R.layout.adapter_ai_verfied_item,mUnverfiedDataList);
        unverfiedListView.setAdapter(aiUnverfiedAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        verfiedListView.setLayoutManager(linearLayoutManager2);
        mVerfiedDataList = new ArrayList<>();
        aiVerfiedAdapter=new AIVerfiedAdapter(R.layout.adapter_ai_verfied_item,mVerfiedDataList);
        verfiedListView.setAdapter(aiVerfiedAdapter);

    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion()==0){
            msg =getString(R.string.processing);
        }else{
            msg =getString(R.string.processing);
        }

        try {
            // Any failure while reading or casting the saved project is only logged. projectId
            // then stays empty and the project name stays blank, but the query below still runs.
            String project=Preference.getSysparamFromSp("project_info");
            ProjectInfoBean data = (ProjectInfoBean)Utils.stringToObject(project);

            projectId=data.getBes_project_id();
            String projectName=data.getProject_name();
            tvProjectName.setText(projectName);
            Logger.e( "projectId-",projectId + "-");

        }catch (Exception e){
            e.printStackTrace();
        }
        //设置默认日期
        String nowData = Utils.getCurrentDateNOTime();//当前日期
        String nowData2 = DateFormatUtils.CNStr2ENStrNoTime(nowData);
        tv_start_date.setText(nowData2);
        tv_end_date.setText(nowData2);
        this.startDateStr=nowData;
        Logger.e("startDateStr=="+startDateStr);
        this.endDateStr=nowData;
        QueryAIVAStatisticsData();
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id: back finishes, each date field sets dateFlag and opens the
        // calendar, and the image button opens the summary screen.
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (v.getId() == R.id.tv_start_date) {//开始日期
            dateFlag=0;
            showDateDialog();
        } else if (v.getId() == R.id.tv_end_date) {//结束日期
            dateFlag=1;
            showDateDialog();
        }else if (v.getId() == R.id.add_btn){
            startActivity(new Intent(AICCTVStatisticsActivity.this, AIVAOverallSummaryActivity.class));
        }
    }
    //日历dialog
    private void showDateDialog(){
        //  get CalendarView ,set listener
        LayoutInflater inflater = LayoutInflater.from(this);
        // A new dialog view is inflated on every call, so the arrow and calendar fields are
        // reassigned each time.
        View view = inflater.inflate(R.layout.date_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        TextView tv_date = (TextView) view.findViewById(R.id.date_text);
        TextView tv_week = (TextView) view.findViewById(R.id.week_text);
        monthDateView.setTextView(tv_date, tv_week);
        Utils.initCalendarDefaultDate(dateFlag,startDateStr,endDateStr);
        // getmSelMonth() is zero-based, so 1 is added. Month and day are padded to two digits. For
        // example, month index 2 and day 7 give "03" and "07", so the result is year-03-07.
        monthDateView.setDateClick(() -> {
            Log.e("日期", monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
            int day = monthDateView.getmSelDay();
            String dayStr=day+"";
            String dayStr2 = (day<10)?("0"+dayStr):dayStr;

            int month=monthDateView.getmSelMonth()+1;
            String month2=month+"";
            month2 = (month<10)?("0"+month2):month2;
            String dateStr=monthDateView.getmSelYear()+"-"+month2+"-"+dayStr2;
            // Each pick re-queries immediately with the other date unchanged.
            if(dateFlag==0){//开始日期
                this.startDateStr = dateStr;
                String dateStr2 = DateFormatUtils.CNStr2ENStrNoTime(dateStr);
                tv_start_date.setText(dateStr2);
                QueryAIVAStatisticsData();
            }else if(dateFlag==1){//结束日期
                this.endDateStr = dateStr;
                String dateStr2 = DateFormatUtils.CNStr2ENStrNoTime(dateStr);
                tv_end_date.setText(dateStr2);
                QueryAIVAStatisticsData();
            }
            // Datedialog is assigned only after builder.show() returns, but a day can be clicked
            // only once the dialog is visible, so the field is set by then.
            Datedialog.dismiss();
        });
        setOnlistener();
        Datedialog = builder.show();
    }

    /**
     * Runs for each new dialog, because iv_left, iv_right and monthDateView point to views that
     * showDateDialog has just inflated.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(view -> monthDateView.onLeftClick());
        iv_right.setOnClickListener(view -> monthDateView.onRightClick());
    }

    private void setUIDetails(QueryAIVAStatisticsDataResultBean.ResultBean resultBean) {
        tv_total_count.setText(resultBean.getTotal_count()+"");
        tv_genuine_alerts_count.setText(resultBean.getUnverified_count()+"");
        // The verified count is followed by the accuracy rate in parentheses. For example, 12 and
        // a rate r show as "12 (r)".
        tv_false_alerts_count.setText(resultBean.getVerified_count()+" ("+resultBean.getAccuracy_rate()+")");

        // addAll needs non-null lists from getUnverifys and getVerifys. The string patch in
        // parseNetworkResponse turns an empty {} into [] for this reason.
        if (mUnverfiedDataList.size()>0){
            mUnverfiedDataList.clear();
        }

        mUnverfiedDataList.addAll(resultBean.getUnverifys());
        aiUnverfiedAdapter.notifyDataSetChanged();


        if (mVerfiedDataList.size()>0){
            mVerfiedDataList.clear();
        }
        mVerfiedDataList.addAll(resultBean.getVerifys());
        aiVerfiedAdapter.notifyDataSetChanged();

    }

    private void QueryAIVAStatisticsData() {
        // The dialog is shown before the try, so the catch below dismisses it if building or
        // sending the request throws.
        showProgressDialog(msg);
        try {
            String loginInfo = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginInfo);

            QueryAIVAStatisticsDataRequestBean bean = new QueryAIVAStatisticsDataRequestBean();
            bean.setUid(loginBean.getUid());
            // The token field is filled from Utils.getYYMMDDEEE(), not from the login bean.
            bean.setToken(Utils.getYYMMDDEEE());
            bean.setProject_id(projectId);
            bean.setStart_date(startDateStr);
            bean.setEnd_date(endDateStr);

            final String json = GsonUtil.GsonString(bean);
            Logger.e("CMSC0021V2--AIVA Statistics--上传参数", json);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryAIVAStatisticsData)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public QueryAIVAStatisticsDataResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // The progress dialog closes as soon as a response body arrives,
                            // before parsing starts.
                            dismissProgressDialog();
                            String response2 = response.body().string();
                            Logger.e("CMSC0021V2--AIVA Statistics--返回值", response2);
                            // An empty list can arrive as an empty object, for example
                            // "verifys":{}. That is rewritten to "verifys":[] so Gson can map it
                            // to a list. Only that exact text without spaces matches.
                            return GsonUtil.GsonToBean(response2.replace("\"verifys\":{}","\"verifys\":[]").replace("\"unverifys\":{}","\"unverifys\":[]"), QueryAIVAStatisticsDataResultBean.class);
                        }

                        // Network or parse failures show one generic message.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryAIVAStatisticsDataResultBean resultBean = (QueryAIVAStatisticsDataResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean!=null){
                                    // errno 0 with a null result changes nothing on screen. errno
                                    // 2 shows the login dialog. errno 7 and every other code show
                                    // the error text, choosing errstr_cn when the version is 0.
                                    if (resultBean.getErrno()==0) {
                                        if (resultBean.getResult()!=null) {
                                            setUIDetails(resultBean.getResult());
                                        }
                                    }else if(resultBean.getErrno()==2){
                                        Util.showDialogLogin(AICCTVStatisticsActivity.this);//被挤登陆
                                    }else if(resultBean.getErrno()==7){
                                        if(version==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }  else {
                                        if(version==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else{
                                    showToast("NO DATA");
                                }

                            }catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

}
