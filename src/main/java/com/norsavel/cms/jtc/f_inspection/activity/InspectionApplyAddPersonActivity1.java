/*
 * Lets the user pick responsible persons for an inspection application and hands the choice back
 * to the calling screen. On creation it reads the persons already chosen and the project id from
 * the intent extras. It then posts a JSON request with the stored uid and token to fetch
 * responsible-person groups, each holding a user_list. Both the fetched groups and the preselected
 * persons are given to SafePersonExpandableAdapter1. Submit returns the adapter's data under
 * "list" with ConstantValue.personLiableSeletedCode, while cancel finishes without setting a
 * result.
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
import com.norsavel.cms.jtc.f_inspection.adapter.SafePersonExpandableAdapter1;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyResponsiblePersonResultBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionApplyTypeOfInspectionRequestBean;
import com.norsavel.cms.jtc.f_inspection.bean.InspectionPersonGetDataBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class InspectionApplyAddPersonActivity1 extends AppCompatActivity implements View.OnClickListener {
    private MyListView PersonList;
    private Button btCancel, btSubmit;
    private SafePersonExpandableAdapter1 personAdapter;
    /**
     * Groups returned by the server, empty until the query callback adds to it.
     */
    private ArrayList<InspectionApplyResponsiblePersonResultBean.ResultBean> safePersonInBeans_1;
    /**
     * Persons chosen earlier by the caller; it is created at declaration because getBundle adds to
     * it before the adapter is built.
     */
    private ArrayList<InspectionPersonGetDataBean> safePersonInBeans_2 =new ArrayList<>();
    /**
     * Stays "" when the activity starts with no extras, and in that case no query is sent at all.
     */
    private String projectId="";
    private String userId = "-1";

    private String msg;
    private Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_apply_add_person1);
        initView();
    }
    private void initView(){

        TextView title = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        PersonList = findViewById(R.id.person_list);
        btCancel=(Button)findViewById(R.id.btn_cancel);
        btSubmit=(Button)findViewById(R.id.btn_submit);

        title.setText(R.string.safe_check_add_company1);

        btSubmit.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        loadingDialog = Utils.createLoadingDialog(this, msg);


        // getBundle starts the query before safePersonInBeans_1 is assigned, and the callback
        // writes into that list, so it must be created here before the response is handled.
        getBundle();
        safePersonInBeans_1 = new ArrayList<>();
        personAdapter = new SafePersonExpandableAdapter1(safePersonInBeans_1,safePersonInBeans_2);
        PersonList.setAdapter(personAdapter);
        personAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_submit:
                // The adapter's data is copied into a new ArrayList, which goes back as the
                // Serializable list that the callers read.
                ArrayList<InspectionPersonGetDataBean> dataBeans = new ArrayList<>();
                dataBeans.addAll(personAdapter.getData());

                Intent intent = new Intent();
                intent.putExtra("list", dataBeans);
                // The caller recognises this selection by the personLiableSeletedCode result code
                // rather than by RESULT_OK.
                setResult(ConstantValue.personLiableSeletedCode, intent);
                finish();
                break;
        }
    }


    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras are present the caller must also supply "list", because a missing entry
            // gives null and addAll would throw.
            ArrayList<InspectionPersonGetDataBean> beans = (ArrayList<InspectionPersonGetDataBean>) bundle.getSerializable("list");

            safePersonInBeans_2.addAll(beans);
            // The id is sent unchanged as project_id; if the key is absent this becomes null.
            projectId = bundle.getString("projectId");

            querySafePerson();
        }

    }
    /**
     * 查询责任人
     */
    private void querySafePerson() {

        Utils.showProgressDialog(this, msg);
        try {

            // The login bean is restored from a string stored in preferences; if that fails or is
            // missing, the catch below closes the progress dialog and no request is sent.
            LoginBean bean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));


            InspectionApplyTypeOfInspectionRequestBean requestBean = new InspectionApplyTypeOfInspectionRequestBean();
            requestBean.setUid(bean.getUid());
            requestBean.setToken(bean.getToken());
            requestBean.setProject_id(projectId);
            String CMSC0105 = GsonUtil.GsonString(requestBean);
            // The request is sent asynchronously; the result arrives in
            // queryPersonInChargeCallback.
            OkHttpUtils.postString().url(NetApi.queryResponsiblePerson).mediaType(MediaType.parse("application/json; charset=utf-8")).
                    content(CMSC0105).build().execute(new InspectionApplyAddPersonActivity1.queryPersonInChargeCallback());
        } catch (Exception e) {
            e.printStackTrace();
            Utils.dismissProgressDialog();
        }
    }
    /**
     * Parses the responsible-person reply and fills the adapter's group list, or reports the
     * server's error code.
     */
    public class queryPersonInChargeCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int i) throws Exception {
            // The dialog is closed before the body is read, so it also closes when parsing fails;
            // onError closes it for network failures.
            Utils.dismissProgressDialog();
            String string = response.body().string();

            // An empty user_list sent as an object is rewritten as an empty array so Gson can read
            // it into a list. For example, "user_list":{} becomes "user_list":[]. Only this exact
            // spelling, with no spaces, is matched.
            return GsonUtil.GsonToBean(string.replace("\"user_list\":{}", "\"user_list\":[]"), InspectionApplyResponsiblePersonResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int i) {
            Utils.dismissProgressDialog();
            e.printStackTrace();
        }

        @Override
        public void onResponse(Object o, int i) {
            InspectionApplyResponsiblePersonResultBean resultBean = (InspectionApplyResponsiblePersonResultBean) o;
            Logger.e("CMSC0105--查询责任人--返回值", GsonUtil.GsonString(resultBean));
            try {
                int version = Utils.GetSystemCurrentVersion();
                if (resultBean != null) {
                    // errno 0 means success, 2 asks the user to log in again, and any other value
                    // shows the server message. That message is errstr_cn when
                    // GetSystemCurrentVersion returns 0 and errstr otherwise.
                    if (resultBean.getErrno() == 0) {
                        if (resultBean.getResult() != null) {
                            // start with every returned user unselected
                            safePersonInBeans_1.addAll(resultBean.getResult());
                            // Goes over every group and every user in it. A group whose user_list
                            // is null throws here and ends in the "Unknown Error" toast.
                            for (int i1 = 0; i1 < safePersonInBeans_1.size(); i1++) {
                                for (int j = 0; j < safePersonInBeans_1.get(i1).getUser_list().size(); j++) {
                                    safePersonInBeans_1.get(i1).getUser_list().get(j).setIs_flag(false);
                                }
                            }
                            personAdapter.notifyDataSetChanged();

                        }
                    } else if (resultBean.getErrno() == 2) {
                        Util.showDialogLogin(InspectionApplyAddPersonActivity1.this);
                    } else if (resultBean.getErrno() == 7) {
                        if (version == 0) {
                            Toast.makeText(InspectionApplyAddPersonActivity1.this, resultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectionApplyAddPersonActivity1.this, resultBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (version == 0) {

                            Toast.makeText(InspectionApplyAddPersonActivity1.this, resultBean.getErrstr_cn(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectionApplyAddPersonActivity1.this, resultBean.getErrstr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null parse result, for example from an empty body, only shows this toast
                    // and leaves the list empty.
                    Toast.makeText(InspectionApplyAddPersonActivity1.this, "NO DATA", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(InspectionApplyAddPersonActivity1.this, "Unknown Error", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
