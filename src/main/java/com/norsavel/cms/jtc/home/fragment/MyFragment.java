/*
 * Profile screen built on BaseVisibleInitFragment. initView binds the header views, registers the
 * fragment as click listener for seven entries and fills the header from the cached user info.
 * onClick dispatches by view id to change password, electronic signature, the store update check,
 * about, the permission list, a login screen in another package, or logout. User data comes from
 * Preference strings turned back into objects by Utils.stringToObject, and logout writes the login
 * bean back the same way before finishing all tracked activities and opening LoginActivity.
 */
package com.norsavel.cms.jtc.home.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.activity.AboutActivity;
import com.norsavel.cms.jtc.home.activity.AutographScreenActivity;
import com.norsavel.cms.jtc.home.activity.ChangePassordActivty;
import com.norsavel.cms.jtc.home.activity.LoginActivity;
import com.norsavel.cms.jtc.home.activity.PermissionsActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的界面
 */
public class MyFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    private ImageView ivFace;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvRoleName;


    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        ivFace = rootView.findViewById(R.id.iv_face);
        tvName = rootView.findViewById(R.id.tv_name);
        tvCompany = rootView.findViewById(R.id.tv_company);
        tvRoleName = rootView.findViewById(R.id.tv_role_name);

        TextView bt_exit = rootView.findViewById(R.id.bt_exit);
        bt_exit.setOnClickListener(this);

        TextView tv_xiugaimima = rootView.findViewById(R.id.tv_xiugaimima);
        tv_xiugaimima.setOnClickListener(this);

        TextView electronic_signature = rootView.findViewById(R.id.electronic_signature);
        electronic_signature.setOnClickListener(this);

        TextView tv_jianchagengxin = rootView.findViewById(R.id.tv_jianchagengxin);
        tv_jianchagengxin.setOnClickListener(this);

        TextView tvAboutUs = rootView.findViewById(R.id.tv_about_us);
        tvAboutUs.setOnClickListener(this);

        TextView tvPermissionList = rootView.findViewById(R.id.tv_permission_list);
        tvPermissionList.setOnClickListener(this);

        TextView tvToCms = rootView.findViewById(R.id.tv_to_cms);
        tvToCms.setOnClickListener(this);
        // showUserInfo writes into the header views found above, so it must run after them.
        showUserInfo();
    }

    public void showUserInfo() {
        try {
            // Any failure, such as a missing or unreadable "userInfo" entry or a null field, is
            // caught and printed, leaving the remaining header views as they were.
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            tvName.setText(userInfoBean.getUser_name());
            tvCompany.setText(userInfoBean.getCompany_name());
            tvRoleName.setText(userInfoBean.getRole_name_en());
            // Loads the avatar only when the face path is longer than 4 characters, so a short or
            // empty value keeps the layout's image; a null value throws and is caught below.
            if (userInfoBean.getFace_img().length() > 4) {
                GlideUtils.loadCirclePic(NetApi.IMG_SHOW_URL + userInfoBean.getFace_img(), ivFace);
            }
            Logger.e("userInfoBean", userInfoBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragement_my;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_xiugaimima) {
            Intent intent = new Intent(getActivity(), ChangePassordActivty.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.electronic_signature) {
            Intent intent1 = new Intent(getActivity(), AutographScreenActivity.class);
            // The signature screen receives "ME" as its "flag" extra.
            intent1.putExtra("flag", "ME");
            startActivity(intent1);
        } else if (id == R.id.tv_jianchagengxin) {
            // Looks for the store package first; without it only a toast is shown.
            boolean isChecking = isAvilible(getActivity(), "com.android.vending");
            if (isChecking) {
                Intent2GooglePlay(getActivity());
            } else {
                showToast("Please download Google Play");
            }
        } else if (id == R.id.tv_about_us) {
            Intent intent2 = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent2);
        } else if (id == R.id.tv_permission_list) {
            Intent intent3 = new Intent(getActivity(), PermissionsActivity.class);
            startActivity(intent3);
        } else if (id == R.id.tv_to_cms) {
            try {
                // Targets an explicit component in another package; if it is not installed,
                // startActivity throws and the catch shows a toast instead.
                ComponentName component = new ComponentName("com.tbow.oa1", "com.norsavel.cms.home.activity.LoginActivity");
                Intent intent4 = new Intent();
                intent4.setComponent(component);
                intent4.setFlags(101);
                intent4.putExtra("data", "数据1");
                startActivity(intent4);

            } catch (Exception e) {
                e.printStackTrace();
                showToast("请下载CMS-Shell App");
            }
        } else if (id == R.id.bt_exit) {
            try {
                // Marks the saved login as not successful and removes the push alias keyed by the
                // numeric user id. Integer.parseInt throws on a non-numeric id, and any failure
                // here is only printed, so logout still continues.
                LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
                UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
                loginBean.setSuccess(false);
                Preference.saveSysparamsToSp("login_bean", Utils.objectToString(loginBean));
                JPushInterface.deleteAlias(getActivity(), Integer.parseInt(userInfoBean.getUser_id()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finishes every activity tracked in CMSJTCApplication.activityList, then opens
            // LoginActivity and finishes the host; getActivity must not be null at this point.
            for (int i = 0; i < CMSJTCApplication.activityList.size(); i++) {
                CMSJTCApplication.activityList.get(i).finish();
            }
            Intent intent_ = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent_);
            getActivity().finish();
        }
    }

    /**
     * 包名 判断当前手机是否有可用的GooglePlay市场程序
     */
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // A null package list leaves pName empty, so the method returns false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 跳转GooglePlay市场
     */
    public static void Intent2GooglePlay(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the market: scheme first; when no activity resolves it, falls back to the store's
        // web page, which a browser can open.
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Logger.e("EEE");
            activity.startActivity(intent);
        } else {
            Logger.e("FFF");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

}
