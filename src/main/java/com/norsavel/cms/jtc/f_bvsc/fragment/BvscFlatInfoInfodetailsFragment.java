/*
 * Shows one housing unit's details in a fragment. On data init it reads the project and unit ids
 * from the fragment arguments, posts them as JSON to the housing-info endpoint together with the
 * stored login uid and token, and fills the text views from the parsed reply. The edit label opens
 * the flat-info activity for a result, and refreshUI re-runs the same query so the host can reload
 * after an edit. The unit serial and display name from the latest reply are kept in fields that
 * the host reads back through getHouserInfo and getHouseName.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFlatInfoActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class BvscFlatInfoInfodetailsFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    /**
     * Starts empty, so getHouserInfo returns an empty string until a successful reply has been
     * shown.
     */
    private String houseUnitSn = "";
    private TextView mTvBlock, mTvStorey, mTvUnits, mTvName, mTvPhone, mTvEmail, mTvCheckType, mTvLockType, mTvLockPwd;
    private String projectName;
    private String projectId, unitId;
    private String msg;
    /**
     * Stays null until the first reply with a result reaches setUIDetails.
     */
    private String mName;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_flatinfo_info_details;
    }

    @Override
    public void initView(View view) {
        mTvBlock = view.findViewById(R.id.tv_block);
        mTvStorey = view.findViewById(R.id.tv_storey);
        mTvUnits = view.findViewById(R.id.tv_units);
        mTvName = view.findViewById(R.id.tv_name);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvEmail = view.findViewById(R.id.tv_email);
        mTvCheckType = view.findViewById(R.id.tv_check_type);
        mTvLockType = view.findViewById(R.id.tv_lock_type);
        mTvLockPwd = view.findViewById(R.id.tv_lock_pwd);
        TextView mTvEdit = view.findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The progress message has to be set here, before the query below shows it in the dialog.
        if (Utils.GetSystemCurrentVersion()==0){
            msg=getString(R.string.processing);
        }else {
            msg=getString(R.string.processing);
        }
        // These argument keys must match the ones the fragment's creator sets, and the same three
        // values are forwarded to the edit screen in onClick.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        unitId = getArguments().getString("unitId");
        QueryHousingInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                Intent intent = new Intent(getActivity(), BvscFlatInfoActivity.class);
                intent.putExtra("projectName", projectName);
                intent.putExtra("projectId", projectId);
                intent.putExtra("unitId", unitId);
                // The call goes through the host activity rather than this fragment, so the result
                // arrives in the activity's onActivityResult under ConstantValue.BvscEditInfoCode,
                // which is where a reload through refreshUI can be triggered.
                getActivity().startActivityForResult(intent, ConstantValue.BvscEditInfoCode);
                break;
        }
    }

    /**
     * Writes into the views looked up in initView, so that lookup has to have run before any reply
     * is applied.
     */
    public void setUIDetails(BvscQueryHousingInfoResultBean.ResultBean result) {
        houseUnitSn = result.getUnit_sn();
        mTvBlock.setText(result.getBlock());
        mTvStorey.setText(result.getStorey());
        // A units value of 12 is shown as #12.
        mTvUnits.setText("#" + result.getUnits());
        // Title and name are joined by a single space, and the same string is what getHouseName
        // later returns.
        mName = result.getTitle() + " " + result.getName();
        mTvName.setText(mName);
        mTvPhone.setText(result.getPhone());
        mTvEmail.setText(result.getEmail());
        // Only renovation values 0 and 1 change the check-type text; any other value leaves
        // whatever the view already showed.
        if (result.getRenovation().equals("0")) {
            mTvCheckType.setText(getResources().getString(R.string.bvsc_flat_info_details_before_renovation));
        } else if (result.getRenovation().equals("1")) {
            mTvCheckType.setText(getResources().getString(R.string.bvsc_flat_info_details_during_after_renovation));
        }

        // With padlock 0 the password field reads N/A, and with 1 it shows the lock number; other
        // values leave both views unchanged.
        switch (result.getPadlock()){
            case "0":
                mTvLockType.setText(getResources().getString(R.string.bvsc_flat_info_padlock));
                mTvLockPwd.setText("N/A");
                break;
            case "1":
                mTvLockType.setText(getResources().getString(R.string.bvsc_flat_info_number_lock));
                mTvLockPwd.setText(result.getLock_number());
                break;
        }
    }

    /**
     * CMSC1011 查询房屋资料
     */
    public void QueryHousingInfo() {
        showProgressDialog(msg);
        try {
            // The login bean is rebuilt from a serialized string kept in preferences, and any
            // exception while building the request lands in the outer catch, which closes the
            // dialog and shows a generic toast.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            BvscQueryHousingInfoRequestBean bvscQueryHousingInfoBean = new BvscQueryHousingInfoRequestBean();
            bvscQueryHousingInfoBean.setUid(loginBean.getUid());
            bvscQueryHousingInfoBean.setToken(loginBean.getToken());
            bvscQueryHousingInfoBean.setProject_id(projectId);
            bvscQueryHousingInfoBean.setUnit_id(unitId);

            String json = GsonUtil.GsonString(bvscQueryHousingInfoBean);
            // The request body carries the session token, so only the non-secret fields are logged
            Logger.e("CMSC1011--查询房屋信息--上传参数", "project_id=" + projectId + ", unit_id=" + unitId);
            OkHttpUtils.postString().url(NetApi.QueryHousingInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build().execute(new Callback<Object>() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The dialog is closed as soon as a body arrives and before parsing, and
                    // onError closes it too, so it is dismissed on both paths.
                    dismissProgressDialog();
                    String string = response.body().string();
                    Logger.e("CMSC1011--查询房屋信息--返回值", "length=" + string.length());
                    // The parsed bean is passed to onResponse as an Object and cast back there.
                    return GsonUtil.GsonToBean(string, BvscQueryHousingInfoResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(Object response, int id) {
                    BvscQueryHousingInfoResultBean bean = (BvscQueryHousingInfoResultBean) response;
                    try {
                        int language = Utils.GetSystemCurrentVersion();
                        if (bean != null) {
                            // Errno 0 fills the views, but only when a result object is present;
                            // otherwise nothing changes on screen.
                            if (bean.getErrno() == 0) {
                                if (bean.getResult() != null) {
                                    setUIDetails(bean.getResult());
                                }
                            } else {
                                // Errno 2 opens the login dialog on the host activity. Every other
                                // nonzero errno shows the server's error text: errstr_cn when
                                // Utils.GetSystemCurrentVersion() returns 0, otherwise errstr.
                                if (bean.getErrno() == 2) {
                                    Util.showDialogLogin((AppCompatActivity) getActivity());
                                } else if (bean.getErrno() == 7) {
                                    if (language == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                } else {
                                    if (language == 0) {
                                        showToast(bean.getErrstr_cn());
                                    } else {
                                        showToast(bean.getErrstr());
                                    }
                                }
                            }
                        } else {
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
            showToast("UnFinished-Unknown Error");
        }
    }

    /**
     * Returns the unit serial from the most recent successful reply.
     */
    public String getHouserInfo() {
        return houseUnitSn;
    }

    /**
     * Re-runs the query with the ids stored in initData, which shows the progress dialog again and
     * overwrites every view that the reply sets.
     */
    public void refreshUI() {
        QueryHousingInfo();
    }

    public String getHouseName() {
        return mName;
    }
}
