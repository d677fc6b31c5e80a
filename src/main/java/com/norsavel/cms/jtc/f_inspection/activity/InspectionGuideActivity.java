/*
 * Opens one project's inspections through four tiles and shows a pending-count badge on each.
 * Every tile starts InspectionListActivity with the project id and name and a listType letter: A
 * for safe, B for environment, C for quality, D for defect. initData reads the project from the
 * extras and posts a count query built from the stored login and user info. The callback passes
 * the returned entries to SetUI, which matches each entry to a tile by the same letter and shows
 * or hides that tile's badge.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_inspection.bean.InsMsgNumRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InsMsgNumResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.NumMessageLayout;
import com.norsavel.cms.jtc.view.NumMessageLongLayout;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class InspectionGuideActivity extends BaseActivity implements View.OnClickListener{
    private String projectName,projectId;
    /**
     * Badges for the safe, quality and defect tiles; the environment tile uses the long layout
     * variant below.
     */
    private NumMessageLayout ivSafeIcon,ivQualityIcon,ivDefectIcon;
    private NumMessageLongLayout ivEnvironmentIcon;
    private String msg;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inspection_guide;
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title.setText(getResources().getString(R.string.inspection_title));
        Button titleLeft = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        titleLeft.setOnClickListener(this);
        titleLeft.setVisibility(View.VISIBLE);

        LinearLayout rlSafeContent = (LinearLayout) findViewById(R.id.rl_safe_content);
        LinearLayout rlEnvironmentContent = (LinearLayout) findViewById(R.id.rl_environment_content);
        LinearLayout rlQualityContent = (LinearLayout) findViewById(R.id.rl_quality_content);
        LinearLayout rlDefectContent = (LinearLayout) findViewById(R.id.rl_defect_content);

        rlSafeContent.setOnClickListener(this);
        rlEnvironmentContent.setOnClickListener(this);
        rlQualityContent.setOnClickListener(this);
        rlDefectContent.setOnClickListener(this);

        ivSafeIcon=(NumMessageLayout) findViewById(R.id.iv_safe_icon);
        ivSafeIcon.setIcon(R.mipmap.ins_guide_safe);
        ivSafeIcon.setName(getResources().getString(R.string.ins_guide_safe));
        // Each badge stays hidden until a count above zero arrives for its type.
        ivSafeIcon.InVisibleNum();

        ivEnvironmentIcon=(NumMessageLongLayout) findViewById(R.id.iv_environment_icon);
        ivEnvironmentIcon.setIcon(R.mipmap.ins_guide_environment);
        ivEnvironmentIcon.setName(getResources().getString(R.string.ins_guide_environment));
        ivEnvironmentIcon.InVisibleNum();


        ivQualityIcon=(NumMessageLayout) findViewById(R.id.iv_quality_icon);
        ivQualityIcon.setIcon(R.mipmap.ins_guide_quality);
        ivQualityIcon.setName(getResources().getString(R.string.ins_guide_quality));
        ivQualityIcon.InVisibleNum();

        ivDefectIcon=(NumMessageLayout) findViewById(R.id.iv_defect_icon);
        ivDefectIcon.setIcon(R.mipmap.ins_guide_defect);
        ivDefectIcon.setName(getResources().getString(R.string.ins_guide_defect));
        ivDefectIcon.InVisibleNum();

    }

    @Override
    public void initData() {
        // The activity must be started with extras; without them bundle is null and this line
        // throws.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // The counts are requested once per initData call.
        QueryMsgNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;

            case R.id.rl_safe_content:
                // The letter passed as listType is the same one that SetUI uses to route counts to
                // this tile.
                Intent intent = new Intent(mContext, InspectionListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("listType", "A");
                startActivity(intent);
                break;

            case R.id.rl_environment_content:
                Intent intent1 = new Intent(mContext, InspectionListActivity.class);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("projectName", projectName);
                intent1.putExtra("listType", "B");
                startActivity(intent1);
                break;

            case R.id.rl_quality_content:
                Intent intent2 = new Intent(mContext, InspectionListActivity.class);
                intent2.putExtra("projectId", projectId);
                intent2.putExtra("projectName", projectName);
                intent2.putExtra("listType", "C");
                startActivity(intent2);
                break;

            case R.id.rl_defect_content:
                Intent intent3 = new Intent(mContext, InspectionListActivity.class);
                intent3.putExtra("projectId", projectId);
                intent3.putExtra("projectName", projectName);
                intent3.putExtra("listType", "D");
                startActivity(intent3);
                break;
        }
    }

    private void QueryMsgNum() {
        showProgressDialog(msg);
        try {
            // Both stored objects are needed: the login bean supplies uid and token, and the user
            // info supplies company_id. If either is missing, the catch closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InsMsgNumRequestBean queryMsgNumRequestBean = new InsMsgNumRequestBean();
            queryMsgNumRequestBean.setUid(loginBean.getUid());
            queryMsgNumRequestBean.setToken(loginBean.getToken());
            queryMsgNumRequestBean.setProject_id(projectId);
            queryMsgNumRequestBean.setCompany_id(userInfoBean.getCompany_id());

            String CMSC0510 = GsonUtil.GsonString(queryMsgNumRequestBean);
            // The count query is sent asynchronously, and QueryMsgNumCallback handles the reply.
            OkHttpUtils.postString().url(NetApi.queryInsMsgNum).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(CMSC0510).build().execute(new InspectionGuideActivity.QueryMsgNumCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Each entry updates only the tile whose letter equals its type, and entries with any other
     * type are ignored. A type that does not appear leaves its tile unchanged, and a repeated type
     * is decided by its last entry. For example, {type "B", cnt 3} shows "3" on the environment
     * tile, while cnt 0 hides that badge. A null list or a null type throws, which the caller
     * turns into an "Unknown Error" toast.
     */
    private void SetUI(List<InsMsgNumResultBean.ResultBean> resultBeans_result) {
        for (int i = 0; i < resultBeans_result.size(); i++) {

            if (resultBeans_result.get(i).getType().equals("A")) {
                if (resultBeans_result.get(i).getCnt() > 0) {
                    ivSafeIcon.VisibleNum();
                    // The count is turned into text by string concatenation; 12 becomes "12".
                    ivSafeIcon.setMsgNum(resultBeans_result.get(i).getCnt() + "");
                } else {
                    ivSafeIcon.InVisibleNum();
                }
            } else if (resultBeans_result.get(i).getType().equals("B")) {
                if (resultBeans_result.get(i).getCnt() > 0) {
                    ivEnvironmentIcon.VisibleNum();
                    ivEnvironmentIcon.setMsgNum(resultBeans_result.get(i).getCnt() + "");
                } else {
                    ivEnvironmentIcon.InVisibleNum();
                }
            } else if (resultBeans_result.get(i).getType().equals("C")) {
                if (resultBeans_result.get(i).getCnt() > 0) {
                    ivQualityIcon.VisibleNum();
                    ivQualityIcon.setMsgNum(resultBeans_result.get(i).getCnt() + "");
                } else {
                    ivQualityIcon.InVisibleNum();
                }
            } else if (resultBeans_result.get(i).getType().equals("D")) {
                if (resultBeans_result.get(i).getCnt() > 0) {
                    ivDefectIcon.VisibleNum();
                    ivDefectIcon.setMsgNum(resultBeans_result.get(i).getCnt() + "");
                } else {
                    ivDefectIcon.InVisibleNum();
                }
            }
        }
    }
    public class QueryMsgNumCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            // The dialog closes before the body is read, so a parse failure still leaves it
            // dismissed.
            dismissProgressDialog();
            String string = response.body().string();
            // Logs the raw body before parsing, so the reply can be seen even when Gson cannot
            // read it.
            Logger.e("CMSC0510--查询消息提醒数量--返回值", string);
            InsMsgNumResultBean queryCompanyBeanResult = null;
            queryCompanyBeanResult = GsonUtil.GsonToBean(string, InsMsgNumResultBean.class);
            return queryCompanyBeanResult;
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            // A network failure only closes the dialog, and the badges keep their current state.
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object o, int i) {
            InsMsgNumResultBean resultBean_void = (InsMsgNumResultBean) o;
            try {
                int version = Utils.GetSystemCurrentVersion();

                // A null parse result changes nothing on screen.
                if (resultBean_void != null) {
                    if (resultBean_void.getErrno() == 0) {
                        List<InsMsgNumResultBean.ResultBean> resultBeans_result = resultBean_void.getResult();
                        SetUI(resultBeans_result);
                    } else if (resultBean_void.getErrno() == 2) {
                        // errno 2 opens the login dialog.
                        Util.showDialogLogin(InspectionGuideActivity.this);
                    } else {
                        // Other error codes are read here but nothing is shown to the user.
                        int error = resultBean_void.getErrno();
                    }
                }
            } catch (Exception e) {
                // Exceptions from SetUI, such as a null result list, end up here.
                showToast("Unknown Error");
            }
        }
    }
}
