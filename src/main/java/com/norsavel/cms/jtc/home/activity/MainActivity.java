/*
 * Runs the home screen: a two-page pager switched by a radio group, plus a side drawer that lists
 * the user's projects. On data setup it checks runtime permissions and then posts the stored
 * login's uid and token to fetch the user profile. On success it caches the profile, registers a
 * push alias and only then requests the project list, because that request reads the company id
 * from the cached profile. The project list restores the cached selection or falls back to the
 * first item. Each selection is handed to the project fragment and written back under the
 * "project_info" preference key, and the drawer click path writes the same key.
 */
package com.norsavel.cms.jtc.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.cms.jtc.home.adapter.MainProjectListAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean;
import com.norsavel.cms.jtc.home.bean.ProjectListDataBean;
import com.norsavel.cms.jtc.home.bean.ProjectListRequestBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.home.bean.UserInfoRequestBean;
import com.norsavel.cms.jtc.home.bean.UserInfoResultBean;
import com.norsavel.cms.jtc.home.fragment.MyFragment;
import com.norsavel.cms.jtc.home.fragment.ProjectFragment;
import com.norsavel.cms.jtc.service.ExampleUtil;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.DialogHelper;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.utils.permission.PermissionInterceptor;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Drawer panel passed to openDrawer and closeDrawer; it is not the pager content.
     */
    private LinearLayout ll_content;
    private DrawerLayout drawerLayout;
    /**
     * Order matters: index 0 is the project page and index 1 is the "my" page, matching the
     * setCurrentItem indexes in onCheckedChanged.
     */
    private final ArrayList<BaseVisibleInitFragment> pagerList = new ArrayList<>();
    private ProjectFragment projectFragment;//项目
    private MyFragment myFragment;//我的
    private NoScrollViewPager nsvpContent;
    private RadioGroup rgGroup;
    private RadioButton rbProject, rbMy;
    /**
     * Backing list for the drawer adapter. It is empty until QueryProjectList appends server
     * results, and selection flags are changed in place, so notifyDataSetChanged must follow every
     * change.
     */
    private List<ProjectListDataBean.ResultBean> projectList;

    private MainProjectListAdapter mLeftRvListAdapter;
    /**
     * Company picture from the user info response, used as the banner when the first project is
     * picked by default.
     */
    private String mCompanyPic = "";
    /**
     * Progress dialog text shown by QueryProjectList, so initData must set it before the user info
     * response arrives.
     */
    private String msg;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        Logger.e("initView");
        // The title bar's left button is reused as the drawer opener, handled in onClick.
        Button tvBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setBackgroundResource(R.mipmap.menu_menu);
        tvBack.setOnClickListener(this);

        // The right title icon starts the scan flow, handled in onClick.
        ImageView ivRight = findViewById(R.id.add_btn);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.menu_scan);
        ivRight.setOnClickListener(this);

        ll_content = findViewById(R.id.ll_content);
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.mipmap.menu_menu, -1, -1);
        // The toggle is synced and then registered as the drawer listener so its icon state
        // follows the drawer opening and closing.
        toggle.syncState();
        drawerLayout.setDrawerListener(toggle);

        nsvpContent = findViewById(R.id.nsvp_content);
        rgGroup = findViewById(R.id.rg_group);
        rbProject = findViewById(R.id.rb_project);
        rbMy = findViewById(R.id.rb_my);
        rgGroup.setOnCheckedChangeListener(this);
        // Returning false leaves every touch event unconsumed by this listener, so the pager's own
        // touch handling still decides.
        nsvpContent.setOnTouchListener((v, event) -> false);

        projectList = new ArrayList<>();
        RecyclerView rvLeftView = findViewById(R.id.rv_left_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvLeftView.setLayoutManager(manager);
        mLeftRvListAdapter = new MainProjectListAdapter(R.layout.adapter_main_left_project_item, projectList);
        rvLeftView.setAdapter(mLeftRvListAdapter);
        // Only taps on the rl_content child react. The tapped project is marked selected, pushed
        // to the project fragment and persisted, and SaveUserParams also closes the drawer.
        mLeftRvListAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view.getId() == R.id.rl_content) {

                // Appending "" turns a null field into the text "null" and any other value into
                // its string form, so the equality checks below never see null.
                String projectId = (projectList.get(position).getProject_id() + "");
                String project_name = (projectList.get(position).getProject_name() + "");
                String companyId = (projectList.get(position).getCompany_id() + "");
                String companyName = (projectList.get(position).getCompany_name() + "");
                String compType = (projectList.get(position).getComp_type() + "");
                String besProjectId = (projectList.get(position).getBes_project_id() + "");
                String project_pic = (projectList.get(position).getProject_pic());

                //刷新UI
                for (int i = 0; i < projectList.size(); i++) {
                    projectList.get(i).setIs_select("0");
                }
                for (int i = 0; i < projectList.size(); i++) {
                    if (projectId.equals(projectList.get(i).getProject_id() + "")) {
                        projectList.get(i).setIs_select("1");
                    } else {
                        projectList.get(i).setIs_select("0");
                    }

                }
                //刷新适配器
                mLeftRvListAdapter.notifyDataSetChanged();

                // projectFragment is created in initData, and the list only has items after the
                // user info and project list responses, so it exists by the time a tap arrives.
                projectFragment.QueryMessageToRemind(projectId, project_name, companyId, companyName, compType, projectList.get(position), besProjectId);
                projectFragment.setBannerPic(project_pic);
                // Persists the raw getter values rather than the "" appended copies above, so a
                // null field is stored as null, not "null".
                SaveUserParams(projectId, projectList.get(position).getProject_name(), projectList.get(position).getCompany_id(),
                        projectList.get(position).getCompany_name(), projectList.get(position).getType_id(),
                        projectList.get(position).getComp_type(), projectList.get(position).getBes_project_id());
            }
        });

        // Makes sure "project_info" holds a readable value before QueryProjectList reads it.
        initLocalProject();
    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Relies on initView having already bound nsvpContent, rgGroup and rbProject.
        projectFragment = new ProjectFragment();
        myFragment = new MyFragment();
        pagerList.add(projectFragment);
        pagerList.add(myFragment);

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), pagerList);
        nsvpContent.setAdapter(adapter);

        // Checking the button fires onCheckedChanged, registered in initView, which selects page 0
        // without animation.
        rgGroup.check(R.id.rb_project);
        rbProject.setTextColor(getResources().getColor(R.color.blue_textcolor));

        //判断是否已经拥有权限
        APPUpdatePrepare();
        QueryUserInfo();
        //创建照片存储路径文件夹
        File photoSrc = new File(Config.PHOTO_SRC);
        if (!photoSrc.exists()) {
            photoSrc.mkdirs();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Swaps the highlight colour between the two buttons and jumps to the matching pager index
        // without a scroll animation.
        if (checkedId == R.id.rb_project) {
            rbProject.setTextColor(getResources().getColor(R.color.blue_textcolor));
            rbMy.setTextColor(getResources().getColor(R.color.gray_textcolor));
            nsvpContent.setCurrentItem(0, false);

        } else if (checkedId == R.id.rb_my) {
            rbProject.setTextColor(getResources().getColor(R.color.gray_textcolor));
            rbMy.setTextColor(getResources().getColor(R.color.blue_textcolor));
            nsvpContent.setCurrentItem(1, false);

        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            openDrawerToggle();
        } else if (v.getId() == R.id.add_btn) {
            //跳转
            boolean isPermission = PermissionUtils.isGranted(Manifest.permission.CAMERA);
            Logger.e("isPermission", isPermission + "");
            if (isPermission) {
                intentToCaptureActivity();
            } else {
                getCameraPersimmions();
            }
        }
    }

    public void openDrawerToggle() {
        drawerLayout.openDrawer(ll_content);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. Example: a press at 10000 with firstTime 0 shows
        // the toast and records 10000; a press at 11500 differs by 1500, so the activity finishes;
        // a press at 12600 instead differs by 2600, so the toast shows again and 12600 is
        // recorded.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            showToast(getResources().getString(R.string.press_exit_program));
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    /**
     * Message code used both for the first alias request and for the timed retry.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Receives the JPush result for setAliasAndTags; alias is the value that was sent, so a retry
     * can resend it.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            Logger.e("------------------------------");
            Logger.e("code====" + (code));
            Logger.e("alias====" + alias);
            Logger.e("gotResult====gotResult");
            Logger.e("------------------------------");

            Logger.e("结果码 code", code + "");
            // Code 0 is success. Code 6002 re-posts the same alias after 60000 ms (1000 * 60), and
            // this repeats for as long as timeouts keep coming. Any other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.e(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.e(logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.e(logs);
                    break;
            }
        }
    };

    /**
     * An empty alias, such as a missing user id, stops here with a toast. So does one that
     * ExampleUtil.isValidTagAndAlias rejects.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        //调用JPush API设置Alias
        Logger.e("jiguang==开始设置setAlias");
        // Going through the handler lets the first attempt and the 6002 retry share one code path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Message code that is only logged when handled.
     */
    private static final int MSG_X5_CODE = 1005;
    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, here the
     * main thread that constructs the activity, so handleMessage runs on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.e("msg.what==" + msg.what);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.e("TAG", "Set alias in handler.");
                    // Sets only the alias; null tags are passed.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_X5_CODE:
                    Logger.e("MSG_X5_CODE", "MSG_X5_CODE");
                    break;
                default:
                    Logger.e("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Below API 33 storage, camera and location are requested in one batch. From API 33 the media
     * image and media location permissions are asked first, and the second batch in
     * getOthersPermission follows only if all of them are granted.
     */
    private void getPersimmions() {

        String[] permissions;
        if (Build.VERSION.SDK_INT < 33) {
            permissions = new String[]{Permission.WRITE_EXTERNAL_STORAGE,
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.CAMERA,
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION
            };
        } else {
            permissions = new String[]{Permission.READ_MEDIA_IMAGES,
                    Permission.ACCESS_MEDIA_LOCATION};
        }

        //获取所有权限
        XXPermissions.with(this)
                .permission(permissions)
                // 自定义权限拒绝弹窗提示
                .interceptor(new PermissionInterceptor())
                .request((permissions1, allGranted) -> {

                    // Any denial ends the flow, so on API 33 and above the camera, location, phone
                    // and notification batch is not requested.
                    if (!allGranted) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= 33) {
                        getOthersPermission();
                    }
                });
    }

    private void getOthersPermission() {
        String[] permissions = new String[]{
                Permission.CAMERA,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.CALL_PHONE,
                Permission.POST_NOTIFICATIONS};

        // The result is ignored; later features check their own permissions, as onClick does for
        // the camera.
        XXPermissions.with(this)
                .permission(permissions)
                .request((permissions1, allGranted) -> {
                });
    }

    /**
     * isPermission ends true only when every permission in the list for the running API level is
     * granted. A single missing one sends the user into getPersimmions.
     */
    private void APPUpdatePrepare() {
        boolean isPermission = false;
        if (Build.VERSION.SDK_INT < 33) {
            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !PermissionUtils.isGranted(Manifest.permission.CAMERA)
                    || !PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
                    || !PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)
                    || !PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    || !PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                isPermission = false;
            } else {
                isPermission = true;
            }
        } else {

            if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                    || !PermissionUtils.isGranted(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    || !PermissionUtils.isGranted(Manifest.permission.CAMERA)
                    || !PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)
                    || !PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)
                    || !PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    || !PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    || !PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                isPermission = false;
            } else {
                isPermission = true;
            }
        }
        // These log lines are diagnostic only and do not affect the decision below.
        Logger.e("READ_EXTERNAL_STORAGE====", XXPermissions.isGranted(this, Permission.READ_EXTERNAL_STORAGE) + "");
        Logger.e("WRITE_EXTERNAL_STORAGE====", XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE) + "");
        Logger.e("READ_MEDIA_IMAGES====", XXPermissions.isGranted(this, Permission.READ_MEDIA_IMAGES) + "");
        Logger.e("ACCESS_MEDIA_LOCATION====", XXPermissions.isGranted(this, Permission.ACCESS_MEDIA_LOCATION) + "");
        Logger.e("CAMERA====", XXPermissions.isGranted(this, Permission.CAMERA) + "");
        Logger.e("READ_PHONE_STATE====", XXPermissions.isGranted(this, Permission.READ_PHONE_STATE) + "");
        Logger.e("CALL_PHONE====", XXPermissions.isGranted(this, Permission.CALL_PHONE) + "");
        Logger.e("ACCESS_FINE_LOCATION====", XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION) + "");
        Logger.e("ACCESS_COARSE_LOCATION====", XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION) + "");

        Logger.e("isPermission", isPermission + "");

        if (!isPermission) {
            getPersimmions();
        }
    }

    /**
     * If reading or deserializing "project_info" throws, a bean with an empty project_id is stored
     * in its place. That empty id later makes QueryProjectList fall back to the first project.
     */
    private void initLocalProject() {
        //获取缓存中项目信息
        try {
            // The read serves only as a probe; when it succeeds, the stored value is left as it
            // is.
            ProjectInfoBean bean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
        } catch (Exception e) {
            try {
                ProjectInfoBean bean = new ProjectInfoBean();
                bean.setProject_id("");
                Preference.saveSysparamsToSp("project_info", Utils.objectToString(bean));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    //查询基本信息
    private void QueryUserInfo() {

        // A missing or unreadable login bean, or a failed package lookup, throws into the outer
        // catch, so no request is sent.
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoRequestBean requestBean = new UserInfoRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            // Builds a pipe-separated device description. Example: brand "Pixel", release "13",
            // API 33 and versionName "1.2" give "AND|手机品牌:Pixel|程序SDK:13|手机SDK:33|APP版本:V1.2".
            requestBean.setDevice_info("AND|手机品牌:" + Build.BRAND + "|程序SDK:" + Build.VERSION.RELEASE + "|手机SDK:" + Build.VERSION.SDK_INT + "|APP版本:V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0005--查询用户信息--上传参数", json);
            OkHttpUtils.postString().url(NetApi.queryUserInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    // The body is read once here and parsed into UserInfoResultBean for
                    // onResponse.
                    String string = response.body().string();
                    Logger.e("CMSC0005--查询用户信息--返回值", string);
                    return GsonUtil.GsonToBean(string, UserInfoResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Object response, int id) {
                    // errno 0 is success. errno 2 means the token has expired and opens the login
                    // dialog. Any other errno shows the Chinese message when the version setting
                    // is 0 and the other-language message otherwise.
                    UserInfoResultBean data = (UserInfoResultBean) response;
                    int version = Utils.GetSystemCurrentVersion();
                    if (data != null) {
                        if (data.getErrno() == 0) {
                            // Copies the response fields into a UserInfoBean that is cached for
                            // later reads.
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setUser_id(data.getResult().getUser_id());
                            userInfoBean.setUser_name(data.getResult().getUser_name());
                            userInfoBean.setPhone(data.getResult().getPhone());
                            userInfoBean.setFace_img(data.getResult().getFace_img());
                            userInfoBean.setSignature_path(data.getResult().getSignature_path());
                            userInfoBean.setEmail(data.getResult().getEmail());
                            userInfoBean.setRole_id(data.getResult().getRole_id());
                            userInfoBean.setRole_name(data.getResult().getRole_name());
                            userInfoBean.setRole_name_en(data.getResult().getRole_name_en());
                            userInfoBean.setCompany_id(data.getResult().getCompany_id());
                            userInfoBean.setCompany_name(data.getResult().getCompany_name());
                            userInfoBean.setShort_name(data.getResult().getShort_name());
                            userInfoBean.setCompany_role(data.getResult().getCompany_role());
                            userInfoBean.setLogo(data.getResult().getLogo());
                            userInfoBean.setCompany_pic(data.getResult().getCompany_pic());
                            //存储公司背景
                            mCompanyPic = data.getResult().getCompany_pic();

                            try {
                                // The profile must be cached before QueryProjectList runs, because
                                // that method reads the company id back from "userInfo". If saving
                                // fails, it reads an older value or none.
                                Preference.saveSysparamsToSp("userInfo", Utils.objectToString(userInfoBean));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e("error", "Exception" + e.getMessage());
                            }

                            // The push alias is the user id, so an empty id is rejected by
                            // setAlias with a toast.
                            setAlias(userInfoBean.getUser_id());
                            // Called after the profile is cached so the fragment can show the new
                            // values.
                            myFragment.showUserInfo();
                            //查询项目
                            QueryProjectList();
                        } else if (data.getErrno() == 2) {//token失效，未登录
                            Util.showDialogLogin(MainActivity.this);
                        } else {
                            if (version == 0) {
                                showToast(data.getErrstr_cn());
                            } else {
                                showToast(data.getErrstr());
                            }
                        }
                    } else {
                        showToast("No Data");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that is dismissed in parseNetworkResponse, in onError or in the
     * outer catch. If the login or profile cache cannot be read, nothing is sent.
     */
    public void QueryProjectList() {

        try {
            showProgressDialog(msg);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ProjectListRequestBean requestBean = new ProjectListRequestBean();
            requestBean.setUid(loginBean.getUid());//用户ID
            requestBean.setToken(loginBean.getToken());
            // The company id comes from the profile cached by QueryUserInfo.
            requestBean.setCompany_id(userInfoBean.getCompany_id());

            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC0111V2--查询用户参与项目--上传参数", json);
            OkHttpUtils.postString().url(NetApi.queryProjectListAndFunLists)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build().execute(new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    dismissProgressDialog();
                    String string = response.body().string();

                    //把空对象替换成空数组
                    string = string.replace("\"app_list\":{}", "\"app_list\":[]");
                    // This pattern has no opening quote, so it matches any key ending in app_id
                    // that is followed by an empty object.
                    string = string.replace("app_id\":{}", "app_id\":[]");

                    Logger.e("CMSC0111V2--查询用户参与项目--返回值", string);
                    return GsonUtil.GsonToBean(string, ProjectListDataBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();

                }

                @Override
                public void onResponse(Object response, int id) {
                    ProjectListDataBean data = (ProjectListDataBean) response;
                    String json = GsonUtil.GsonString(data);
                    int version = Utils.GetSystemCurrentVersion();

                    if (data != null) {
                        if (data.getErrno() == 0) {
                            // Appends the results to the same list the drawer adapter shows.
                            projectList.addAll(data.getResult());
                            // With an empty result, no project is selected and the adapter is not
                            // refreshed.
                            if (projectList.size() > 0) {
                                try {
                                    Logger.e("正常正常");

                                    //刷新数据保持选中的项

                                    //获取缓存中projectId
                                    ProjectInfoBean bean = (ProjectInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("project_info"));
                                    Logger.e("bean.getprojectId=" + bean.getProject_id());
                                    // An empty cached id, as written by initLocalProject, routes
                                    // to ChooseLeftProjectItem.
                                    if (!bean.getProject_id().isEmpty()) {
                                        String projectId = bean.getProject_id();
                                        // Defaults to index 0. If the cached id is not in the
                                        // list, the loop clears every flag and index 0 is then
                                        // marked and used. Example: cached "P9" with list ids P1,
                                        // P2 selects and saves P1. If an id appears twice, the
                                        // last match wins.
                                        int checkPosition = 0;
                                        //如果缓存不为空
                                        for (int i = 0; i < projectList.size(); i++) {

                                            Logger.e("------------------------------");
                                            Logger.e("projectId====" + projectId);
                                            Logger.e("projectList.get(i).getProject_id()====" + projectList.get(i).getProject_id());
                                            Logger.e("------------------------------");
                                            if (projectId.equals(projectList.get(i).getProject_id() + "")) {
                                                projectList.get(i).setIs_select("1");
                                                checkPosition = i;
                                            } else {
                                                projectList.get(i).setIs_select("0");
                                            }
                                        }
                                        // Re-marks the chosen index so that exactly one item is
                                        // flagged even when no id matched.
                                        projectList.get(checkPosition).setIs_select("1");
                                        String project_id = projectList.get(checkPosition).getProject_id();
                                        String project_name = projectList.get(checkPosition).getProject_name();
                                        String company_id = projectList.get(checkPosition).getCompany_id();
                                        String company_name = projectList.get(checkPosition).getCompany_name();
                                        String type_id = projectList.get(checkPosition).getType_id();
                                        String comp_type = projectList.get(checkPosition).getComp_type();
                                        String bes_project_id = projectList.get(checkPosition).getBes_project_id();
                                        String project_pic = projectList.get(checkPosition).getProject_pic();


                                        Logger.e("position==" + checkPosition);
                                        ProjectListDataBean.ResultBean item = projectList.get(checkPosition);
                                        projectFragment.QueryMessageToRemind(project_id, project_name, company_id, company_name, comp_type, item, bes_project_id);
                                        // Restoring a cached project uses the project's own
                                        // picture as the banner, whereas the first-item fallback
                                        // uses mCompanyPic.
                                        projectFragment.setBannerPic(project_pic);
                                        SaveUserParams(project_id, project_name, company_id, company_name, type_id, comp_type, bes_project_id);
                                    } else {
                                        //这个里面只有初始化APP 会走这个
                                        Logger.e("只有初始化APP 会走这个");
                                        ChooseLeftProjectItem();
                                    }
                                    //刷新适配器
                                    mLeftRvListAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                    ChooseLeftProjectItem();
                                }
                            }
                        } else if (data.getErrno() == 2) {//token失效，未登录
                            Util.showDialogLogin(MainActivity.this);
                        } else if (data.getErrno() == 7) {
                            if (version == 0) {
                                showToast(data.getErrstr_cn());
                            } else {
                                showToast(data.getErrstr());
                            }
                        } else {
                            if (version == 0) {
                                showToast(data.getErrstr_cn());
                            } else {
                                showToast(data.getErrstr());
                            }

                        }
                    } else {
                        // A null parse result shows a fixed toast.
                        showToast("NO DATA");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Requires a non-empty projectList, because index 0 is read without a check. Both callers
     * reach it only after size() > 0 has been confirmed.
     */
    private void ChooseLeftProjectItem() {
        Logger.e("ChooseLeftProjectItem");
        //选中第一个item
        String projectId = (projectList.get(0).getProject_id() + "");
        String project_name = (projectList.get(0).getProject_name());
        String companyId = (projectList.get(0).getCompany_id() + "");
        String companyName = (projectList.get(0).getCompany_name() + "");

        String type_id = (projectList.get(0).getType_id() + "");
        String comp_type = (projectList.get(0).getComp_type() + "");
        String besProjectId = (projectList.get(0).getBes_project_id() + "");

        //刷新UI
        for (int i = 0; i < projectList.size(); i++) {
            projectList.get(i).setIs_select("0");
        }
        for (int i = 0; i < projectList.size(); i++) {
            if (projectId.equals(projectList.get(i).getProject_id() + "")) {
                projectList.get(i).setIs_select("1");
            } else {
                projectList.get(i).setIs_select("0");
            }

        }
        //刷新适配器
        mLeftRvListAdapter.notifyDataSetChanged();

        projectFragment.QueryMessageToRemind(projectId, project_name, companyId, companyName, comp_type, projectList.get(0), besProjectId);
        // Uses the company picture cached from the user info response, not the project picture.
        projectFragment.setBannerPic(mCompanyPic);
        SaveUserParams(projectId, project_name, companyId, companyName, type_id, comp_type, besProjectId);
    }

    /**
     * Overwrites "project_info" with a new bean holding only these fields, so no project picture
     * is stored. The drawer is closed only after a successful save; if serialization throws, it
     * stays open.
     */
    private void SaveUserParams(String project_id, String project_name, String company_id, String company_name, String type_id, String comp_type, String besProjectId) {

        try {
            ProjectInfoBean bean = new ProjectInfoBean();
            bean.setProject_id(project_id);
            bean.setProject_name(project_name);
            bean.setCompany_id(company_id);
            bean.setCompany_name(company_name);
            bean.setType_id(type_id);
            bean.setComp_type(comp_type);
            Logger.e("存储的besProjectId==" + besProjectId);
            bean.setBes_project_id(besProjectId);
            Preference.saveSysparamsToSp("project_info", Utils.objectToString(bean));
            //关闭DrawerLayout
            drawerLayout.closeDrawer(ll_content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentToCaptureActivity() {
        Intent intent = new Intent(MainActivity.this, CustomFullScanActivity.class);
        // Passes a "flag" extra with the value "home" for the scan activity to read.
        intent.putExtra("flag", "home");
        startActivity(intent);
    }

    /**
     * Asks for the camera permission group through PermissionUtils and shows a rationale dialog
     * when one is needed. On grant it opens the scanner.
     */
    private void getCameraPersimmions() {
        PermissionUtils.permission("android.permission-group.CAMERA")
                .rationale(DialogHelper::showRationaleDialog)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        Logger.e(permissionsGranted.toString());
                        intentToCaptureActivity();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever,
                                         @NonNull List<String> permissionsDenied) {
                        // A permanent denial can only be reversed in system settings, so that
                        // dialog is offered; an ordinary denial is only logged.
                        if (!permissionsDeniedForever.isEmpty()) {
                            DialogHelper.showOpenAppSettingDialog();
                        }
                        LogUtils.d(permissionsDeniedForever, permissionsDenied);
                    }
                }).theme(activity -> {
            // Makes the library's permission request activity full screen while it is shown.
            ScreenUtils.setFullScreen(activity);
            Logger.e("onActivityCreate", "onActivityCreate");
        }).request();

    }
}
