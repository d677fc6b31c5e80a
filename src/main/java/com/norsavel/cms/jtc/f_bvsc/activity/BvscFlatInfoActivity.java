/*
 * Shows one flat's records on three pages (info, authorisation and document) in a
 * NoScrollViewPager, switched through three header tabs. The activity gets the project name and
 * the project and unit ids from the launching intent and passes them to every page. initData uses
 * the views that initView finds, so initView has to run first. A confirm dialog can send the info
 * page's edited data to the server as JSON, and on success it moves to the page the dialog asked
 * for. Image picks from the album come back through onActivityResult and go to the document page.
 */
package com.norsavel.cms.jtc.f_bvsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoInfoResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoInfoRquestBean;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoDocumentFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoInfoFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoauthorisationFragment;
import com.norsavel.cms.jtc.home.adapter.MainPagerAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.view.NoScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Hosts the pager and keeps the tab highlight and the current page in step.
 */
public class BvscFlatInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvProjectName;
    private TextView mTvInfo;
    private TextView mTvAuthorisation;
    private TextView mTvDocument;
    /**
     * Read from the intent extras with the same keys, then copied into the arguments of each page.
     */
    private String projectName;
    private String projectId;
    private String unitId;

    private NoScrollViewPager mNsvpContent;
    /**
     * Kept as fields because the submit path reads the info page's data and refreshes it, and
     * onActivityResult hands picked images to the document page.
     */
    private BvscFlatInfoInfoFragment bvscFlatInfoInfoFragment;
    private BvscFlatInfoDocumentFragment bvscFlatInfoDocumentFragment;
    /**
     * Text for the progress dialog shown while a submission is in flight.
     */
    private String msg;
    /**
     * Set to 0 by the info tab, and to 1 or 2 when the dialog or a successful submit moves to
     * those pages.
     */
    private int isInInfoPage = 0;


    @Override
    protected int getLayoutResId() {
        // Must contain the shared title bar ids as well as the tab and pager ids looked up in
        // initView.
        return R.layout.activity_bvsc_flat_info;
    }

    @Override
    public void initView() {

        // The title view and the back button come from the commons library's R, not the app's own
        // R.
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.bvsc_flat_info_title);

        //返回
        Button titleBarLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        titleBarLeftMenu.setVisibility(View.VISIBLE);
        // The back button goes through the same onClick switch as the tabs and just finishes the
        // activity.
        titleBarLeftMenu.setOnClickListener(this);

        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvAuthorisation = (TextView) findViewById(R.id.tv_authorisation);
        mTvDocument = (TextView) findViewById(R.id.tv_document);

        mTvInfo.setOnClickListener(this);
        mTvAuthorisation.setOnClickListener(this);
        mTvDocument.setOnClickListener(this);

        mNsvpContent = (NoScrollViewPager) findViewById(R.id.nsvp_content);


    }

    @Override
    public void initData() {
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        // Expects the intent to carry the three string extras read below.
        Bundle bundle = getIntent().getExtras();
        projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        unitId = bundle.getString("unitId");
        mTvProjectName.setText(projectName);

        ArrayList<BaseVisibleInitFragment> fragments = new ArrayList<>();
        bvscFlatInfoInfoFragment = new BvscFlatInfoInfoFragment();
        BvscFlatInfoauthorisationFragment bvscFlatInfoauthorisationFragment = new BvscFlatInfoauthorisationFragment();
        bvscFlatInfoDocumentFragment = new BvscFlatInfoDocumentFragment();

        // One Bundle instance is shared as the arguments of all three fragments.
        Bundle bundle1 = new Bundle();
        bundle1.putString("projectName", projectName);
        bundle1.putString("projectId", projectId);
        bundle1.putString("unitId", unitId);
        bvscFlatInfoInfoFragment.setArguments(bundle1);
        bvscFlatInfoauthorisationFragment.setArguments(bundle1);
        bvscFlatInfoDocumentFragment.setArguments(bundle1);

        // The add order fixes the page indexes: 0 info, 1 authorisation, 2 document. onClick and
        // changeTitleState use the same indexes.
        fragments.add(bvscFlatInfoInfoFragment);
        fragments.add(bvscFlatInfoauthorisationFragment);
        fragments.add(bvscFlatInfoDocumentFragment);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);

        mNsvpContent.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page within range of any current item. So no
        // page is destroyed when the user switches tabs.
        mNsvpContent.setOffscreenPageLimit(3);

        // Returning false does not consume the touch, so the event still reaches the pager's own
        // handling.
        mNsvpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Sets the start state by hand: page 0 is shown, the info tab gets white text on blue, and
        // the other tabs get black text. Their backgrounds stay as the layout set them.
        mNsvpContent.setCurrentItem(0);
        mTvInfo.setTextColor(getResources().getColor(R.color.white_textcolor));
        mTvInfo.setBackgroundColor(getResources().getColor(R.color.blue_background));
        mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
        mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));

    }

    @Override
    public void onClick(View view) {
        // Each tab calls changeTitleState and setCurrentItem with the same index, so the
        // highlighted tab always matches the shown page.
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_info:
                changeTitleState(0);
                mNsvpContent.setCurrentItem(0);
                // Only the info tab resets isInInfoPage here. The other two tabs leave it
                // unchanged.
                isInInfoPage = 0;
                break;
            case R.id.tv_authorisation:
                changeTitleState(1);
                mNsvpContent.setCurrentItem(1);
                break;
            case R.id.tv_document:
                changeTitleState(2);
                mNsvpContent.setCurrentItem(2);
                break;
        }
    }

    /**
     * Highlights exactly one tab (white text on blue) and sets the other two to black text on
     * white. For example, titleIndex 1 turns only mTvAuthorisation blue. An index outside 0 to 2
     * changes nothing.
     */
    private void changeTitleState(int titleIndex) {
        if (titleIndex == 0) {
            mTvInfo.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));

            mTvInfo.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else if (titleIndex == 1) {
            mTvInfo.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.white_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.black_textcolor));

            mTvInfo.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else if (titleIndex == 2) {
            mTvInfo.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvAuthorisation.setTextColor(getResources().getColor(R.color.black_textcolor));
            mTvDocument.setTextColor(getResources().getColor(R.color.white_textcolor));

            mTvInfo.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvAuthorisation.setBackgroundColor(getResources().getColor(R.color.white_background));
            mTvDocument.setBackgroundColor(getResources().getColor(R.color.blue_background));
        }
    }

    //判断当前信息跳转页面
    private void showConfirmDialog(int page) {
        // Builds a custom dialog from dialog_attendance_hint. The page argument (1 or 2) is where
        // either button should lead.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_attendance_hint, null);
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
        dialog_builder.setView(view);

        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(getResources().getString(R.string.bvsc_cases_apply_change_hint));
        final TextView tvDialogCancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        final TextView tvDialogConfirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        // show() both creates and displays the dialog. The returned instance is captured so the
        // listeners below can dismiss it.
        final AlertDialog dialog = dialog_builder.show();
        //取消
        tvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel moves to the requested page without submitting anything. For any page
                // other than 1 or 2, the dialog stays open.
                if (page == 1) {
                    changeTitleState(1);
                    mNsvpContent.setCurrentItem(1);
                    isInInfoPage = 1;
                    dialog.dismiss();
                } else if (page == 2) {
                    changeTitleState(2);
                    mNsvpContent.setCurrentItem(2);
                    isInInfoPage = 2;
                    dialog.dismiss();
                }

            }
        });

        //确定
        tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交当前页面数据
                Logger.e("tvDialogConfirm", "tvDialogConfirm");
                // Collects the current field values from the info page. The dialog stays open
                // until the server reply decides what happens.
                BvscFlatInfoInfoRquestBean queryFBvscFlatInfoInfoRquestBean = bvscFlatInfoInfoFragment.getInfoData();
                Logger.e("toString()", queryFBvscFlatInfoInfoRquestBean.toString());
                SubmitFlatInfoData(queryFBvscFlatInfoInfoRquestBean, page, dialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("CopyWeChatImageSelector=", ConstantValue.CopyWeChatImageSelector + "");
        Logger.e("PDF照片区域选择图片", "PDF照片区域选择图片");
        // Only results with this request code and a non-null intent are handled. Other codes fall
        // through after the super call.
        if (requestCode == ConstantValue.CopyWeChatImageSelector && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            Logger.e("images", images.toString());
            // Only the first path in the select_result list is used.
            String imagePath = images.get(0).toString();//得到的路径

            // Creates the photo folder if it is missing, so the document page always gets an
            // existing directory.
            File src = new File(Config.PHOTO_SRC);
            if (!src.exists()) {
                src.mkdirs();
            }
            //将选取相册的图片进行处理
            bvscFlatInfoDocumentFragment.DealAblumPhoto(imagePath, src);
        }

    }

    //提交当前页面数据
    private void SubmitFlatInfoData(BvscFlatInfoInfoRquestBean queryFBvscFlatInfoInfoRquestBean, final int page, final AlertDialog dialog) {
        // The progress dialog is dismissed when parsing starts, on error, or in the outer catch if
        // building the request throws.
        showProgressDialog(msg);
        try {

            //读取登陆状态
            String sLoginBean = Preference.getSysparamFromSp("login_bean");
            // The stored login bean supplies the uid and token. Every other field is copied one by
            // one from the info page's bean into a fresh request.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(sLoginBean);

            BvscFlatInfoInfoRquestBean quBvscFlatInfoInfoRquestBean = new BvscFlatInfoInfoRquestBean();
            quBvscFlatInfoInfoRquestBean.setUid(loginBean.getUid());
            quBvscFlatInfoInfoRquestBean.setToken(loginBean.getToken());
            quBvscFlatInfoInfoRquestBean.setProject_id(queryFBvscFlatInfoInfoRquestBean.getProject_id());
            quBvscFlatInfoInfoRquestBean.setUnit_id(queryFBvscFlatInfoInfoRquestBean.getUnit_id());
            quBvscFlatInfoInfoRquestBean.setTitle(queryFBvscFlatInfoInfoRquestBean.getTitle());
            quBvscFlatInfoInfoRquestBean.setName(queryFBvscFlatInfoInfoRquestBean.getName());
            quBvscFlatInfoInfoRquestBean.setPhone(queryFBvscFlatInfoInfoRquestBean.getPhone());
            quBvscFlatInfoInfoRquestBean.setEmail(queryFBvscFlatInfoInfoRquestBean.getEmail());
            quBvscFlatInfoInfoRquestBean.setRenovation(queryFBvscFlatInfoInfoRquestBean.getRenovation());
            quBvscFlatInfoInfoRquestBean.setPadlock(queryFBvscFlatInfoInfoRquestBean.getPadlock());
            quBvscFlatInfoInfoRquestBean.setLock_number(queryFBvscFlatInfoInfoRquestBean.getLock_number());

            // The request is serialised to JSON and posted as the raw body with a UTF-8 JSON media
            // type.
            String content = GsonUtil.GsonString(quBvscFlatInfoInfoRquestBean);
            Logger.e("CMSC1012--编辑房屋信息--上传参数", content);
            //请求接口
            OkHttpUtils.postString().url(NetApi.EditHousingInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    dismissProgressDialog();
                    // Reads the whole body as a string and maps it to the result bean, which
                    // arrives in onResponse as response.
                    String str = response.body().string();
                    Logger.e("CMSC1012--编辑房屋信息--返回值", str);
                    return GsonUtil.GsonToBean(str, BvscFlatInfoInfoResultBean.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissProgressDialog();
                    Logger.e("CMSC1012--编辑房屋信息--onError", String.valueOf(e));
                    showToast("Network Error");

                }

                @Override
                public void onResponse(Object response, int id) {

                    BvscFlatInfoInfoResultBean bvscFlatInfoInfoResultBean = (BvscFlatInfoInfoResultBean) response;
                    try {
                        int c_language = Utils.GetSystemCurrentVersion();
                        if (bvscFlatInfoInfoResultBean != null) {
                            // Only errno 0 with a non-null result counts as success. Errno 0 with
                            // a null result does nothing, and the dialog stays open.
                            if (bvscFlatInfoInfoResultBean.getErrno() == 0) {
                                if (bvscFlatInfoInfoResultBean.getResult() != null) {
                                    // Refreshes the info page before moving away from it. For
                                    // example, page 2 highlights tab 2, shows pager item 2, sets
                                    // isInInfoPage to 2 and closes the dialog.
                                    bvscFlatInfoInfoFragment.RefreshUI();
                                    if (page == 1) {
                                        changeTitleState(1);
                                        mNsvpContent.setCurrentItem(1);
                                        isInInfoPage = 1;
                                        dialog.dismiss();
                                    } else if (page == 2) {
                                        changeTitleState(2);
                                        mNsvpContent.setCurrentItem(2);
                                        isInInfoPage = 2;
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                        Logger.e("提交数据有误", "提交数据有误");
                                    }
                                }
                            } else if (bvscFlatInfoInfoResultBean.getErrno() == 2) {
                                Util.showDialogLogin(BvscFlatInfoActivity.this);
                            } else if (bvscFlatInfoInfoResultBean.getErrno() == 7) {
                                // A GetSystemCurrentVersion of 0 selects the _cn message text; any
                                // other value selects errstr. Errno 7 and all other codes are
                                // handled the same way.
                                if (c_language == 0) {
                                    showToast(bvscFlatInfoInfoResultBean.getErrstr_cn());
                                } else {
                                    showToast(bvscFlatInfoInfoResultBean.getErrstr());
                                }
                            } else {
                                if (c_language == 0) {
                                    showToast(bvscFlatInfoInfoResultBean.getErrstr_cn());
                                } else {
                                    showToast(bvscFlatInfoInfoResultBean.getErrstr());
                                }
                            }
                        } else {
                            showToast("NO DATA");
                        }
                    } catch (Exception e) {
                        // Catches failures while handling the parsed reply, such as a failed cast,
                        // and shows a fixed message.
                        showToast("UnFinished-Unknown Error");
                    }

                }
            });

        } catch (Exception e) {
            // Covers failures before the request is sent, such as reading or restoring the login
            // bean. The progress dialog is closed so it does not stay on screen.
            e.printStackTrace();
            dismissProgressDialog();
        }


    }


}
