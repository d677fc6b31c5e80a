/*
 * Lists a project's CAT checklists on two pages, pending and completed, in a ViewPager with two
 * tab labels above it. initData gives both fragments the projectName and projectId from the
 * intent. It selects page 0 and then asks the server whether the user may add entries. Tab colors
 * follow both label clicks and page swipes through changeTitleState. The refresh button reloads
 * both fragments. The add button is shown only when the permission query returns "00" and opens
 * CATApplyActivity for the same project.
 */
package com.norsavel.cms.jtc.f_cat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cat.fragment.CATListCompletedFragment;
import com.norsavel.cms.jtc.f_cat.fragment.CATListPendingFragment;
import com.norsavel.cms.jtc.f_inspection.adapter.InspectionListPagerAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionAddPowerResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionQueryAddPowerRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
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

public class CATListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData, shown in the header, passed to both fragments and
     * forwarded to CATApplyActivity.
     */
    private String projectName, projectId;

    private String msg;

    /**
     * Click handling is set in initView, but visibility is changed only by the permission
     * response: VISIBLE for "00", GONE for any other successful result.
     */
    private ImageView addBtn;

    //控件
    private TextView tvNoFinished_list, tvFinished_list, tvProjectName;
    private ViewPager mVpContent;
    private CATListPendingFragment checkListListPendingFragment;          //Pending的Checklist列表Fragment
    private CATListCompletedFragment checkListListCompletedFragment;    //Completed的Checklist列表Fragment

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catlist;
    }

    @Override
    public void initView() {

        TextView tv_title = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(R.string.cat_title);

        Button leftView = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

        ImageView refresh_btn = findViewById(com.norsavel.lib_commons.R.id.refresh_btn);
        refresh_btn.setVisibility(View.VISIBLE);
        refresh_btn.setOnClickListener(this);

        addBtn = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        addBtn.setOnClickListener(this);

        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvNoFinished_list = (TextView) findViewById(R.id.tv_no_finished_list);
        tvFinished_list = (TextView) findViewById(R.id.tv_finished_list);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);

        tvNoFinished_list.setOnClickListener(this);
        tvFinished_list.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        //获取项目名称以及项目ID，创建Pending和Completed列表
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        // Both extras must be present in the launching intent; getExtras returns the bundle they
        // were put in.
        tvProjectName.setText(projectName);

        ArrayList<BaseVisibleInitFragment> fragmentList = new ArrayList<>();
        checkListListPendingFragment = new CATListPendingFragment();
        // Each fragment gets its own Bundle holding the same two values.
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        checkListListPendingFragment.setArguments(bundle1);

        checkListListCompletedFragment = new CATListCompletedFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("projectName", projectName);
        bundle2.putString("projectId", projectId);
        checkListListCompletedFragment.setArguments(bundle2);

        // Order defines the pages: index 0 is pending and index 1 is completed, which
        // setCurrentItem, onPageSelected and the tab clicks depend on.
        fragmentList.add(checkListListPendingFragment);
        fragmentList.add(checkListListCompletedFragment);

        // A pager adapter from the inspection module is reused, fed by this fragment list.
        InspectionListPagerAdapter mAdapter = new InspectionListPagerAdapter(getSupportFragmentManager(), fragmentList);
        mVpContent.setAdapter(mAdapter);
        mVpContent.setCurrentItem(0);
        // Initial colors match page 0, the same state changeTitleState(true) would set.
        tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));

        //设置viewPager的监听
        initViewPagerListener();

        //发送请求判断是否有新增权限
        queryAddPower();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId(); //获取页面中组件的ID
        if (i == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (i == com.norsavel.lib_commons.R.id.title_bar_right_menu) {

            //打开新增界面
            Intent intent = new Intent(mContext, CATApplyActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("projectName", projectName);
            // The three extras are projectId, projectName and OpreateType set to "0".
            intent.putExtra("OpreateType", "0");
            startActivity(intent);

        } else if (i == com.norsavel.lib_commons.R.id.refresh_btn) {
            //刷新
            checkListListPendingFragment.reFreshData();
            checkListListCompletedFragment.reFreshData();
        } else if (i == R.id.tv_no_finished_list) {
            // The color is set directly; the page change then fires onPageSelected, which sets the
            // same colors again.
            changeTitleState(true);
            mVpContent.setCurrentItem(0);
        } else if (i == R.id.tv_finished_list) {
            changeTitleState(false);
            mVpContent.setCurrentItem(1);
        }
    }

    //ViewPager跳转的监听
    private void initViewPagerListener() {
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the pending label; any other position highlights the
                // completed label.
                changeTitleState(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //改变标题状态
    private void changeTitleState(boolean isNoFinisihed) {
        // Exactly one label is blue at a time; the other is set to black.
        if (isNoFinisihed) {
            //Pending
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
        } else {
            //Completed
            tvNoFinished_list.setTextColor(getResources().getColor(R.color.black_textcolor));
            tvFinished_list.setTextColor(getResources().getColor(R.color.blue_textcolor));
        }
    }

    //查询是否有新增权限
    public void queryAddPower() {
        // The dialog is dismissed in the callback's parseNetworkResponse or onError, or in the catch below.
        showProgressDialog(msg);  //通讯弹窗
        try {
            String json = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(json);
            // company_id comes from the serialized user info stored under "userInfo"; a missing
            // entry makes the outer catch close the dialog without a toast.
            String userInfoStr = Preference.getSysparamFromSp("userInfo");
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(userInfoStr);

            InspectionQueryAddPowerRequestBean bean = new InspectionQueryAddPowerRequestBean();
            bean.setUid(loginBean.getUid());
            bean.setToken(loginBean.getToken());
            bean.setProject_id(projectId);
            bean.setCompany_id(userInfoBean.getCompany_id());
            String data = GsonUtil.GsonString(bean);
            // The token is masked as "***" in the log, and the empty-token check avoids
            // String.replace("") inserting the mask between every character.
            Logger.e("CMSC0102--查询申请权限--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? data : data.replace(loginBean.getToken(), "***"));

            OkHttpUtils.postString()
                    .url(NetApi.queryAddPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(data)
                    .build()
                    .execute(new queryAddPowerCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //查询是否有新增权限
    public class queryAddPowerCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            // The body is read and parsed in one step and is not logged here; onResponse logs the
            // parsed bean instead.
            return GsonUtil.GsonToBean(response.body().string(), InspectionAddPowerResultBean.class);    //解析json数据
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionAddPowerResultBean resultBean = (InspectionAddPowerResultBean) o;
            // Logs the bean serialized back to JSON, so only fields the bean declares appear.
            Logger.e("CMSC0102--查询申请权限--返回值", GsonUtil.GsonString(resultBean));
            try {
                int systemCurrentVersion = Utils.GetSystemCurrentVersion();
                // A null bean, for example after an empty body, throws here and reaches the
                // "Unknown Error" toast in the catch.
                if (resultBean.getErrno() == 0) {
                    // Only the exact string "00" shows the add button. A null result throws and
                    // falls to the catch, leaving the button unchanged.
                    if (resultBean.getResult().equals("00")) {
                        //显示右上角加号按钮
                        addBtn.setVisibility(View.VISIBLE);
                    } else {
                        addBtn.setVisibility(View.GONE);
                    }
                } else if (2 == resultBean.getErrno()) {
                    // token失效 跳转到登录
                    Util.showDialogLogin(CATListActivity.this);
                } else if (7 == resultBean.getErrno()) {
                    // A system version of 0 selects errstr_cn; any other value selects errstr.
                    if (systemCurrentVersion == 0) {
                        showToast(resultBean.getErrstr_cn());
                    } else {
                        showToast(resultBean.getErrstr());
                    }
                } else {
                    if (systemCurrentVersion == 0) {
                        showToast(resultBean.getErrstr_cn());
                    } else {
                        showToast(resultBean.getErrstr());
                    }
                }
            } catch (Exception e) {
                // Catches failures while reading the bean, including a null bean or a null result.
                e.printStackTrace();
                showToast("Unknown Error");
            }
        }
    }

}
