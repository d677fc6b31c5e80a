/*
 * Shows the details of one record with three tabs (form list, participants, progress) and reloads
 * them from the server each time the screen resumes. initData reads the project from preferences
 * and the record id from the intent, then builds the tabs. QuerySTODetailsData posts a JSON
 * request and turns the reply into a QuerySTODetailsDataResultBean. On success it keeps the bean
 * and calls setUIDetails, which fills the header views, sets the edit and action controls and
 * hands the data to each fragment. The edit icon and the bottom bar open follow-on screens with
 * the same project and record ids.
 */
package com.norsavel.cms.jtc.f_sto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_sto.adapter.ChecklistDetailsPagerAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsFormListFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsParticipantsFragment;
import com.norsavel.cms.jtc.f_sto.fragment.STODetailsProgressListFragment;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseFragment;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class STODetailsActivity  extends BaseActivity implements View.OnClickListener{
    private TextView function_text;
    private String status = "-1";

    private ImageView add_btn;

    private SlidingTabLayout mSlidingTabLayout;
    private NoScrollViewPager mViewPager;
    private STODetailsFormListFragment stoDetailsFormListFragment;
    private STODetailsParticipantsFragment stoDetailsParticipantsFragment;
    private STODetailsProgressListFragment stoDetailsProgressListFragment;

    private LinearLayout ll_bottom_content;

    /**
     * The last successful response, stored in onResponse. The bottom-bar click reads its button
     * flags from here, so it holds data only after a query has succeeded.
     */
    private QuerySTODetailsDataResultBean resultBean;

    /**
     * Text for the progress dialog shown while the details query runs. It is set in initData
     * before any query is made.
     */
    private String msg;

    private String projectId;
    private String projectName;
    /**
     * Id of the record shown, taken from the "check_id" intent extra. It is sent to the server as
     * chkl_id and passed on to the form-list fragment and both follow-on screens.
     */
    private String check_id = "";

    private TextView tv_projcet;
    private TextView tv_contractor_name;
    private TextView tv_consultant_name;
    private TextView tv_period;
    private TextView tv_work_completion_in;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sto_details;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        TextView tv_title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.sto_title);

        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);


        add_btn = (ImageView) findViewById(R.id.add_btn);
        add_btn.setImageResource(R.mipmap.sto_edit);
        add_btn.setOnClickListener(this);

        function_text = (TextView) findViewById(R.id.function_text);
        function_text.setOnClickListener(this);
        function_text.setText(getResources().getString(R.string.cat_details_operate_edit));


        mSlidingTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.view_pager);
        ll_bottom_content = findViewById(R.id.ll_bottom_content);
        ll_bottom_content.setOnClickListener(this);

        tv_projcet = findViewById(R.id.tv_projcet);
        tv_contractor_name = findViewById(R.id.tv_contractor_name);
        tv_consultant_name = findViewById(R.id.tv_consultant_name);
        tv_period = findViewById(R.id.tv_period);
        tv_work_completion_in = findViewById(R.id.tv_work_completion_in);


    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);

        } else {
            msg = getString(R.string.processing);
        }

        try {
            // The project is kept in preferences as a serialized string and turned back into a
            // ProjectInfoBean here. Any failure is caught and only printed, which leaves projectId
            // and projectName null.
            ProjectInfoBean project_info_bean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
            projectId = project_info_bean.getProject_id();
            projectName = project_info_bean.getProject_name();

            tv_projcet.setText(projectName);

            Logger.e("projectId",projectId+"");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must run before initTabContent, because the form-list fragment's argument bundle
        // copies check_id when the tabs are built.
        check_id = getIntent().getStringExtra("check_id");

        initTabContent();
    }

    /**
     * Builds the three tab fragments and pairs them with their titles in a pager. The fragment
     * fields set here are used later by setUIDetails.
     */
    private void initTabContent() {
        ArrayList<BaseFragment> mFragments = new ArrayList<>();

        List<String> mTabTitle = new ArrayList<>();
        mTabTitle.add(getResources().getString(R.string.checklist_details_checklists));
        mTabTitle.add(getResources().getString(R.string.defect_participants));
        mTabTitle.add(getResources().getString(R.string.checklist_details_progress));


        stoDetailsFormListFragment = new STODetailsFormListFragment();


        // Only the form-list fragment gets arguments. The participants and progress fragments
        // receive their data only through refreshUI.
        Bundle bundle = new Bundle();
        bundle.putString("check_id", check_id);
        bundle.putString("projectId", projectId);
        bundle.putString("projectName", projectName);

        stoDetailsFormListFragment.setArguments(bundle);



        stoDetailsParticipantsFragment = new STODetailsParticipantsFragment();
        stoDetailsProgressListFragment = new STODetailsProgressListFragment();

        // The adapter pairs fragments with titles by index, so this order must match the mTabTitle
        // order above.
        mFragments.add(stoDetailsFormListFragment);
        mFragments.add(stoDetailsParticipantsFragment);
        mFragments.add(stoDetailsProgressListFragment);



        ChecklistDetailsPagerAdapter checklistDetailsPagerAdapter = new ChecklistDetailsPagerAdapter(getSupportFragmentManager(), mFragments, mTabTitle);

        mViewPager.setAdapter(checklistDetailsPagerAdapter);

        mSlidingTabLayout.setViewPager(mViewPager);

        // There are only three pages, so a limit of 4 keeps all three alive and none is destroyed
        // as the user swipes.
        mViewPager.setOffscreenPageLimit(4);




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            // Opens the edit screen with the same ids. When the user comes back, onResume runs the
            // query again and the shown data is reloaded.
            case R.id.add_btn:
                Intent intent = new Intent(STODetailsActivity.this, STOApplyActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("check_id", check_id);
                startActivity(intent);
                break;

            case R.id.ll_bottom_content:
                Intent intent_action = new Intent(STODetailsActivity.this, STOActionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("projectName", projectName);
                bundle.putString("check_id", check_id);
                // The button flags go to the action screen as a Serializable extra, so that screen
                // can show only the actions the server allowed.
                bundle.putSerializable("buttons", resultBean.getResult().getButtons());
                intent_action.putExtras(bundle);

                startActivity(intent_action);
                break;
        }


    }

    /**
     * Fills the header views and sets which controls are visible, then gives the result to all
     * three fragments. It must run after initTabContent has created them.
     */
    private void setUIDetails(QuerySTODetailsDataResultBean.ResultBean resultBean) {

        try {

            // The edit icon is shown only when the record status is -1 and the logged-in uid
            // equals the record's user_id. If reading the login bean throws, the icon keeps
            // whatever visibility it already had.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            if (resultBean.getStatus() == -1 &&
                    bean.getUid().equals(resultBean.getUser_id())) {
                add_btn.setVisibility(View.VISIBLE);
            }else {
                add_btn.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_contractor_name.setText(resultBean.getCompany_name());
        tv_consultant_name.setText(resultBean.getConsultants());


        // A period longer than 7 characters is converted as a whole string. A value of 7
        // characters or fewer, the length of a yyyy-MM month, is parsed as a year-month and
        // formatted in the English style.
        if (resultBean.getPeriod().length()>7){

            String data = DateFormatUtils.CnStr2EnStr(resultBean.getPeriod());
            tv_period.setText(data);

        }else {
            Date date= DateFormatUtils.CN2DateYYMM(resultBean.getPeriod());
            String data = DateFormatUtils.DatetoEnDateYYMM(date);
            tv_period.setText(data);
        }



        // The completion value gets a percent suffix, so a value of 80 is shown as "80 %".
        tv_work_completion_in.setText(resultBean.getWork_completion()+" %");


        // The bottom action bar appears if any one of the five button flags equals 1. With no flag
        // set, GONE removes the bar from the layout.
        if (resultBean.getButtons().getCommit_btn() == 1 ||
                resultBean.getButtons().getVerify_btn() == 1 ||
                resultBean.getButtons().getApprove_btn() == 1 ||
                resultBean.getButtons().getAcknowledge_btn() == 1 ||
                resultBean.getButtons().getReject_btn() == 1
        ) {

            ll_bottom_content.setVisibility(View.VISIBLE);

        } else {

            ll_bottom_content.setVisibility(View.GONE);

        }

        stoDetailsFormListFragment.refreshUI(resultBean);
        stoDetailsParticipantsFragment.refreshUI(resultBean);
        stoDetailsProgressListFragment.refreshUI(resultBean.getDetail());

    }

    /**
     * Posts the uid, token, project id and record id as JSON. The reply is parsed on the
     * callback's parse step and then handled in onResponse. It shows a progress dialog first, and
     * each path closes it: parseNetworkResponse, onError, or the outer catch.
     */
    public void QuerySTODetailsData() {


        showProgressDialog(msg);

        try {

            // The uid and token come from the login bean in preferences. If that read throws, no
            // request is sent and the outer catch closes the dialog.
            final LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            QuerySTODetailsDataRequestBean requestbean = new QuerySTODetailsDataRequestBean();

            requestbean.setUid(bean.getUid());
            requestbean.setToken(bean.getToken());
            requestbean.setProject_id(projectId);
            requestbean.setChkl_id(check_id);


            String str_requestbean;


            str_requestbean = GsonUtil.GsonString(requestbean);

            Logger.e("CMSC1212--查询STO大单子详情--上传参数", str_requestbean);

            // The request body is the Gson string of the request bean, sent with a JSON content
            // type.
            OkHttpUtils
                    .postString()
                    .url(NetApi.QuerySTODetailsData + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(str_requestbean)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as a response arrives, before the body is
                            // read. Failed requests close it in onError instead.
                            dismissProgressDialog();

                            String string = response.body().string();
                            MyLog.loger("CMSC1212--查询STO大单子详情--返回值", string);

                            String strResult = null;
                            QuerySTODetailsDataResultBean dataResultBean = null;

                            // 空对象替换为空数组，便于解析
                            strResult = string.replace("\"attendance\":{}", "\"attendance\":[]");
                            // These are exact text replacements, so "detail":{} becomes
                            // "detail":[] and can be read as a list. A form with extra whitespace,
                            // such as "detail": {}, is left unchanged.
                            strResult = strResult.replace("\"items\":{}", "\"items\":[]");
                            strResult = strResult.replace("\"detail\":{}", "\"detail\":[]");

                            dataResultBean = GsonUtil.GsonToBean(strResult, QuerySTODetailsDataResultBean.class);


                            return dataResultBean;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            dismissProgressDialog();

                            e.printStackTrace();

                            Logger.e("onError", "onError");

                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            QuerySTODetailsDataResultBean resultBean = (QuerySTODetailsDataResultBean) response;

                            try {

                                // A version of 0 selects the Chinese error text, errstr_cn. Any
                                // other value selects errstr.
                                int version = Utils.GetSystemCurrentVersion();

                                if (resultBean != null) {

                                    if (resultBean.getErrno() == 0) {//验证成功


                                        if (resultBean.getResult() != null) {



                                            // The bean is stored before the UI is filled, so the
                                            // bottom-bar click can read the current button flags.
                                            STODetailsActivity.this.resultBean = resultBean;
                                            setUIDetails(resultBean.getResult());


                                        }


                                    } else {

                                        // An errno of 2 opens the login dialog instead of showing
                                        // a toast.
                                        if (resultBean.getErrno() == 2) {

                                            Logger.e("resultBean.getErrno() == 2", resultBean.getErrno() + "");
                                            Util.showDialogLogin(STODetailsActivity.this);

                                        } else {
                                            // Errno 7 and every other non-zero value show the same
                                            // toast. They differ only in the log line.
                                            if (resultBean.getErrno() == 7) {
                                                if (version == 0) {
                                                    showToast(resultBean.getErrstr_cn());
                                                } else {
                                                    showToast(resultBean.getErrstr());
                                                }
                                            } else {
                                                Logger.e("else==-1", "else==-1");

                                                if (version == 0) {
                                                    showToast(resultBean.getErrstr_cn());
                                                } else {
                                                    showToast(resultBean.getErrstr());
                                                }
                                            }

                                        }
                                    }

                                } else {

                                    // A null bean reaches here when parsing produced nothing.
                                    showToast("NO DATA");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                // Any exception thrown while filling the UI is caught here and
                                // shown as a generic toast.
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
     * The query runs on every resume, not only the first, so changes made on the edit or action
     * screens appear when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Logger.e("onResume");

        QuerySTODetailsData();

    }


}
