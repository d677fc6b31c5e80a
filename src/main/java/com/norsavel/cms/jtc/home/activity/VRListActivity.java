/*
 * Shows the VR links of one project in a vertical list and opens VRActivity1 for a tapped link.
 * initData reads the project id and name from the launching intent and calls getVRURL. getVRURL
 * posts the stored login uid and token, plus the project id, as JSON to NetApi.getVRURL. The
 * parsed GetVRURLResultBean entries are appended to mVRURLListData, the list the adapter built in
 * initView was given, so that list and adapter must exist before a response arrives. A progress
 * dialog covers the request and is closed on parse, on error, or when building the request fails.
 */
package com.norsavel.cms.jtc.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.adapter.VRURLListAdapter;
import com.norsavel.cms.jtc.home.bean.GetVRURLRequestBean;
import com.norsavel.cms.jtc.home.bean.GetVRURLResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class VRListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built over mVRURLListData, so appending to that list and then notifying this adapter is how
     * new rows appear.
     */
    private VRURLListAdapter mVRURLListAdapter;
    private List<GetVRURLResultBean.ResultBean> mVRURLListData;
    private String projectId;
    private String projectName;
    /**
     * Progress dialog text, set in initData before getVRURL shows the dialog with it.
     */
    private String msg;

    @Override
    public void initView() {
        //set title name
        TextView tittleTextView = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tittleTextView.setText(R.string.home_vr);
        //set back button
        Button backBtn = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        //VRURLList
        mVRURLListData = new ArrayList<GetVRURLResultBean.ResultBean>();
        RecyclerView rv_project_list = (RecyclerView) findViewById(R.id.rv_project_list);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_project_list.setLayoutManager(linearlayoutmanager);
        mVRURLListAdapter = new VRURLListAdapter(R.layout.adapter_vr_url_list_item, mVRURLListData);
        rv_project_list.setAdapter(mVRURLListAdapter);
        // Only taps on the rl_vr_item_content child open the viewer. The position indexes
        // mVRURLListData, and the projectId and projectName read in initData are passed along with
        // the tapped row's vr_url.
        mVRURLListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.rl_vr_item_content) {
                    Intent intent = new Intent(VRListActivity.this.mContext, VRActivity1.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("vrUrl", mVRURLListData.get(position).getVr_url());
                    VRListActivity.this.mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Expects the launching intent to carry extras with projectId and projectName; projectId
        // must be set before getVRURL, which sends it in the request.
        Bundle bundle = this.getIntent().getExtras();
        projectId = bundle.getString("projectId");
        projectName = bundle.getString("projectName");
        getVRURL();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vrlist;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar's back button just closes this screen.
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    /**
     * Fetches the VR URL list of the current project.
     */
    public void getVRURL() {
        // The dialog is closed in parseNetworkResponse once a body arrives, in onError when the
        // call fails, or in the outer catch if building the request throws.
        showProgressDialog(msg);
        try {
            // The saved login_bean preference is turned back into a LoginBean to supply uid and
            // token. If this or any later step before execute throws, the outer catch only prints
            // the trace and closes the dialog, with no toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            GetVRURLRequestBean getVRURLRequestBean = new GetVRURLRequestBean();
            getVRURLRequestBean.setUid(loginBean.getUid());
            getVRURLRequestBean.setToken(loginBean.getToken());
            getVRURLRequestBean.setProject_id(projectId);
            String jsonStr = GsonUtil.GsonString(getVRURLRequestBean);
            Logger.e("CMSC0106--获取VR URL--上传参数", jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.getVRURL)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String result = response.body().string();
                            Logger.e("CMSC0106--获取VR URL--返回值", result);
                            // The raw body is logged, then mapped by Gson to GetVRURLResultBean;
                            // the object returned here is what onResponse receives and casts.
                            return GsonUtil.GsonToBean(result, GetVRURLResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // errno selects the outcome. 0 appends the result entries and
                            // refreshes the list; this appends rather than replaces, so a second
                            // getVRURL call adds them again. 2 opens the login dialog. 7 and any
                            // other value show the server message: the _cn text when
                            // GetSystemCurrentVersion returns 0, errstr otherwise.
                            GetVRURLResultBean result = (GetVRURLResultBean) response;
                            try {
                                int systemVersion = Utils.GetSystemCurrentVersion();
                                if (result != null) {
                                    if (result.getErrno() == 0) {
                                        mVRURLListData.addAll(result.getResult());
                                        mVRURLListAdapter.notifyDataSetChanged();
                                    } else if (result.getErrno() == 2) {
                                        Util.showDialogLogin(VRListActivity.this);
                                    } else if (result.getErrno() == 7) {
                                        if (systemVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    } else {
                                        if (systemVersion == 0) {
                                            showToast(result.getErrstr_cn());
                                        } else {
                                            showToast(result.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null parse result shows NO DATA instead of touching the
                                    // list.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("Unknown Error");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }
}
