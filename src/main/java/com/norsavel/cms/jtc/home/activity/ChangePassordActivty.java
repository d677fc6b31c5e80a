/*
 * Lets a logged-in user change the password. passwordVerification checks the three fields locally,
 * then changePassword MD5-hashes the trimmed values, adds uid and token from the stored login
 * bean, and posts them as JSON. ChangePasswordCallback parses the reply into a
 * ChangePasswordResultBean. Errno 0 closes this screen and opens LoginActivity, errno 2 goes to
 * Util.showDialogLogin, and any other code shows the server's error text.
 */
package com.norsavel.cms.jtc.home.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.ChangePasswordRequestBean;
import com.norsavel.cms.jtc.home.bean.ChangePasswordResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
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
 * The imported R is the library's, so the title-bar ids come from it while this screen's own ids,
 * strings and layout use the fully qualified app R.
 */
public class ChangePassordActivty extends BaseActivity implements View.OnClickListener {

    private Button leftBtn;
    private EditText oldEdit, newPassword, editChangePassword;
    private TextView titleText;
    private TextView changeBtn;
    private String msg;

    @Override
    public void initView() {
        // Registers the activity in the application-wide list; onDestroy removes it again.
        CMSJTCApplication.activityList.add(this);
        titleText = findViewById(R.id.tv_title);
        leftBtn = findViewById(R.id.title_bar_left_menu);
        oldEdit = findViewById(com.norsavel.cms.jtc.R.id.old_password);
        newPassword = findViewById(com.norsavel.cms.jtc.R.id.new_password);
        editChangePassword = findViewById(com.norsavel.cms.jtc.R.id.edit_change_password);
        changeBtn = findViewById(com.norsavel.cms.jtc.R.id.change_password_btn);
        leftBtn.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(com.norsavel.cms.jtc.R.string.change_password));
        changeBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //判断语言，设置提示信息
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_change_password;
    }

    // 客户端验证密码
    private boolean passwordVerification() {
        //判断旧密码
        if (oldEdit.getText().toString().equals("")) {
            // Checks run in order and stop at the first failure, each with its own toast: empty
            // old, empty new, empty repeat, new equal to old, repeat differing from new, then
            // length. The equality checks compare the raw text, while the length checks trim it
            // first.
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.input_old_psw), Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断新密码
        if (newPassword.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.input_new_psw), Toast.LENGTH_SHORT).show();
            return false;
        }
        //再次输入新密码
        if (editChangePassword.getText().toString().equals("")) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.input_new_psw2), Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断旧密码和新密码是否相同
        if (oldEdit.getText().toString().equals(newPassword.getText().toString())) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.psw_verification), Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断两次新密码是否相同
        if (!newPassword.getText().toString().equals(editChangePassword.getText().toString())) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.new_verfication), Toast.LENGTH_SHORT).show();
            return false;
        }

        //长度不能少于6位
        if (newPassword.getText().toString().trim().length() < 6 || newPassword.getText().toString().trim().length() >= 9) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.the_password_must_be_bits), Toast.LENGTH_SHORT).show();
            return false;
        }

        //长度不能少于6位
        if (editChangePassword.getText().toString().trim().length() < 6 || editChangePassword.getText().toString().trim().length() >= 9) {
            Toast.makeText(this, getResources().getString(com.norsavel.cms.jtc.R.string.the_password_must_be_bits), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.norsavel.cms.jtc.R.id.change_password_btn) {
            // Only a passing check starts the request; the left title button just closes the
            // screen.
            if (passwordVerification()) {
                changePassword();   //修改密码方法
            }
        } else if (id == R.id.title_bar_left_menu) {
            finish();
        }
    }

    // 修改密码访问服务器
    private void changePassword() {
        // An exception while building the request, including a null login bean at getUid,
        // dismisses the progress dialog opened just below.
        try {
            showProgressDialog(msg);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            String oldpwd = oldEdit.getText().toString().trim();
            String newpwd1 = newPassword.getText().toString().trim();
            String newpwd2 = editChangePassword.getText().toString().trim();

            ChangePasswordRequestBean changePasswordRequestBean = new ChangePasswordRequestBean();
            changePasswordRequestBean.setUid(loginBean.getUid());
            changePasswordRequestBean.setToken(loginBean.getToken());
            // Passwords leave the device only as MD5 digests of the trimmed text. The repeat is
            // hashed too, so the server receives both new values.
            changePasswordRequestBean.setOldpwd(MD5Crypto.md5(oldpwd));
            changePasswordRequestBean.setNewpwd1(MD5Crypto.md5(newpwd1));
            changePasswordRequestBean.setNewpwd2(MD5Crypto.md5(newpwd2));


            String chaPwdPara = GsonUtil.GsonString(changePasswordRequestBean);
            // The bean goes out as a JSON string body with a UTF-8 content type, and the reply is
            // handled by ChangePasswordCallback.
            OkHttpUtils.postString().url(NetApi.changePassword)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(chaPwdPara)
                    .build()
                    .execute(new ChangePasswordCallback());

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CMSJTCApplication.activityList.remove(this);
    }

    /**
     * OkHttpUtils callback: parseNetworkResponse turns the body into the result bean on the worker
     * side, and onResponse receives that same object.
     */
    public class ChangePasswordCallback extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            // The body is read once into a string before Gson parses it into the bean.
            String str = response.body().string();
            ChangePasswordResultBean changePassBean;
            changePassBean = GsonUtil.GsonToBean(str, ChangePasswordResultBean.class);
            return changePassBean;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Logger.e("onErroronError", e.getMessage());// 访问网络失败时执行代码
        }

        @Override
        public void onResponse(Object response, int id) {
            dismissProgressDialog();
            // The cast holds because parseNetworkResponse always returns a
            // ChangePasswordResultBean.
            ChangePasswordResultBean changePasswordResultBean = (ChangePasswordResultBean) response;
            Logger.e("CMSC0004--修改密码--返回值", GsonUtil.GsonString(changePasswordResultBean));
            int languages = Utils.GetSystemCurrentVersion();
            if (changePasswordResultBean.getErrno() == 0) {
                finish();
                Intent intent = new Intent(ChangePassordActivty.this, LoginActivity.class);
                startActivity(intent);
            } else if (changePasswordResultBean.getErrno() == 2) {
                Util.showDialogLogin(ChangePassordActivty.this);
            } else {
                Log.e("else", "else");
                // Language code 0 selects getErrstr_cn; any other value selects getErrstr.
                if (languages == 0) {
                    showToast(changePasswordResultBean.getErrstr_cn());
                } else {
                    showToast(changePasswordResultBean.getErrstr());
                }

            }
        }
    }
}
