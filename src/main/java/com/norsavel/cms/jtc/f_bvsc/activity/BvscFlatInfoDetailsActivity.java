/*
 * Shows the detail screen for one project unit: three tabs over a paging container, a title-bar
 * button that opens a form-type chooser, and a permission check that decides whether that button
 * is shown. initView looks up and wires the views, then initData reads the launching intent's
 * project values, hands them to the three page fragments and starts QueryPower. The network
 * callback ends in DealDatas, which toggles the add button. The info fragment is kept in a field
 * because the chooser dialog and onActivityResult both call into it after setup.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoDocumentdetailsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoInfodetailsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoauthorisationdetailsFragment;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerBean;
import com.norsavel.cms.jtc.f_ctscan.bean.QueryPowerResultBean;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * @description ：覆盖检查平方详情页面
 */
public class BvscFlatInfoDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Progress-dialog text, set in initData before QueryPower uses it.
     */
    private String msg;
    /**
     * String resource ids for the chooser list, in the order the dialog handles them: position 0
     * opens the defect form, position 1 the feedback form.
     */
    private int strs[] = {R.string.bvsc_flat_info_dialog_defect, R.string.bvsc_flat_info_dialog_feedback};
    /**
     * Title-bar add button; its visibility is decided only after the permission response reaches
     * DealDatas.
     */
    private ImageView addBtn;
    private TextView mTvProjectName;
    private TextView mTvInfo;
    private TextView mTvAuthorisation;
    private TextView mTvDocument;
    private NoScrollViewPager mNsvpContent;
    /**
     * Kept as a field because the chooser dialog reads unit details from it and onActivityResult
     * asks it to refresh.
     */
    private BvscFlatInfoInfodetailsFragment bvscFlatInfoInfodetailsFragment;
    /**
     * These three values come from the intent extras and are passed on unchanged to every fragment
     * and to both forms.
     */
    private String projectName;
    private String projectId;
    private String unitId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bvsc_flat_info_details;
    }

    /**
     * Looks up and wires every view; initData dereferences mTvProjectName, the tabs and the pager,
     * so this lookup must already have run.
     */
    @Override
    public void initView() {
        TextView title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(R.string.bvsc_flat_info_title);

        Button backBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        // The click listener is set here, but whether the button can be seen depends on the
        // permission answer.
        addBtn = (ImageView) findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        addBtn.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvAuthorisation = (TextView) findViewById(R.id.tv_authorisation);
        mTvDocument = (TextView) findViewById(R.id.tv_document);
        mTvInfo.setOnClickListener(this);
        mTvAuthorisation.setOnClickListener(this);
        mTvDocument.setOnClickListener(this);

        mNsvpContent = (NoScrollViewPager) findViewById(R.id.nsvp_content);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Expects the launching intent to carry extras under these three keys; getExtras returns
        // null if none were supplied.
        Bundle bundle1 = getIntent().getExtras();
        projectName = bundle1.getString("projectName");
        projectId = bundle1.getString("projectId");
        unitId = bundle1.getString("unitId");
        mTvProjectName.setText(projectName);

        ArrayList<BaseVisibleInitFragment> fragmentList = new ArrayList<>();
        bvscFlatInfoInfodetailsFragment = new BvscFlatInfoInfodetailsFragment();
        BvscFlatInfoauthorisationdetailsFragment bvdetails = new BvscFlatInfoauthorisationdetailsFragment();
        BvscFlatInfoDocumentdetailsFragment docDetails = new BvscFlatInfoDocumentdetailsFragment();

        //把参数传递给fragment
        Bundle bundle = new Bundle();
        bundle.putString("projectName", projectName);
        bundle.putString("projectId", projectId);
        bundle.putString("unitId", unitId);
        bvscFlatInfoInfodetailsFragment.setArguments(bundle);
        bvdetails.setArguments(bundle);
        docDetails.setArguments(bundle);

        // The order of adding sets the page indices: 0 info, 1 authorisation, 2 document, matching
        // the indices used in onClick and changeTitleState.
        fragmentList.add(bvscFlatInfoInfodetailsFragment);
        fragmentList.add(bvdetails);
        fragmentList.add(docDetails);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        mNsvpContent.setAdapter(mainPagerAdapter);
        // Returning false means this listener never consumes a touch event, so events still reach
        // the pager.
        mNsvpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // With three pages and a limit of 3, every page stays retained, so switching tabs does not
        // rebuild a fragment and the info fragment stays attached for later calls.
        mNsvpContent.setOffscreenPageLimit(3);
        mNsvpContent.setCurrentItem(0);
        // Highlights the first tab to match page 0; the other two tabs keep their layout
        // background until changeTitleState first runs.
        mTvInfo.setTextColor(getResources().getColor(R.color.white_textcolor));
        mTvInfo.setBackgroundColor(getResources().getColor(R.color.blue_background));
        mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
        mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));

        // Runs last, after the views and pages are in place, because its response changes addBtn.
        QueryPower();
    }

    @Override
    public void onClick(View v) {
        // Routes the back button, the add button and the three tab labels; any other view id is
        // ignored.
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.lib_commons.R.id.title_bar_right_menu://表单
                showBvscTypeDialog();
                break;
            // Each tab recolours the labels and then moves the pager to the matching index, so
            // label state and page stay in step.
            case R.id.tv_info:
                changeTitleState(0);
                mNsvpContent.setCurrentItem(0);
                break;
            case R.id.tv_authorisation:
                changeTitleState(1);
                mNsvpContent.setCurrentItem(1);
                break;
            case R.id.tv_document:
                changeTitleState(2);
                mNsvpContent.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the selected tab white text on a blue background and the others black text on white;
     * an index other than 0, 1 or 2 changes nothing.
     */
    private void changeTitleState(int index) {
        if (index == 0) {
            mTvInfo.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvInfo.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else if (index == 1) {
            mTvInfo.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvInfo.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else if (index == 2) {
            mTvInfo.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvInfo.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.blue_background));
        }
    }

    /**
     * 表单类型弹窗
     */
    public void showBvscTypeDialog() {
        // Builds a fresh dialog on each call, reusing the photo-selection list layout and adapter,
        // filled with the two form labels from strs.
        AlertDialog BvscTypeDialog = new AlertDialog.Builder(this).create();
        View parent = getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        TextView tv_title = (TextView) parent.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.bvsc_form));
        ListView lv_photo_selection = (ListView) parent.findViewById(R.id.lv_photo_selection);
        PhotoSelectionAdapter adapter = new PhotoSelectionAdapter(strs);
        lv_photo_selection.setAdapter(adapter);
        BvscTypeDialog.setView(parent);//自定义布局应该在这里添加，要在dialog.show()的前面
        BvscTypeDialog.show();
        // The item listener is attached after show(); it still takes effect for the first tap.
        lv_photo_selection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Position is used to pick a form; a value other than 0 or 1 opens nothing and
                // leaves the dialog open.
                if (position != -1) {
                    if (position == 0) {//平方缺陷开工申请单
                        intent = new Intent(BvscFlatInfoDetailsActivity.this, BvscDefectApplyActivity.class);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("unitId", unitId);
                        // The defect form also receives an applyId extra, which the feedback
                        // branch does not send.
                        intent.putExtra("applyId", "");
                        // Unit number and name are read from the info fragment at tap time, so
                        // they reflect whatever that fragment has loaded by then.
                        intent.putExtra("unitSn", bvscFlatInfoInfodetailsFragment.getHouserInfo());
                        intent.putExtra("unitName", bvscFlatInfoInfodetailsFragment.getHouseName());

                        startActivity(intent);
                        // The dialog is dismissed only after the next activity has been started.
                        BvscTypeDialog.dismiss();
                    } else if (position == 1) {//质量整改反馈单
                        intent = new Intent(BvscFlatInfoDetailsActivity.this, BvscFeedbackApplyActivity.class);
                        intent.putExtra("projectName", projectName);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("unitId", unitId);
                        intent.putExtra("unitSn", bvscFlatInfoInfodetailsFragment.getHouserInfo());
                        intent.putExtra("unitName", bvscFlatInfoInfodetailsFragment.getHouseName());

                        startActivity(intent);
                        BvscTypeDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the info page only when both the request code and the result code equal
        // BvscEditInfoCode; any other result is passed to the superclass and otherwise ignored.
        if (requestCode == ConstantValue.BvscEditInfoCode && resultCode == ConstantValue.BvscEditInfoCode) {
            bvscFlatInfoInfodetailsFragment.refreshUI();
        }
    }

    //查询是否有新建的权限
    private void QueryPower() {
        // The dialog is closed in parseNetworkResponse or onError. An exception while building the
        // request is caught below and closes it there.
        showProgressDialog(msg);
        try {
            // Uid and token come from the login bean stored in preferences; if it cannot be read,
            // the exception lands in the outer catch, which closes the progress dialog.
            LoginBean mLoginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QueryPowerBean mQueryPowerBean = new QueryPowerBean();
            mQueryPowerBean.setUid(mLoginBean.getUid());
            mQueryPowerBean.setToken(mLoginBean.getToken());
            mQueryPowerBean.setProject_id(projectId);
            // Asks the server about the fixed module name "DLP-CREATE" for this project.
            mQueryPowerBean.setModule("DLP-CREATE");
            String strJson = GsonUtil.GsonString(mQueryPowerBean);
            Logger.e("CMSC0109--查询有无权限--上传参数", "project_id=" + projectId);

            // Sends the bean as a JSON body and handles the reply asynchronously through the
            // callback below.
            OkHttpUtils.postString()
                    .url(NetApi.QueryPower)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(strJson)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public QueryPowerResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC0109--查询有无权限--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryPowerResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e("e", e.getMessage());
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            final QueryPowerResultBean info = (QueryPowerResultBean) response;
                            try {
                                // A value of 0 selects getErrstr_cn for the messages below; any
                                // other value selects getErrstr.
                                int isVersion = Utils.GetSystemCurrentVersion();
                                if (info != null) {//不为Null
                                    if (info.getErrno() == 0) {//0成功-2过期
                                        if (info.getResult() != null) {//处理数据
                                            // Only a successful reply with a result reaches
                                            // DealDatas; in every other case addBtn keeps the
                                            // visibility it had before.
                                            DealDatas(info.getResult());
                                        }
                                    } else if (info.getErrno() == 2) {
                                        // An errno of 2 shows the login dialog and no toast.
                                        Util.showDialogLogin(BvscFlatInfoDetailsActivity.this);
                                    } else if (info.getErrno() == 7) {
                                        if (isVersion == 0) {
                                            showToast(info.getErrstr_cn());
                                        } else {
                                            showToast(info.getErrstr());
                                        }
                                    } else {
                                        if (isVersion == 0) {
                                            showToast(info.getErrstr_cn());
                                        } else {
                                            showToast(info.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean, for example from a body that Gson parses to
                                    // nothing, only produces this toast.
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

    //处理QueryPower返回数据
    private void DealDatas(QueryPowerResultBean.ResultBean result) {
        // A power value of exactly 1 shows the add button; any other value hides it and removes
        // its space with GONE.
        if (result.getPower() == 1) {
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setVisibility(View.GONE);
        }
    }
}
