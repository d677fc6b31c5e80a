/*
 * Lets the user pick the responsible persons for an inspection and returns the picks to the
 * caller. On creation it reads the already chosen users and the project id from the intent and
 * shows a progress dialog. It then posts the uid, token and project id as JSON to the
 * responsible-person endpoint. The response callback appends the returned groups to the adapter's
 * group list with every user unflagged and refreshes the expandable list. Submit sends the
 * adapter's data back as a serializable list under result code personLiableSeletedCode; cancel
 * just finishes.
 */
package com.norsavel.cms.jtc.f_inspection.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_inspection.adapter.SafePersonExpandableAdapter;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.CustomExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 选择责任人页面
 */
public class InspectionApplyAddPersonActivity extends AppCompatActivity implements View.OnClickListener {
    private CustomExpandableListView PersonList;
    private Button btCancel,btSubmit;
    private Dialog loadingDialog;
    private String msg;
    private SafePersonExpandableAdapter personAdapter;
    /**
     * Group list shared with personAdapter by reference; it is created in initView and filled only
     * by the response callback, so the adapter shows new groups after notifyDataSetChanged.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> safePersonInBeans_1;
    /**
     * Users passed in by the caller under the key list, handed to the adapter as its second list.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> safePersonInBeans_2 = new ArrayList<>();
    private String projectId = "";
    private String userId="-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_apply_add_person);
        initView();
    }

    private void initView(){
        TextView title=findViewById(com.norsavel.lib_commons.R.id.tv_title);
        PersonList=findViewById(R.id.person_list);
        btCancel=findViewById(R.id.btn_cancel);
        btSubmit=findViewById(R.id.btn_submit);
        title.setText(R.string.obs_send_to);

        btSubmit.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // Both branches load the same processing string, so the dialog text does not depend on the
        // version value.
        if (Utils.GetSystemCurrentVersion() == 0){
            msg = getString(R.string.processing);
        }else {
            msg = getString(R.string.processing);
        }
        loadingDialog = Utils.createLoadingDialog(this,msg);
        // getBundle starts the request before safePersonInBeans_1 is assigned on the next line;
        // the response handler adds to that list, so it relies on the callback arriving after
        // initView has finished.
        getBundle();
        safePersonInBeans_1 = new ArrayList<>();
        personAdapter = new SafePersonExpandableAdapter(safePersonInBeans_1,safePersonInBeans_2);
        PersonList.setGroupIndicator(null);
        PersonList.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_submit:
                // personAdapter.getData() is copied into a new ArrayList because
                // Bundle.putSerializable needs a Serializable value, and ArrayList is one.
                ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> list = new ArrayList<>();
                list.addAll(personAdapter.getData());
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("list", list);
                intent.putExtras(mBundle);
                setResult(ConstantValue.personLiableSeletedCode,intent);
                finish();
                break;
        }
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the person list stays empty.
        if (bundle != null) {
            ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean> rList=(ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean.UserListBean>)bundle.getSerializable("list");
            safePersonInBeans_2.addAll(rList);
            projectId = bundle.getString("projectId");//项目id
            querySafePerson();
        }
    }

    /**
     * 查询负责人准备数据
     */
    private void querySafePerson() {
        Utils.showProgressDialog(this, msg);
        try {
            // Any exception here, such as a missing stored login, is caught below, printed, and
            // closes the progress dialog; no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);

            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0105--查询负责人--上传参数", json);

            OkHttpUtils.postString()
                    .url(NetApi.queryResponsiblePerson)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new queryPersonInChargeCallback());

        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProgressDialog();
        }
    }

    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The progress dialog is dismissed as soon as a response arrives, before the body is
            // read or parsed.
            Utils.dismissProgressDialog();
            String responseString = response.body().string();
            // A user_list sent as an empty JSON object is rewritten as an empty array so Gson can
            // map it to a list; for example "user_list":{} becomes "user_list":[]. Only that exact
            // spelling, with no spaces, is matched.
            String replace = responseString.replace("\"user_list\":{}", "\"user_list\":[]");
            return GsonUtil.GsonToBean(replace, InspectionApplyResponsiblePersonResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(InspectionApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            InspectionApplyResponsiblePersonResultBean InspectionApplyPersonBean = (InspectionApplyResponsiblePersonResultBean) response;
            Logger.e("CMSC0105--查询责任人--返回值", GsonUtil.GsonString(InspectionApplyPersonBean));
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (InspectionApplyPersonBean != null) {
                    if (InspectionApplyPersonBean.getErrno() == 0) {
                        if (InspectionApplyPersonBean.getResult() != null) {
                            // The results are appended rather than replacing earlier groups, so a
                            // second successful response would list each group twice.
                            safePersonInBeans_1.addAll(InspectionApplyPersonBean.getResult());

                            for (int i = 0; i < safePersonInBeans_1.size(); i++) {
                                // Every user in every group gets is_flag false, so nothing starts
                                // checked; a group whose user_list is null throws here and ends in
                                // the Unknown Error toast below.
                                for (int j = 0; j < safePersonInBeans_1.get(i).getUser_list().size();j++) {
                                    //是否选中标记，默认不选中
                                    safePersonInBeans_1.get(i).getUser_list().get(j).setIs_flag(false);
                                }
                            }
                            personAdapter.notifyDataSetChanged();
                        }

                    } else if (InspectionApplyPersonBean.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyAddPersonActivity.this);
                    } else if (InspectionApplyPersonBean.getErrno() == 7) {
                        if (version == 0) {
                            Toast.makeText(InspectionApplyAddPersonActivity.this, InspectionApplyPersonBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectionApplyAddPersonActivity.this, InspectionApplyPersonBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (version == 0) {
                            Toast.makeText(InspectionApplyAddPersonActivity.this, InspectionApplyPersonBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectionApplyAddPersonActivity.this, InspectionApplyPersonBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A null parsed bean shows NO DATA instead of touching the list.
                    Toast.makeText(InspectionApplyAddPersonActivity.this, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(InspectionApplyAddPersonActivity.this, "Unknown Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
