/*
 * Shows a project's inspection lists as two ViewPager pages, the unfinished list first and the
 * finished list second, and decides from a server reply whether the title-bar add button appears.
 * initData uses views that initView looks up, so initView has to run first. initData reads
 * projectName, projectId and listType from the launching intent, passes them to the page fragments
 * and starts queryAddPower. The tab labels, the page listener and onClick all go through
 * changeTitleState, so the blue label follows the page on screen. queryAddPowerCallback receives
 * the reply and shows or hides addBtn.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionAddPowerResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionQueryAddPowerRequestBean;
import com.norsavel.cms.jtc.f_inspection.fragment.InspectionFinishedListFragment;
import com.norsavel.cms.jtc.f_inspection.fragment.InspectionNoFinishedListFragment;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 巡查清单
 */
public class InspectionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page index 0 holds the unfinished-list fragment and index 1 the finished-list fragment,
     * because that is the order initData adds them in; onClick and the page listener both rely on
     * this order.
     */
    private ViewPager vpContent;
    private TextView tvNoFinishedList, tvFinishedList;
    private InspectionNoFinishedListFragment inspectionNoFinishedListFragment;
    private InspectionFinishedListFragment inspectionFinishedListFragment;
    private TextView tvProjectName;
    /**
     * Both come from the launching intent and are passed on unchanged to the page fragments and to
     * the apply screen opened by the right title-bar button.
     */
    private String projectName, projectId;

    /**
     * Read from the launching intent and passed on to the page fragments and the apply screen;
     * this class never tests its value.
     */
    private String listType;
    /**
     * Text of the progress dialog that queryAddPower opens; initData sets it just before that
     * call.
     */
    private String msg;
    /**
     * Only the permission reply in queryAddPowerCallback sets its visibility; tapping it opens the
     * apply screen.
     */
    private ImageView addBtn;

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_inspection_list;
    }

    @Override
    public void initView() {
        Button button = (Button) findViewById(R.id.title_bar_left_menu);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        TextView tvListTitle = (TextView) findViewById(R.id.tv_title);
        tvListTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.inspection_list));
        addBtn = (ImageView) findViewById(R.id.title_bar_right_menu);
        addBtn.setOnClickListener(this);


        ImageView refreshBtn = (ImageView) findViewById(R.id.refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this);

        tvNoFinishedList = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_no_finished_list);
        tvFinishedList = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_finished_list);

        tvNoFinishedList.setOnClickListener(this);
        tvFinishedList.setOnClickListener(this);

        vpContent = (ViewPager) findViewById(com.norsavel.cms.jtc.R.id.vp_content_list);
        tvProjectName = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);

        initViewPagerListener();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        listType = bundle.getString("listType");

        tvProjectName.setText(projectName);
        if (Utils.GetSystemCurrentVersion() == 0 ){
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
        // The permission query starts before the pages are built; its reply comes back later
        // through the callback and only changes addBtn.
        queryAddPower();


        // The order of the two add calls fixes page indexes 0 and 1, which changeTitleState
        // callers compare against.
        final ArrayList<BaseVisibleInitFragment> list = new ArrayList<>();

        inspectionNoFinishedListFragment = new InspectionNoFinishedListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        bundle2.putString("listType", listType);
        inspectionNoFinishedListFragment.setArguments(bundle2);

        inspectionFinishedListFragment = new InspectionFinishedListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("projectName", projectName);
        bundle3.putString("projectId", projectId);
        bundle2.putString("listType", listType);
        inspectionFinishedListFragment.setArguments(bundle2);


        list.add(inspectionNoFinishedListFragment);
        list.add(inspectionFinishedListFragment);
        InspectionListPagerAdapter contentAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), list);
        vpContent.setAdapter(contentAdapter);
        // Page 0 is shown first, so its label starts blue and the other black, the same colors
        // that changeTitleState(true) sets.
        vpContent.setCurrentItem(0);
        tvNoFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_textcolor));
        tvFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
        initViewPagerListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norsavel.cms.jtc.R.id.tv_no_finished_list:
                changeTitleState(true);
                vpContent.setCurrentItem(0);
                inspectionNoFinishedListFragment.reFreshData();
                break;
            case com.norsavel.cms.jtc.R.id.tv_finished_list:
                changeTitleState(false);
                // The reload goes first, so that the page, when shown for the first time, does
                // not load its list a second time.
                inspectionFinishedListFragment.reFreshData();
                vpContent.setCurrentItem(1);
                break;
            case R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.refresh_btn:
                inspectionNoFinishedListFragment.reFreshData();
                inspectionFinishedListFragment.reFreshData();
                break;
            case R.id.title_bar_right_menu:
                Intent intent = new Intent(mContext, InspectionApplyActivity1.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("listType", listType);
                startActivity(intent);
                break;
        }
    }

    /**
     * ViewPager左右滑动监听
     */
    private void initViewPagerListener() {
        // onPageSelected fires after a swipe and also after a setCurrentItem call that changes the
        // page, so the label colors match the page shown either way; position 0 maps to state
        // true.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitleState(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据ViewPager中内容改变标题栏状态
     *
     * @param state 标识当前显示的具体页面：true,未完成清单页面；false,已完成清单页面
     */
    private void changeTitleState(boolean state) {
        // The selected label gets blue_textcolor and the other label black_textcolor; for example,
        // state false turns the finished label blue and the unfinished label black.
        if (state) {
            tvNoFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_textcolor));
            tvFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
        } else {

            tvNoFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
            tvFinishedList.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_textcolor));
        }
    }


    /**
     * Asks the server whether the current user may add inspections to projectId; the reply sets
     * addBtn. It needs login_bean and userInfo in preferences. Any exception while building the
     * request is printed, the dialog is closed, and no request is sent.
     */
    public  void  queryAddPower(){
        // This dialog is closed by the callback's parseNetworkResponse or onError, or by the catch
        // below when the request cannot be built.
        showProgressDialog(msg);
        try {
            // Both beans are stored serialized in preferences and rebuilt here; a failure while
            // rebuilding, or a null bean reaching the getters below, goes to the catch, so no
            // request is sent.
            LoginBean userBean = (LoginBean) Utils.stringToObject(
                    Preference.getSysparamFromSp("login_bean"));

            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InspectionQueryAddPowerRequestBean inspectionQueryAddPowerRequestBean = new InspectionQueryAddPowerRequestBean();
            inspectionQueryAddPowerRequestBean.setUid(userBean.getUid());
            inspectionQueryAddPowerRequestBean.setToken(userBean.getToken());
            inspectionQueryAddPowerRequestBean.setProject_id(projectId);
            inspectionQueryAddPowerRequestBean.setCompany_id(userInfoBean.getCompany_id());

            // The JSON body carries uid, token, project_id and company_id from the bean built
            // above.
            String quertJson = GsonUtil.GsonString(inspectionQueryAddPowerRequestBean);
            // the request body carries the session token, so only the project is logged
            Logger.e("CMSC0102--查询申请权限--上传参数", "project_id=" + projectId);

            // The call returns at once and the reply is handled later by a new
            // queryAddPowerCallback.
            OkHttpUtils.postString().url(NetApi.queryAddPower).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(quertJson).build().execute(new queryAddPowerCallback());


        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }



    }


    /**
     * parseNetworkResponse turns the reply body into an InspectionAddPowerResultBean and
     * onResponse acts on it; onError only closes the dialog, so a failed request leaves addBtn as
     * it was.
     */
    public class  queryAddPowerCallback extends  Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            dismissProgressDialog();
            String  json = response.body().string();
            Logger.e("CMSC0102--查询申请权限--返回值", json);

            InspectionAddPowerResultBean inspectionAddPowerBean = GsonUtil.GsonToBean(json, InspectionAddPowerResultBean.class);

            return inspectionAddPowerBean;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionAddPowerResultBean inspectionAddPowerBean = (InspectionAddPowerResultBean) o;
            Logger.e("CMSC0102--查询申请权限--返回值", GsonUtil.GsonString(inspectionAddPowerBean));
            try {
                  int version = Utils.GetSystemCurrentVersion();
                if (inspectionAddPowerBean.getErrno() == 0) {
                    if (inspectionAddPowerBean.getResult().equals("00")){
                        addBtn.setVisibility(View.VISIBLE);
                    }else {
                        addBtn.setVisibility(View.GONE);
                    }
                } else if (inspectionAddPowerBean.getErrno() == 2) {
                    Util.showDialogLogin(InspectionListActivity.this);
                } else if (inspectionAddPowerBean.getErrno() == 7) {
                    if (version == 0 ) {
                        showToast(inspectionAddPowerBean.getErrstr_cn());
                    }else {
                        showToast(inspectionAddPowerBean.getErrstr());
                    }
                } else {
                    if (version == 0 ) {
                        showToast(inspectionAddPowerBean.getErrstr_cn());
                    }else {
                        showToast(inspectionAddPowerBean.getErrstr());
                    }
                }
            } catch (Exception ex) {
                showToast("Unknown Error");
            }
        }
    }
}
