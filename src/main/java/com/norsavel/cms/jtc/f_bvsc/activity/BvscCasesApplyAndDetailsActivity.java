/*
 * Shows one defect case of a project: it reads the project name, project id and apply id from the
 * launching intent, posts a details query, and fills a header and a two-page pager from the reply.
 * The first successful reply picks the first page by status: the apply-action page for "0", the
 * details-action page otherwise. The milestones page always comes second. Later replies, from
 * refreshUI, only push new data into those same fragments. Two header tabs switch pages, the owner
 * name opens the flat-info screen with the unit id from the reply, and picker and camera results
 * go to the details-action page.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDefectDetailsResultBean;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesApplyActionFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesApplyMilestonesFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscCasesDetailsActionFragment;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.ScrollViewAddViewPager;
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

public class BvscCasesApplyAndDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView mTvProjectName;
    private TextView mTvNo;
    private TextView mTvOwnerName;
    private TextView mTvReamrks;
    private TextView mTvAction;
    private TextView mTvMilestones;
    private ScrollViewAddViewPager mNsvpContent;

    /**
     * At most one of the two action fragments is created per activity, chosen by the status of the
     * first reply; the other stays null, and later code tells them apart by that null.
     */
    private BvscCasesApplyActionFragment bvscCasesApplyActionFragment;
    private BvscCasesDetailsActionFragment bvscCasesDetailsActionFragment;
    private BvscCasesApplyMilestonesFragment bvscCasesApplyMilestonesFragment;

    private String projectName;
    private String projectId;
    /**
     * Not passed in by the intent; it is filled from the first successful details reply, so it is
     * null until then.
     */
    private String unitId;
    private String applyId;

    /**
     * Stays true until the first successful reply has built the pager; after that, replies only
     * refresh the existing fragments.
     */
    private boolean isFist = true;
    /**
     * Text for the progress dialog shown while the details query runs.
     */
    private String msg;

    @Override
    public void initView() {
        mNsvpContent = (ScrollViewAddViewPager) findViewById(com.norsavel.cms.jtc.R.id.nsvp_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        Button mBtnBack = (Button) findViewById(R.id.title_bar_left_menu);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);
        mTvNo = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_no);
        mTvOwnerName = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_owner_name);
        mTvOwnerName.setOnClickListener(this);
        mTvReamrks = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_reamrks);
        mTvAction = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_action);
        mTvAction.setOnClickListener(this);
        mTvMilestones = (TextView) findViewById(com.norsavel.cms.jtc.R.id.tv_milestones);
        mTvMilestones.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }

        // The extras must exist, or getString throws here; projectId and applyId must also be set,
        // since they go straight into the request.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        applyId = bundle.getString("applyId");
        mTvProjectName.setText(projectName);
        //获取defect事件详情
        QueryDefectDetails(applyId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            // Each tab recolours the header, calls resetHeight with the target index and then
            // moves the pager to that page, so the tab index and page index must stay in step (0
            // action, 1 milestones).
            case com.norsavel.cms.jtc.R.id.tv_action:
                changeTitleState(0);
                mNsvpContent.resetHeight(0);
                mNsvpContent.setCurrentItem(0);
                break;
            case com.norsavel.cms.jtc.R.id.tv_milestones:
                changeTitleState(1);
                mNsvpContent.resetHeight(1);
                mNsvpContent.setCurrentItem(1);
                break;
            // If tapped before the first reply arrives, unitId is still null and the next screen
            // receives a null unit id.
            case com.norsavel.cms.jtc.R.id.tv_owner_name:
                Intent intent = new Intent(BvscCasesApplyAndDetailsActivity.this, BvscFlatInfoDetailsActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitId", unitId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 切换标题状态
     *
     * @param state 0动作 1里程碑
     */
    private void changeTitleState(int state) {
        // Only 0 and 1 change anything; any other value leaves both tabs as they were.
        if (state == 0) {
            mTvAction.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_textcolor));
            mTvMilestones.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
            mTvAction.setBackgroundColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_background));
            mTvMilestones.setBackgroundColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_background));

        } else if (state == 1) {
            mTvAction.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));
            mTvMilestones.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_textcolor));
            mTvAction.setBackgroundColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_background));
            mTvMilestones.setBackgroundColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_background));
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_bvsc_cases_apply;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("activity-->requestCode==", requestCode + "");
        Logger.e("activity-->resultCode==", resultCode + "");
        // The picker branch needs non-null data; its result list comes under "select_result" and
        // only the first path is used.
        if (requestCode == ConstantValue.CopyWeChatImageSelector && data != null) {
            Logger.e("onActivityResult", "onActivityResult");
            // An empty list, or a case whose first page is the apply-action page (details fragment
            // null), throws here and is swallowed by the catch below.
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                bvscCasesDetailsActionFragment.selectedPhotoFromAblum(images.get(0).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == ConstantValue.takePhotoCode || requestCode == ConstantValue.ImageEditorCode)
                && bvscCasesDetailsActionFragment != null) {
            // The camera and the photo editor were started from this activity too; the page that
            // holds the photos takes their results.
            bvscCasesDetailsActionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called only from a successful query reply with a non-null result; copies the header fields
     * first so unitId is ready for the owner-name tap.
     */
    private void setUIDetails(BvscDefectDetailsResultBean.ResultBean rb) {
        unitId = rb.getUnit_id();
        tvTitle.setText(rb.getUnit_sn());
        mTvNo.setText(rb.getCase_sn());
        mTvOwnerName.setText(rb.getOwner_name());
        mTvReamrks.setText(rb.getRemarks());

        ArrayList<BaseVisibleInitFragment> fragments;
        String statusStr = rb.getStatus();
        // A null status makes equals throw; the exception reaches the catch in onResponse, which
        // shows a toast instead.
        if (isFist) {
            fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString("projectName", projectName);
            bundle.putString("projectId", projectId);
            bundle.putString("applyId", applyId);
            // The pager order is fixed: index 0 is the action page picked here and index 1 is
            // milestones, matching the tab indexes used in onClick.
            if (statusStr.equals("0")) {
                bvscCasesApplyActionFragment = new BvscCasesApplyActionFragment(mNsvpContent);
                bvscCasesApplyActionFragment.setArguments(bundle);
                fragments.add(bvscCasesApplyActionFragment);
            } else {
                bvscCasesDetailsActionFragment = new BvscCasesDetailsActionFragment(mNsvpContent, statusStr);
                bvscCasesDetailsActionFragment.setArguments(bundle);
                fragments.add(bvscCasesDetailsActionFragment);
            }
            bvscCasesApplyMilestonesFragment = new BvscCasesApplyMilestonesFragment(mNsvpContent);
            bvscCasesApplyMilestonesFragment.setArguments(bundle);
            fragments.add(bvscCasesApplyMilestonesFragment);

            // Every page gets the same argument bundle, so each fragment can work out the project
            // and apply ids on its own.
            MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                    fragments);
            mNsvpContent.setAdapter(mainPagerAdapter);
            // Returning false consumes no touch, so the pager still handles its own swipes.
            mNsvpContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // There are only two pages, so this keeps both fragments alive and neither loses the
            // data pushed into it when the user switches tabs.
            mNsvpContent.setOffscreenPageLimit(3);//缓存三个页面
            mNsvpContent.setCurrentItem(0);
            mTvAction.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.white_textcolor));
            mTvAction.setBackgroundColor(getResources().getColor(com.norsavel.cms.jtc.R.color.blue_background));
            mTvMilestones.setTextColor(getResources().getColor(com.norsavel.cms.jtc.R.color.black_textcolor));

            // Data goes in only after the adapter is set; the two action fragments take items and
            // action in opposite argument order.
            if (statusStr.equals("0")) {
                bvscCasesApplyActionFragment.refreshDefectListData(rb.getItems(), rb.getAction());
                bvscCasesApplyActionFragment.setUnitSn(rb.getUnit_sn());
                bvscCasesApplyActionFragment.setUnitId(unitId);
            } else {
                bvscCasesDetailsActionFragment.refreshDefectListData(rb.getAction(), rb.getItems());
            }
            bvscCasesApplyMilestonesFragment.setMilestonesInfo(rb.getMilestones());
            // From here the page type is fixed for this activity: a later reply with another
            // status still goes to whichever action fragment was created.
            isFist = false;
        } else {
            // The refresh picks the target by which fragment exists, not by the new status.
            if (bvscCasesApplyActionFragment != null) {
                bvscCasesApplyActionFragment.refreshDefectListData(rb.getItems(), rb.getAction());
                bvscCasesApplyActionFragment.setUnitSn(rb.getUnit_sn());
                bvscCasesApplyActionFragment.setUnitId(unitId);
            } else {
                bvscCasesDetailsActionFragment.refreshDefectListData(rb.getAction(), rb.getItems());
            }
            bvscCasesApplyMilestonesFragment.setMilestonesInfo(rb.getMilestones());
        }
    }

    /**
     * 查询defect事件信息
     */
    public void QueryDefectDetails(String applyId) {
        // The dialog is dismissed on parse, on error or in the catch below; onResponse does not
        // dismiss it.
        showProgressDialog(msg);
        try {
            // If no usable login bean can be read, the call below throws and the outer catch
            // dismisses the dialog and shows a toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            String token = loginBean.getToken();
            String uid = loginBean.getUid();
            BvscDefectDetailsRequestBean BvscDefectDetailsRequestBean = new BvscDefectDetailsRequestBean();
            BvscDefectDetailsRequestBean.setUid(uid);
            BvscDefectDetailsRequestBean.setToken(token);
            BvscDefectDetailsRequestBean.setProject_id(projectId);
            BvscDefectDetailsRequestBean.setApply_id(applyId);

            String jsonRequest = GsonUtil.GsonString(BvscDefectDetailsRequestBean);
            // the session token is masked before logging
            Logger.e("CMSC1033--【大事件】查询defect事件详情--上传参数",
                    TextUtils.isEmpty(token) ? jsonRequest : jsonRequest.replace(token, "***"));
            //获取返回值
            OkHttpUtils.postString().url(NetApi.QueryDefectDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonRequest)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            Logger.e("parseNetworkResponse", "parseNetworkResponse");
                            dismissProgressDialog();
                            // The body is read once here and then parsed; the parsed bean is what
                            // onResponse receives.
                            String string = response.body().string();
                            Logger.e("CMSC1033--【大事件】查询defect事件详情--返回值", string);
                            // An empty JSON object under "items" is rewritten as an empty array
                            // before Gson maps the reply onto BvscDefectDetailsResultBean.
                            String stringData = string.replace("\"items\":{}", "\"items\":[]");
                            return GsonUtil.GsonToBean(stringData, BvscDefectDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscDefectDetailsResultBean result = (BvscDefectDetailsResultBean) response;
                            try {
                                int flag = Utils.GetSystemCurrentVersion();
                                if (result != null) {
                                    // errno 0 fills the screen, 2 opens the login dialog, and
                                    // every other code shows a toast; flag 0 picks getErrstr_cn,
                                    // any other value picks getErrstr.
                                    if (result.getErrno() == 0) {
                                        if (result.getResult() != null)
                                            setUIDetails(result.getResult());
                                    } else if (result.getErrno() == 2) {
                                        Util.showDialogLogin(BvscCasesApplyAndDetailsActivity.this);
                                    } else if (result.getErrno() == 7) {
                                        if (flag == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    } else {
                                        if (flag == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-" + "Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-" + "Unknown Error");
        }
    }

    /**
     * Reruns the query for the same applyId; because isFist is already false, the reply refreshes
     * the existing pages instead of rebuilding the pager.
     */
    public void refreshUI() {
        QueryDefectDetails(applyId);
    }
}
