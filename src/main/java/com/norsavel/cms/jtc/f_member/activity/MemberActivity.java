/*
 * Shows the members already entered into one project as an expandable list and opens the screens
 * for adding or removing members. initData reads the project id and name from the launching
 * intent, binds memberAdapter to memberList, then calls queryMember. queryMember posts the cached
 * login credentials and project id as JSON, and QueryMemberCallback refills memberList in place.
 * The add button opens a popup whose two items route back through onClick and start
 * MemberAddActivity or MemberDelActivity for a result. onActivityResult reruns queryMember when
 * the child screen reports success, so the list is refreshed after each change.
 */
package com.norsavel.cms.jtc.f_member.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_member.adapter.MemberAdapter;
import com.norsavel.cms.jtc.f_member.bean.QueryMemberRequestBean;
import com.norsavel.cms.jtc.f_member.bean.QueryMemberResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 人员界面
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {
    private ExpandableListView elMemberlistView;
    private MemberAdapter memberAdapter;
    /**
     * Passed to memberAdapter at construction; it is refilled with clear/addAll rather than
     * reassigned, so the adapter keeps working on the same instance.
     */
    private ArrayList<QueryMemberResultBean.ResultBean> memberList;
    private ImageView addBtn;
    /**
     * Rebuilt by every showPopuWindow call; the add and del branches of onClick use it, and those
     * views exist only inside a popup that has already been created.
     */
    private PopupWindow popupWindow;
    private TextView addText, delText, tvProjectName;
    /**
     * Taken from the launching intent; sent as project_id in the query and forwarded to both child
     * screens.
     */
    private String projectId;
    private String projectName;
    /**
     * Text for the progress dialog shown while a request is running.
     */
    private String msg;

    @Override
    public void initView() {
        Button leftMenu = findViewById(R.id.title_bar_left_menu);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(com.norsavel.cms.jtc.R.string.member_list));

        // The id comes from the app's own R class, while the title bar ids use the lib_commons R
        // imported above.
        elMemberlistView = findViewById(com.norsavel.cms.jtc.R.id.el_member);
        addBtn = findViewById(com.norsavel.cms.jtc.R.id.add_btn);
        // This activity handles clicks for the title bar, the add button and the popup items in a
        // single onClick.
        leftMenu.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        leftMenu.setVisibility(View.VISIBLE);
        addBtn.setVisibility(View.VISIBLE);

        tvProjectName = findViewById(com.norsavel.cms.jtc.R.id.tv_project_name);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        } else {
            msg = getString(com.norsavel.cms.jtc.R.string.processing);
        }
        // The list must exist before the adapter is built from it, and before any query callback
        // can add to it.
        memberList = new ArrayList<>();
        memberAdapter = new MemberAdapter(this, memberList);
        // A null indicator hides the default expand arrow on group rows.
        elMemberlistView.setGroupIndicator(null);
        elMemberlistView.setAdapter(memberAdapter);
        /**
         * 得到从信息界面传递来的项目信息。
         */
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        // The project name comes only from the intent extra, so a launch without it leaves this
        // view empty.
        tvProjectName.setText(projectName);

        elMemberlistView.setOnChildClickListener(this);


        /**
         * 获取已入场人员列表
         */

        queryMember();
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_member;
    }

    /**
     * ExpandableListView的子项点击事件。
     *
     * @param parent        The ExpandableListView where the click happened
     * @param v             The view within the expandable list/ListView that was clicked
     * @param groupPosition The group position that contains the child that
     *                      was clicked
     * @param childPosition The child position within the group or -1 if the
     *                      click was on a group
     * @param id            The row id of the child that was clicked
     * @return True if the click was handled
     */
    @SuppressLint("CheckResult")
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        return false;
    }

    /**
     * 界面按钮的点击事件。
     *
     * @param view 被点击的按钮或者TextView。
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id. The popup's add and del TextViews register this same listener, so
        // their ids appear here too.
        switch (view.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            case com.norsavel.cms.jtc.R.id.add_btn:
//                都会显示人员入场和人员出场的PopupWindow
                showPopuWindow();
                break;
            case com.norsavel.cms.jtc.R.id.add:
                // The popup is dismissed first so it does not stay open above the screen being
                // started.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent addIntent = new Intent(MemberActivity.this, MemberAddActivity.class);
                addIntent.putExtra("projectId", projectId);
                addIntent.putExtra("projectName", projectName);
                // The same constant serves as the request code and as the result code that
                // onActivityResult expects back.
                startActivityForResult(addIntent, ConstantValue.MemberAddResultCode);
                break;
            case com.norsavel.cms.jtc.R.id.del:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent delIntent = new Intent(MemberActivity.this, MemberDelActivity.class);
                delIntent.putExtra("projectId", projectId);
                delIntent.putExtra("projectName", projectName);
                // Mirrors the add branch, using the removal screen and its own code.
                startActivityForResult(delIntent, ConstantValue.MemberDelResultCode);
                break;
            default:
                break;
        }
    }


    /**
     * 显示有关人员的PopupWindow。
     */
    private void showPopuWindow() {
        //加载弹出框的布局
        View popupView = LayoutInflater.from(this).inflate(com.norsavel.cms.jtc.R.layout.item_pop_window, null);
        // Each call inflates a fresh layout and wires both items back to onClick, replacing the
        // previous popupWindow.
        addText = (TextView) popupView.findViewById(com.norsavel.cms.jtc.R.id.add);
        delText = (TextView) popupView.findViewById(com.norsavel.cms.jtc.R.id.del);
        addText.setText(getResources().getString(com.norsavel.cms.jtc.R.string.personnel_entrance2));//人员入场
        delText.setText(getResources().getString(com.norsavel.cms.jtc.R.string.personnel_appearance));//人员出场
        addText.setOnClickListener(this);
        delText.setOnClickListener(this);
        //创建PopupWindow对象。
        popupWindow = new PopupWindow(popupView, 420, 240, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the add button and shifted 30 px left and 20 px down.
        popupWindow.showAsDropDown(addBtn, -30, 20, Gravity.BOTTOM);

    }

    /**
     * 拨打电话（直接拨打电话）
     *
     * @param phoneNum 电话号码
     */
    private void makeCall(String phoneNum) {
//        直接拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    /**
     * Called when an activity launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     *
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the result code equals the request code. A back press returns
        // RESULT_CANCELED, so the list is not reloaded.
        if (requestCode == ConstantValue.MemberAddResultCode && resultCode == ConstantValue.MemberAddResultCode) {
            queryMember();
        } else if (requestCode == ConstantValue.MemberDelResultCode && resultCode == ConstantValue.MemberDelResultCode) {
            queryMember();
        }
    }

    /**
     * 请求 获取人员列表
     */
    private void queryMember() {
        // Shows the progress dialog first. It is dismissed in parseNetworkResponse, in onError, or
        // in the catch below if building the request fails.
        try {
            showProgressDialog(msg);
            // The login bean is kept as a serialized string in preferences and turned back into an
            // object here. Any failure, such as a missing bean, ends in the catch.
            String loginBeanString = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(loginBeanString);
            QueryMemberRequestBean queryMemberRequestBean = new QueryMemberRequestBean();
            queryMemberRequestBean.setUid(loginBean.getUid());
            queryMemberRequestBean.setToken(loginBean.getToken());
            queryMemberRequestBean.setProject_id(projectId);
            String jsonRequestData = GsonUtil.GsonString(queryMemberRequestBean);
            MyLog.loger("CMSC0201--查询人员--上传的参数", jsonRequestData);
            // Posts the request body as raw JSON; QueryMemberCallback handles the reply.
            OkHttpUtils.postString().url(NetApi.queryMember).
                    mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonRequestData)
                    .build()
                    .execute(new QueryMemberCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 人员列表请求的回调方法
     */
    public class QueryMemberCallback extends Callback {
        /**
         * The callback's parse step returns the bean that onResponse then receives. The dialog is
         * dismissed here, before the body is read.
         */
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            dismissProgressDialog();
            String returnObj = response.body().string();
            // The server can send an empty user_list as an object. Rewriting "user_list":{} to
            // "user_list":[] lets Gson bind it as a list. Only that exact text, with no spaces, is
            // matched.
            returnObj = returnObj.replace("\"user_list\":{}", "\"user_list\":[]");
            return GsonUtil.GsonToBean(returnObj, QueryMemberResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            Logger.e("请检查网络", "请检查网络");
        }

        @Override
        public void onResponse(Object response, int id) {
            // Error codes: 0 means success, 2 opens the login dialog, and any other code shows the
            // server's message.
            QueryMemberResultBean returnBean = (QueryMemberResultBean) response;
            MyLog.loger("CMSC0201--查询人员--返回值", GsonUtil.GsonString(returnBean));
            try {
                // A version value of 0 selects the errstr_cn message; any other value selects
                // errstr.
                int version = Utils.GetSystemCurrentVersion();
                if (returnBean != null) {
                    if (returnBean.getErrno() == 0) {
                        if (returnBean.getResult() != null) {
//                            根据网络请求返回的数据进行填充
                            if (memberList.size() > 0) {
                                memberList.clear();
                            }
                            memberList.addAll(returnBean.getResult());
                            memberAdapter.notifyDataSetChanged();
                        }
                    } else if (returnBean.getErrno() == 2) {
                        Util.showDialogLogin(MemberActivity.this);
                    } else {
                        if (returnBean.getErrno() == 7) {
                            if (version == 0) {
                                showToast(returnBean.getErrstr_cn());
                            } else {
                                showToast(returnBean.getErrstr());
                            }
                        } else {
                            if (version == 0) {
                                showToast(returnBean.getErrstr_cn());
                            } else {
                                showToast(returnBean.getErrstr());
                            }
                        }
                    }
                } else {
                    // A null parse result is only logged; the user sees no message.
                    Log.e("else", "else");
                }
            } catch (Exception e) {
                // Any exception thrown while applying the reply, such as a null field, becomes a
                // generic toast.
                showToast("Unknown Error");
            }
        }
    }
}
