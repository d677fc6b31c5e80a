/*
 * Shows a guide screen with four observation categories (safety, environment, quality and defect),
 * each with an icon and a hidden count badge. initData reads the project from the launching intent
 * and calls QueryMsgNum, which posts the user's uid, token, project id and company id as JSON.
 * QueryMsgNumCallback parses the reply, and when errno is 0, SetUI shows a badge with the count
 * for each category above zero. Tapping a category opens ObsListActivity1 with the project and a
 * listType letter from A to D, the same letters SetUI matches in the reply. The title bar's back
 * button finishes the screen.
 */
package com.norsavel.cms.jtc.f_observation.activity;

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

public class ObsGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Progress dialog text shown while QueryMsgNum waits for the reply.
     */
    private String msg;
    /**
     * Project name and id come from the launching intent in initData; both are forwarded to every
     * list screen, and the id is also sent in the count request.
     */
    private String projectName;
    private String projectId;

    /**
     * The badge views are fields because SetUI updates them after the count request returns.
     */
    private NumMessageLayout ivSafeIcon;//安全
    private NumMessageLongLayout ivEnvironmentIcon;//环境
    private NumMessageLayout ivQualityIcon;//质量
    private NumMessageLayout ivDefectIcon;//缺陷

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_obs_guide;
    }

    @Override
    public void initView() {
        //标题栏
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(this.getResources().getString(R.string.obs_title));

        // The left title-bar button is made visible and routed to onClick, where it finishes the
        // activity.
        Button titleBarLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        titleBarLeftMenu.setOnClickListener(this);
        titleBarLeftMenu.setVisibility(View.VISIBLE);

        LinearLayout rlSafeContent = (LinearLayout) findViewById(R.id.rl_safe_content);//安全
        LinearLayout rlEnvironmentContent = (LinearLayout) findViewById(R.id.rl_environment_content);//环境
        LinearLayout rlQualityContent = (LinearLayout) findViewById(R.id.rl_quality_content);//质量
        LinearLayout rlDefectContent = (LinearLayout) findViewById(R.id.rl_defect_content);//缺陷

        // All four category rows share this activity as their listener; onClick tells them apart
        // by view id.
        rlSafeContent.setOnClickListener(this);
        rlEnvironmentContent.setOnClickListener(this);
        rlQualityContent.setOnClickListener(this);
        rlDefectContent.setOnClickListener(this);

        ivSafeIcon = (NumMessageLayout) findViewById(R.id.iv_safe_icon);
        ivSafeIcon.setIcon(R.mipmap.ins_guide_safe);
        ivSafeIcon.setName(getResources().getString(R.string.ins_guide_safe));
        // The badge starts hidden and stays hidden until SetUI finds a count above zero for this
        // category.
        ivSafeIcon.InVisibleNum();

        // Environment uses the long variant of the badge layout but is driven through the same
        // setIcon, setName and badge calls.
        ivEnvironmentIcon = (NumMessageLongLayout) findViewById(R.id.iv_environment_icon);
        ivEnvironmentIcon.setIcon(R.mipmap.ins_guide_environment);
        ivEnvironmentIcon.setName(getResources().getString(R.string.ins_guide_environment));
        ivEnvironmentIcon.InVisibleNum();

        ivQualityIcon = (NumMessageLayout) findViewById(R.id.iv_quality_icon);
        ivQualityIcon.setIcon(R.mipmap.ins_guide_quality);
        ivQualityIcon.setName(getResources().getString(R.string.ins_guide_quality));
        ivQualityIcon.InVisibleNum();

        ivDefectIcon = (NumMessageLayout) findViewById(R.id.iv_defect_icon);
        ivDefectIcon.setIcon(R.mipmap.ins_guide_defect);
        ivDefectIcon.setName(getResources().getString(R.string.ins_guide_defect));
        ivDefectIcon.InVisibleNum();

    }

    @Override
    public void initData() {
        // Expects both projectName and projectId as intent extras.
        Bundle extras = getIntent().getExtras();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");

        final int systemCurrentVersion = Utils.GetSystemCurrentVersion();
        if (systemCurrentVersion == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // The count request runs only after projectId is read, since it is sent as project_id.
        QueryMsgNum();
    }

    @Override
    public void onClick(View v) {

        // Every category row opens the same list screen and differs only in listType: A safety, B
        // environment, C quality, D defect.
        switch (v.getId()) {

            case R.id.rl_safe_content:
                Intent intentSafe = new Intent(mContext, ObsListActivity1.class);
                intentSafe.putExtra("projectId", projectId);
                intentSafe.putExtra("projectName", projectName);
                intentSafe.putExtra("listType", "A");
                startActivity(intentSafe);
                break;

            case R.id.rl_environment_content:
                Intent intentEnvironment = new Intent(mContext, ObsListActivity1.class);
                intentEnvironment.putExtra("projectId", projectId);
                intentEnvironment.putExtra("projectName", projectName);
                intentEnvironment.putExtra("listType", "B");
                startActivity(intentEnvironment);
                break;

            case R.id.rl_quality_content:
                Intent intentQuality = new Intent(mContext, ObsListActivity1.class);
                intentQuality.putExtra("projectId", projectId);
                intentQuality.putExtra("projectName", projectName);
                intentQuality.putExtra("listType", "C");
                startActivity(intentQuality);
                break;

            case R.id.rl_defect_content:
                Intent intentDefect = new Intent(mContext, ObsListActivity1.class);
                intentDefect.putExtra("projectId", projectId);
                intentDefect.putExtra("projectName", projectName);
                intentDefect.putExtra("listType", "D");
                startActivity(intentDefect);
                break;

            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
        }
    }


    /***
     * 巡查数量查询
     */
    private void QueryMsgNum() {
        // The dialog is closed by the callback, or by the catch below if building or sending the
        // request throws.
        showProgressDialog(msg);

        try {
            // Login and user info are kept in preferences as serialized strings and restored with
            // Utils.stringToObject; uid and token come from the login bean, and company_id comes
            // from the user info.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            InsMsgNumRequestBean insMsgNumRequestBean = new InsMsgNumRequestBean();
            insMsgNumRequestBean.setUid(loginBean.getUid());
            insMsgNumRequestBean.setToken(loginBean.getToken());
            insMsgNumRequestBean.setProject_id(projectId);
            insMsgNumRequestBean.setCompany_id(userInfoBean.getCompany_id());

            String msgNumRequestJson = GsonUtil.GsonString(insMsgNumRequestBean);
            // the request body carries the session token, so only the project id is logged
            Logger.e("CMSC0611--查询消息提醒数量--上传参数", "project_id=" + projectId);

            // Posts the JSON body to NetApi.queryObsMsgNum; QueryMsgNumCallback receives the
            // reply.
            OkHttpUtils.postString().url(NetApi.queryObsMsgNum)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(msgNumRequestJson)
                    .build().execute(new QueryMsgNumCallback());
        } catch (Exception e) {
            // Any failure before the post, such as a failure reading the stored login data, ends
            // here and closes the dialog so it is not left on screen.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * 查询消息提醒数量
     */
    public class QueryMsgNumCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The dialog closes as soon as a reply arrives, before the body is parsed.
            dismissProgressDialog();
            String string = response.body().string();
            Logger.e("CMSC0611--查询消息提醒数量--返回值", string);

            return GsonUtil.GsonToBean(string, InsMsgNumResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request only closes the dialog; the badges keep their current state.
            dismissProgressDialog();
        }

        @Override
        public void onResponse(Object response, int id) {
            InsMsgNumResultBean resultBean = (InsMsgNumResultBean) response;
            try {
                Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    // errno 0 carries the counts, and errno 2 opens the login dialog; any other
                    // value changes nothing on screen.
                    if (resultBean.getErrno() == 0) {


                        List<InsMsgNumResultBean.ResultBean> result = resultBean.getResult();
                        SetUI(result);

                    } else if (resultBean.getErrno() == 2) {
                        Util.showDialogLogin(ObsGuideActivity.this);

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks each reply entry and matches its type letter to a badge. A count above zero shows the
     * badge with that number, and zero or less hides it; for example, an entry with type C and cnt
     * 3 shows 3 on the quality badge. Types other than A to D are skipped, and a category missing
     * from the reply keeps its previous badge state. Needs the icon fields set in initView.
     */
    private void SetUI(List<InsMsgNumResultBean.ResultBean> result) {

        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getType().equals("A")) {//安全
                if (result.get(i).getCnt() > 0) {
                    ivSafeIcon.VisibleNum();
                    ivSafeIcon.setMsgNum(String.valueOf(result.get(i).getCnt()));

                } else {
                    ivSafeIcon.InVisibleNum();
                }

            } else if (result.get(i).getType().equals("B")) {//环境
                if (result.get(i).getCnt() > 0) {
                    ivEnvironmentIcon.VisibleNum();
                    ivEnvironmentIcon.setMsgNum(String.valueOf(result.get(i).getCnt()));

                } else {
                    ivEnvironmentIcon.InVisibleNum();
                }
            } else if (result.get(i).getType().equals("C")) {//质量
                if (result.get(i).getCnt() > 0) {
                    ivQualityIcon.VisibleNum();
                    ivQualityIcon.setMsgNum(String.valueOf(result.get(i).getCnt()));
                } else {
                    ivQualityIcon.InVisibleNum();
                }

            } else if (result.get(i).getType().equals("D")) {//缺陷
                if (result.get(i).getCnt() > 0) {
                    ivDefectIcon.VisibleNum();
                    ivDefectIcon.setMsgNum(String.valueOf(result.get(i).getCnt()));

                } else {
                    ivDefectIcon.InVisibleNum();
                }
            }
        }
    }

}
