/*
 * Signs a user in and hands over to MainActivity. When the screen was started with ACTION_MAIN,
 * initData first tries the saved login; otherwise onClick checks the two fields and login posts
 * the JSON request. A reply with errno 0 and a result is saved as a serialized LoginBean under
 * "login_bean", and toMain then closes every other open screen. The progress dialog opens before
 * the request and closes in parseNetworkResponse or onError.
 */
package com.norsavel.cms.jtc.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.LoginRequestBean;
import com.norsavel.cms.jtc.home.bean.LoginResultBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MD5Crypto;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * The launcher: signs in with the phone number and password (CMSC0001, the password sent as its
 * MD5 hex like ChangePassordActivty does), keeps the answer as "login_bean" and opens the home
 * screen. Started as the launcher with a saved successful login, it goes straight on; logout and
 * the "login again" dialog mark the saved login unsuccessful, and a screen that opens this one
 * directly (after a password change, after logout) always gets the form.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    /**
     * The processing text, read once in initData and reused for every progress dialog.
     */
    private String msg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        Button btLogin = findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        msg = getString(R.string.processing);
        // Only an Intent whose action is ACTION_MAIN can skip the form; an Intent with no action
        // gives getAction() null, the equals check is then false, and the form shows.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            try {
                // A stored value that fails to read back or is not a LoginBean throws here,
                // including ClassCastException from the cast, and falls to the catch below.
                LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
                // No saved bean, or one with isSuccess false, leaves the user on the form.
                if (loginBean != null && loginBean.isSuccess()) {
                    toMain();
                }
            } catch (Exception e) {
                // an unreadable saved login: sign in again
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login) {
            String phone = etPhone.getText().toString().trim();
            // Both values are trimmed, so a password with leading or trailing spaces is hashed
            // without them.
            String password = etPassword.getText().toString().trim();
            // Emptiness is checked after the trim, so a field of only spaces counts as empty; the
            // phone is checked first, so only one toast shows at a time.
            if (phone.isEmpty()) {
                showToast(getString(R.string.the_phone_number_can_not_be_empty));
                return;
            }
            if (password.isEmpty()) {
                showToast(getString(R.string.the_password_cannot_be_empty));
                return;
            }
            login(phone, password);
        }
    }

    private void login(String phone, String password) {
        // Opened before the request; every outcome goes through parseNetworkResponse or onError,
        // and both close it.
        showProgressDialog(msg);
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.setPhone(phone);
        // The request carries the digest from MD5Crypto.md5 of the trimmed password, not the
        // password text.
        requestBean.setPassword(MD5Crypto.md5(password));
        String json = GsonUtil.GsonString(requestBean);
        // The log line holds the phone number only; the password and its digest are left out.
        Logger.e("CMSC0001--登录--上传参数", "phone=" + phone);
        // The body is the Gson JSON of the request bean, posted as a UTF-8 JSON string to
        // NetApi.Login.
        OkHttpUtils.postString().url(NetApi.Login)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Closes the dialog before parsing, so a body that fails to parse still
                        // leaves the dialog closed.
                        dismissProgressDialog();
                        return GsonUtil.GsonToBean(response.body().string(), LoginResultBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        // A failed request ends here with one generic toast; the exception itself
                        // is not shown to the user.
                        showToast(getString(R.string.login_exception));
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        LoginResultBean data = (LoginResultBean) response;
                        if (data == null) {
                            showToast("NO DATA");
                        } else if (data.getErrno() == 0 && data.getResult() != null) {
                            LoginBean loginBean = data.getResult();
                            // isSuccess is the flag initData checks on the next launcher start, so
                            // it is set before saving.
                            loginBean.setSuccess(true);
                            try {
                                // If saving fails, the user still goes on to the home screen this
                                // time, and the stored value stays as it was.
                                Preference.saveSysparamsToSp("login_bean", Utils.objectToString(loginBean));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            toMain();
                        } else if (Utils.GetSystemCurrentVersion() == 0) {
                            showToast(data.getErrstr_cn());
                        } else {
                            showToast(data.getErrstr());
                        }
                    }
                });
    }

    /** Opens the home screen in place of every open screen (an earlier home among them). */
    private void toMain() {
        // Loops over an array copy of activityList, so finishing screens, which may change the
        // list, does not disturb the loop.
        for (Activity open : CMSJTCApplication.activityList.toArray(new Activity[0])) {
            // This screen is skipped here and finished only after startActivity, so the new screen
            // is started from an activity that is still alive.
            if (open != this) {
                open.finish();
            }
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
