/*
 * Shows one visit's details for a project: ids from the starting intent are sent with the stored
 * login uid and token as a JSON POST, and the parsed reply fills the text fields, the yes/no
 * option backgrounds and a three-column photo grid. initData reads the extras, writes tv_projcet
 * and starts the request, so it needs the views that initView looks up. The title bar's left
 * button closes the screen and its right button opens ENVWebViewActivity for the same visit.
 */
package com.norsavel.cms.jtc.f_env.auth_vst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.adapter.DetailsPhotoAdapter;
import com.norsavel.cms.jtc.f_env.ENVWebViewActivity;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.auth_vst.bean.AuthVstDetailsResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 *
 * 获取Visit详细信息
 */

public class AuthVstDetailsActivity extends BaseActivity implements View.OnClickListener {


    
    /**
     * Text for the progress dialog shown while the request runs; set in initData.
     */
    private String msg = "";
    private String projectId = "";
    private String projectName = "";
    /**
     * Sent in the request and passed to the web view screen, so it must be read before either
     * happens.
     */
    private String visitId = "";

    private List<String> mPhotosList;
    private DetailsPhotoAdapter mDetailsPhotoAdapter;


    private TextView tv_projcet,tv_type,
            tv_date_of_visit,tv_apply_create_time,
            tv_remarks,tv_compliance_yes,tv_compliance_no,tv_summon_yes,tv_summon_no,tv_initiator,tv_remark_count;

    @Override
    public void initData() {
        if (0 == Utils.GetSystemCurrentVersion()) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        Intent intent = getIntent();
        // getExtras returns null when the activity is started without extras, and the getString
        // calls below would then throw a NullPointerException.
        Bundle bundle = intent.getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        visitId = bundle.getString("visitId");

        tv_projcet.setText(projectName);


        //查询visit详情
        QueryDetails();
    }

    @Override
    public void initView() {

        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.authvst_title);

        Button btnLeft = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        ImageView btnRight = findViewById(com.norsavel.lib_commons.R.id.title_bar_right_menu);
        btnRight.setImageResource(R.mipmap.checklist_filter);
        btnRight.setOnClickListener(this);

        tv_projcet =  findViewById(R.id.tv_projcet);
        tv_type =  findViewById(R.id.tv_type);
        tv_compliance_yes =  findViewById(R.id.tv_compliance_yes);
        tv_compliance_no =  findViewById(R.id.tv_compliance_no);
        tv_summon_yes =  findViewById(R.id.tv_summon_yes);
        tv_summon_no =  findViewById(R.id.tv_summon_no);
        tv_remarks =  findViewById(R.id.tv_remarks);

        tv_remark_count= findViewById(R.id.tv_remark_count);

        tv_initiator = findViewById(R.id.tv_initiator);
        tv_date_of_visit =  findViewById(R.id.tv_date_of_visit);
        tv_apply_create_time= findViewById(R.id.tv_apply_create_time);


        //图片列表
        mPhotosList = new ArrayList<>();
        // Three photos per row.
        RecyclerView rvPhotoList=(RecyclerView)findViewById(R.id.rv_photo_view);
        GridLayoutManager manager=new GridLayoutManager(mContext,3);
        rvPhotoList.setLayoutManager(manager);

        // The adapter is built over mPhotosList, which setUIDetails fills before calling
        // notifyDataSetChanged.
        mDetailsPhotoAdapter = new DetailsPhotoAdapter(R.layout.details_photo_item1, mPhotosList,this);

        rvPhotoList.setAdapter(mDetailsPhotoAdapter);



    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_vst_details;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == com.norsavel.lib_commons.R.id.title_bar_right_menu) {
            // The web view screen gets the fixed type "authvst" and the visitId read in initData.
            Intent intent = new Intent(this, ENVWebViewActivity.class);
            intent.putExtra("type", "authvst");
            intent.putExtra("visitId", visitId);
            startActivity(intent);
        }
    }

    /**
     * chk_id "0" picks the compliance pair and "1" the summon pair; index 0 marks the yes view
     * with the ctscan_cd_yes background and index 1 marks the no view. Any other chk_id or index
     * leaves both backgrounds as they were.
     */
    private void setOption(String chk_id,int index) {
        if (chk_id.equals("0")) {
            if (index == 0) {
                tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_yes);
                tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_no);
            } else if (index == 1) {
                tv_compliance_yes.setBackgroundResource(R.drawable.ctscan_cd_no);
                tv_compliance_no.setBackgroundResource(R.drawable.ctscan_cd_yes);
            }
        } else if (chk_id.equals("1")) {
            if (index == 0) {
                tv_summon_yes.setBackgroundResource(R.drawable.ctscan_cd_yes);
                tv_summon_no.setBackgroundResource(R.drawable.ctscan_cd_no);
            } else if (index == 1) {
                tv_summon_yes.setBackgroundResource(R.drawable.ctscan_cd_no);
                tv_summon_no.setBackgroundResource(R.drawable.ctscan_cd_yes);
            }
        }
    }


    private void setUIDetails(AuthVstDetailsResultBean.ResultBean bean) {
        tv_initiator.setText(bean.getUser_name());




        // 0 shows the server's date strings as they are; 1 converts the visit date with
        // CNStr2ENStrNoTime and the creation time with CNStr2ENStr; any other value leaves both
        // views unchanged.
        int sysversion = Utils.GetSystemCurrentVersion();
        if(0== sysversion){
            tv_date_of_visit.setText(bean.getVisit_date());
            tv_apply_create_time.setText(bean.getCreate_time());
        }else if(1== sysversion){
            String cn_pdate = bean.getVisit_date();
            String en_pdate = DateFormatUtils.CNStr2ENStrNoTime(cn_pdate);
            tv_date_of_visit.setText(en_pdate);

            String cn_date = bean.getCreate_time();
            String en_date = DateFormatUtils.CNStr2ENStr(cn_date);
            tv_apply_create_time.setText(en_date);
        }


        //type compliance summon  remark
        tv_type.setText(bean.getType());
        // Only the exact string "1" counts as yes; any other value, empty included, selects no. A
        // null value throws here, and the catch in onResponse turns that into the generic error
        // toast.
        if (bean.getCompliance().equals("1")) {
            setOption("0",0);
        }else{
            setOption("0",1);
        }

        if (bean.getSummon().equals("1")) {
            setOption("1",0);
        }else{
            setOption("1",1);
        }

        tv_remarks.setText(bean.getDescription());
        // Counts UTF-16 chars and shows them against 2000, so a 150-char description shows
        // "150/2000".
        int count = bean.getDescription().length();

        tv_remark_count.setText(count+"/2000");

        //设置照片列表
        String photos = bean.getPhoto();
        // A string of five chars or fewer counts as no photos. Longer ones are split on a literal
        // pipe, escaped because | means alternation in a regex, so "a.jpg|b.jpg" adds two entries.
        if(photos.length()>5){
            String[] ps = photos.split("\\|");
            for(int i = 0; i < ps.length; i++){
                mPhotosList.add(ps[i]);
            }
        }

        // Called even when no photos were added, so the grid redraws with whatever the list holds.
        mDetailsPhotoAdapter.notifyDataSetChanged();
    }



    /**
     * 查询Details
     */
    private void QueryDetails() {
        // The dialog is closed in parseNetworkResponse or onError. A failure before the request is
        // sent is printed at the outer catch, which closes it too.
        showProgressDialog(msg);
        try {
            // With no stored login, bean is null and getUid throws below; the outer catch then
            // closes the dialog and no request is sent.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AuthVstDetailsRequestBean priba = new AuthVstDetailsRequestBean();
            priba.setUid(bean.getUid());
            priba.setToken(bean.getToken());
            priba.setProject_id(projectId);
            priba.setVisit_id(visitId);
            String jsonParam = GsonUtil.GsonString(priba);
            // 日志中不输出token
            Logger.e("CMSC1104--查询visit详情--上传参数", "project_id=" + projectId + ", visit_id=" + visitId);
            // Runs asynchronously: this method returns at once, and the reply arrives through the
            // callback below.
            OkHttpUtils.postString()
                    .url(NetApi.QueryAuthVstDetails)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonParam)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public AuthVstDetailsResultBean parseNetworkResponse(Response response, int id) throws Exception {
                            // Closed before the body is read, so the dialog is gone even if
                            // reading or parsing then fails.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1104--查询visit详情--返回值", string);
                            // Turns an empty result object into null so Gson leaves getResult null
                            // instead of building an empty ResultBean; only this exact spacing is
                            // matched, so {"result":{}} passes through unchanged.
                            string = string.replace("\"result\": {}", "\"result\":null");
                            // The returned bean is what onResponse receives as its Object
                            // argument.
                            return GsonUtil.GsonToBean(string, AuthVstDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            Logger.e("CMSC1104--查询visit详情--错误", String.valueOf(e));
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuthVstDetailsResultBean bean = (AuthVstDetailsResultBean) response;
                            try {
                                int sysversion = Utils.GetSystemCurrentVersion();
                                // A null bean, from an empty or "null" body, only shows "NO DATA".
                                if (bean != null) {
                                    // errno 0 is success, 2 asks the user to log in again, and
                                    // every other code shows the server's message in the current
                                    // language.
                                    if (bean.getErrno() == 0) {
                                        //显示UI详情
                                        if (bean.getResult() != null) {
                                            setUIDetails(bean.getResult());
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        Util.showDialogLogin(AuthVstDetailsActivity.this);
                                    } else if (bean.getErrno() == 7) {
                                        // System version 0 uses the errstr_cn text; any other
                                        // value uses errstr.
                                        if (sysversion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    } else {
                                        if (sysversion == 0) {
                                            showToast(bean.getErrstr_cn());
                                        } else {
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Catches failures inside setUIDetails, such as a null compliance,
                                // summon, description or photo field.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request fails, such as when no login is stored or its
            // token can't be read.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }



}
