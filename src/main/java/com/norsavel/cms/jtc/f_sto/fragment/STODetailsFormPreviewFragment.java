/*
 * Shows the details of one STO form item: its focus area, its category, whether it is marked with
 * an alert, and its comment thread. It also lets the user post a comment with photos and toggle
 * the alert mark. initView reads the fragment arguments, builds the comment list and the photo
 * grid, and starts QuerySTOFormDetails, whose response setUIDetails puts on screen. Submitting
 * first uploads any chosen photos through UploadApi; imBack then hands the returned paths to
 * SubmitData, which posts the comment and, on success, resets the form and queries again. Camera,
 * gallery and editor results reach the photo grid only through setPhotos, and whoever receives the
 * activity results must forward them there.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_sto.adapter.STOFormCorrespondenceListAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOFormDetailsRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTOFormDetailsResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOFormSubmitRequestBean;
import com.norsavel.cms.jtc.f_sto.bean.STOFormSubmitResultBean;
import com.norsavel.cms.jtc.f_sto.bean.STOFormWarnRequestBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.bean.AddPhotoBean;
import com.norsavel.lib_commons.utils.ConstantValue;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fragment - STO表单明细_视图
 */
public class STODetailsFormPreviewFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    /**
     * Read from the fragment arguments in initView and sent with every request, so that each
     * request names the same project, check list and item.
     */
    private String projectId = "";
    private String projectName = "";
    /**
     * Progress dialog text; both branches in initView set the same string resource.
     */
    private String msg = "";
    private String check_id = "";
    private String form_id = "";
    /**
     * Local copy of the item's alert mark. setUIDetails sets it from the server, a tap flips it
     * before stoFormWarn runs, and any failed warn request flips it back, so it should match what
     * the server last accepted.
     */
    private boolean ivWarnFlag = false;
    private TextView tv_fouce_area;
    private TextView tv_categories;
    private TextView tv_text;
    private ImageView iv_warn;
    private EditText et_remarks;
    private STOFormCorrespondenceListAdapter rvListAdapter;
    /**
     * The same list object is the data of rvListAdapter, so it is only changed in place
     * (clear/addAll) and then notifyDataSetChanged is called. Replacing the reference would leave
     * the adapter showing the old list.
     */
    private List<QuerySTOFormDetailsResultBean.ResultBean.CommentsBean> mDataList;

    /**
     * Backing list of mAddPhotoAdapter. Entries with item type 1 are the add-photo tile, and
     * entries with item type 0 are picked photos whose pic is a local path; onClick uploads only
     * the type 0 entries.
     */
    private List<AddPhotoBean> mPhotosList;
    private AddPhotoAdapter mAddPhotoAdapter;

    protected ContentResolver mContentResolver;
    /**
     * Created on the first submit that has photos and reused after that. imBack reads it to parse
     * the upload result, so it is set before any upload callback can arrive.
     */
    private UploadApi uploadApi;

    /**
     * Layout inflated by the base fragment; initView then looks up its views by id.
     */
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_sto_details_form_preview;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View contentView) {
        Logger.e("initView");

        // Kept for setPhotos, which needs it to register a camera photo with the system media
        // store.
        mContentResolver = getActivity().getContentResolver();

        tv_fouce_area = contentView.findViewById(R.id.tv_fouce_area);
        tv_categories = contentView.findViewById(R.id.tv_categories);
        tv_text = contentView.findViewById(R.id.tv_text);
        iv_warn = contentView.findViewById(R.id.iv_warn);
        iv_warn.setOnClickListener(this);
        // Looked up but not stored or used afterwards.
        LinearLayout ll_reply_content = contentView.findViewById(R.id.ll_reply_content);

        et_remarks = contentView.findViewById(R.id.et_remarks);
        TextView tv_submit_btn = contentView.findViewById(R.id.tv_submit_btn);
        tv_submit_btn.setOnClickListener(this);

        //获取RecyclerView
        RecyclerView rv_list = contentView.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Comments are listed vertically, one adapter item per CommentsBean in mDataList.
        rv_list.setLayoutManager(layoutManager);
        //创建数据源
        mDataList = new ArrayList<>();
        //创建adapter
        rvListAdapter = new STOFormCorrespondenceListAdapter(R.layout.adapter_sto_details_correspondence_list_item, mDataList);

        //设置adapter
        rv_list.setAdapter(rvListAdapter);

        //获取RecyclerView
        RecyclerView rv_photo_view = contentView.findViewById(R.id.rv_photo_view);

        //创建数据源
        mPhotosList = new ArrayList<>();
        // Three columns, so picked photos and the add tile wrap into rows of three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        //设置布局管理器
        rv_photo_view.setLayoutManager(manager);
        //创建Adapter
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, getActivity(), 9);
        //配置适配器
        rv_photo_view.setAdapter(mAddPhotoAdapter);

        // All three actions are told apart by the id of the child view tapped inside a grid cell,
        // and position is the index into mPhotosList.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_photo:
                        Logger.e("添加照片", "添加照片");
                        // The chosen or captured image does not come back here; it comes back
                        // through the activity result that is forwarded to setPhotos.
                        PhotoSelectUtils.showPhotoSelectionDialog((AppCompatActivity) getActivity(), 0);
                        break;
                    case R.id.iv_photo:
                        Logger.e("图片编辑", "图片编辑");
                        String path = mPhotosList.get(position).getPic();
                        // The position goes with the editor request because setPhotos reads a
                        // "position" extra from the editor result to know which grid slot to
                        // replace.
                        PhotoSelectUtils.ImageEditor(getActivity(), path, position);
                        break;
                    case R.id.iv_del_photo:
                        Logger.e("删除照片", "删除照片");
                        // Adapter position and list index match because mPhotosList is the
                        // adapter's own data.
                        mPhotosList.remove(position);
                        mAddPhotoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        // Turns off the grid's own nested scrolling so that the grid scrolls along with the rest
        // of the page rather than separately.
        rv_photo_view.setNestedScrollingEnabled(false);


        // Both branches choose the same text, so the dialog message is the same for every system
        // version value.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // getArguments() must be non-null here. These keys are expected to be supplied by whoever
        // creates the fragment, and a missing string key leaves the field null.
        projectId = getArguments().getString("projectId");
        projectName = getArguments().getString("projectName");
        form_id = getArguments().getString("form_id");
        check_id = getArguments().getString("check_id");
        int fragment_page = getArguments().getInt("fragment_page");
        int form_size = getArguments().getInt("form_size");
        Logger.e("form_id" + form_id);
        // Page indicator, for example page 2 of 5 shows "2  of  5".
        tv_text.setText(fragment_page + "  of  " + form_size);

        // The request is asynchronous, so the add tile below is in place long before setUIDetails
        // runs. The two touch different lists in any case.
        QuerySTOFormDetails();

        // The add-photo tile is item type 1, which keeps it out of the upload list in onClick.
        // SubmitData rebuilds the same single tile after a successful post.
        AddPhotoBean addPhotoBean = new AddPhotoBean();
        addPhotoBean.setItemType(1);
        addPhotoBean.setPhotoTitle("");
        addPhotoBean.setPic("");
        mPhotosList.add(addPhotoBean);
        mAddPhotoAdapter.notifyDataSetChanged();
    }

    /*******
     * PhotoSelector及相机回调获取图片
     ******/
    public void setPhotos(int requestCode, int resultCode, Intent data) {

        Logger.e("onActivityResult=");
        String path;
        // The camera result is accepted only when both the request code and the result code equal
        // takePhotoCode; data must carry "image_path", or path is null.
        if (requestCode == ConstantValue.takePhotoCode && resultCode == ConstantValue.takePhotoCode) {
            path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);

            //将照片添加到系统的相册库   即发广播通知系统图库更新
            PhotoSelectUtils.DealTakePhoto(Utils.DealTakePhoto(mContentResolver, path), path);
            Logger.e("path==" + path);
            // The single camera path is wrapped in a list so that the same compression helper used
            // for gallery picks can add it to mPhotosList and refresh the grid.
            ArrayList<String> images = new ArrayList<>();
            images.add(path);
            // 压缩图片并显示
            PhotoUtils.ImageLubanCompression(getActivity(), images, mPhotosList, mAddPhotoAdapter);

        } else if (requestCode == ConstantValue.CopyWeChatImageSelector && null != data) {
            // A null "select_result" list makes images.toString() throw; that is caught here, and
            // nothing is added.
            try {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.e("images", images.toString());
                // 压缩图片并显示
                PhotoUtils.ImageLubanCompression(getActivity(), images, mPhotosList, mAddPhotoAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == ConstantValue.ImageEditorCode) {
            // Unlike the other branches, this branch reads data without a null check. When the
            // extra is missing, position falls back to -1 and is passed on unchanged to ImageShow.
            if (resultCode == Activity.RESULT_OK) {
                String imgPath = data.getStringExtra("key_image_path");  //  获取 位图地址 imgPath
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(imgPath, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                // Any other result code from the editor is ignored without a message.
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_btn:
                // Only type 0 entries (picked photos) are collected. With no photos chosen the
                // list stays empty and the comment is posted without uploading.
                List<String> upList = new ArrayList();
                for (int i = 0; i < mPhotosList.size(); i++) {
                    if (mPhotosList.get(i).getItemType() == 0) {
                        upList.add(mPhotosList.get(i).getPic());
                    }
                }
                //上传图片
                if (upList.size() > 0) {
                    // The progress dialog is shown for every upload. The UploadApi is created once
                    // and later submits reuse the same instance.
                    showProgressDialog(msg);
                    // imBack calls uploadApi.response, so the instance has to exist before request
                    // is called.
                    if (uploadApi == null) {
                        uploadApi = new UploadApi();
                    }
                    uploadApi.request(upList, imBack);
                } else {
                    //直接提交评论
                    SubmitData(null);
                }
                // A comment with no photos goes straight to SubmitData(null), which sends an empty
                // photos string.
                break;
            case R.id.iv_warn:
                // The flag is flipped before the request so the request carries the new state. The
                // icon only changes once the server returns errno 0; otherwise the flag is flipped back.
                ivWarnFlag = !ivWarnFlag;
                //STO表单mark和remove alert
                stoFormWarn();
                // stoFormWarn reads ivWarnFlag to choose the action, so the flip above must come
                // first.
                break;
        }
    }

    /**
     * 整个详情数据填充修改
     *
     * @param result
     */
    private void setUIDetails(QuerySTOFormDetailsResultBean.ResultBean result) {
        // Fills the header, sets the alert flag and icon, and rebuilds the comment list from one
        // successful details response.
        tv_fouce_area.setText(result.getFocus_area());
        tv_categories.setText(result.getCategory());
        // Only alert_status 1 counts as marked; any other value shows the normal icon and clears
        // the flag, so the next tap sends a mark request.
        if (result.getAlert_status() == 1) {
            ivWarnFlag = true;
            iv_warn.setImageResource(R.mipmap.sto_warn);
        } else {
            ivWarnFlag = false;
            iv_warn.setImageResource(R.mipmap.sto_warn_nomarl);
        }


        // Cleared in place because rvListAdapter holds this exact list.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        // addAll throws if getComments() returns null. The exception is caught by the catch in
        // QuerySTOFormDetails.onResponse, which shows the unknown-error toast.
        mDataList.addAll(result.getComments());
        for (int i = 0; i < mDataList.size(); i++) {
            // A photos string longer than four characters is split on '|', the separator
            // SubmitData uses when it joins. For example "a.jpg|b.jpg" gives a list of two. A
            // string of four characters or fewer gives an empty list, and a null string throws.
            if (mDataList.get(i).getPhotos().length() > 4) {
                String[] avatars = mDataList.get(i).getPhotos().split("\\|");
                List<String> avatarList = new ArrayList<>();
                for (int j = 0; j < avatars.length; j++) {
                    avatarList.add(avatars[j]);
                }
                mDataList.get(i).setPic_list(avatarList);
            } else {
                ArrayList<String> strings = new ArrayList<>();
                mDataList.get(i).setPic_list(strings);

            }
            // Every comment gets a show-photo count of 3, whatever number of photos it holds.
            mDataList.get(i).setShow_photo_count(3);
        }
        rvListAdapter.notifyDataSetChanged();
    }


    /**
     * CMSC1213 查询STO小单子详情
     * 请求服务器
     */
    private void QuerySTOFormDetails() {
        // The dialog is dismissed in parseNetworkResponse or onError. When building the request
        // throws, it is dismissed in the outer catch instead.
        showProgressDialog(msg);
        try {
            // Credentials are read from preferences on every request. Any exception while building
            // the request is caught below, logged, and closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySTOFormDetailsRequestBean requestBean = new QuerySTOFormDetailsRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setProject_id(projectId);
            requestBean.setItem_id(form_id);
            requestBean.setChkl_id(check_id);
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1213--查询STO小单子详情--上传参数", json);

            // Runs asynchronously; the three callbacks below handle the result. Beyond the shared
            // fields, the request uses only the ids read in initView.
            OkHttpUtils.postString().url(NetApi.QuerySTOFormDetails + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                            // Dismissed before the body is read, so a body or parse failure after
                            // this point no longer leaves the dialog open.
                            dismissProgressDialog();
                            String res = response.body().string();
                            MyLog.loger("CMSC1213--查询STO小单子详情--返回值", res);
                            // The server can send an empty comments value as an object; rewriting
                            // it to an empty array lets Gson parse it into the comments list
                            // instead of failing.
                            String resFirst = res.replace("\"comments\":{}", "\"comments\":[]");
                            String resSecond = resFirst.replace("\"comments\":{}", "\"comments\":[]");

                            return GsonUtil.GsonToBean(resSecond, QuerySTOFormDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("onError", "onError");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Dispatch by errno, the same in all three requests: 0 is success, 2
                            // opens the login dialog, and 7 or any other value shows the server
                            // message. A system version of 0 picks errstr_cn and any other value
                            // picks errstr.
                            QuerySTOFormDetailsResultBean resultBean = (QuerySTOFormDetailsResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        if (resultBean.getResult() != null) {
                                            // A successful response with a null result changes
                                            // nothing on screen and shows no message.
                                            setUIDetails(resultBean.getResult());
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno() == 2", "" + resultBean.getErrno());
                                        Util.showDialogLogin((AppCompatActivity) getActivity());

                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        Logger.e("else==-1", "else==-1");
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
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
        }
    }

    /**
     * CMSC1206 小单子mark/remove alert
     * 请求服务器
     */
    private void stoFormWarn() {
        showProgressDialog(msg);
        try {
            // Both the login bean and the user info bean are read from preferences; when either is
            // missing, the call throws into the outer catch, which undoes the flag flip.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            STOFormWarnRequestBean requestBean = new STOFormWarnRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setUser_name(userInfoBean.getUser_name());

            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(check_id);
            requestBean.setItem_id(form_id);
            // The flag was already flipped by onClick, so "1" asks to mark the alert and "0" asks
            // to remove it. For example, tapping an unmarked item sends "1".
            if (ivWarnFlag) {
                requestBean.setAction("1");
            } else {
                requestBean.setAction("0");
            }
            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1206--小单子mark/remove alert--上传参数", json);

            OkHttpUtils.postString().url(NetApi.STOFormWarn + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Parsed into the same result bean as the comment submit, since only
                            // errno and the message fields are read.
                            dismissProgressDialog();
                            String res = response.body().string();
                            MyLog.loger("CMSC1206--小单子mark/remove alert--返回值", res);

                            return GsonUtil.GsonToBean(res, STOFormSubmitResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // On a network error the flag goes back to its earlier value. The icon
                            // was never changed, so flag and icon stay in step.
                            ivWarnFlag = !ivWarnFlag;
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            STOFormSubmitResultBean resultBean = (STOFormSubmitResultBean) response;
                            // The flag is reverted before the branches below, so the icon update
                            // at errno 0 uses the new state, and every failure path leaves the
                            // flag as it was before the tap.
                            if (resultBean == null || resultBean.getErrno() != 0) {
                                ivWarnFlag = !ivWarnFlag;
                            }
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // Only on success does the icon follow the flag, for
                                        // example sto_warn after a successful mark.
                                        if (ivWarnFlag) {
                                            iv_warn.setImageResource(R.mipmap.sto_warn);
                                        } else {
                                            iv_warn.setImageResource(R.mipmap.sto_warn_nomarl);
                                        }
                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin((AppCompatActivity) getActivity());

                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");

                                }

                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });


        } catch (Exception e) {
            // Failure while building the request also reverts the flag, since no request was sent.
            ivWarnFlag = !ivWarnFlag;
            e.printStackTrace();
            dismissProgressDialog();
        }

    }


    /**
     * CMSC1203 评论小单子
     * 请求服务器
     */
    private void SubmitData(List<String> upLoadImages) {
        // Posts the comment text and the uploaded photo paths. upLoadImages is null when there
        // were no photos and holds the paths returned by the upload otherwise.
        showProgressDialog(msg);
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            STOFormSubmitRequestBean requestBean = new STOFormSubmitRequestBean();
            requestBean.setUid(loginBean.getUid());
            requestBean.setToken(loginBean.getToken());
            requestBean.setUser_name(userInfoBean.getUser_name());
            requestBean.setProject_id(projectId);
            requestBean.setChkl_id(check_id);
            requestBean.setItem_id(form_id);

            // Trimmed text is sent; an empty remark is still posted.
            requestBean.setComment(et_remarks.getText().toString().trim());
            String urlString = "";
            // Joins the paths with '|' and no trailing separator. For example ["p1","p2"] becomes
            // "p1|p2", one path stays as it is, and null gives "". setUIDetails splits on the same
            // character.
            if (upLoadImages != null) {
                for (int i = 0; i < upLoadImages.size(); i++) {
                    urlString += upLoadImages.get(i);
                    if (i != upLoadImages.size() - 1) {
                        urlString += "|";
                    }
                }
            }

            requestBean.setPhotos(urlString);

            String json = GsonUtil.GsonString(requestBean);
            Logger.e("CMSC1203--评论小单子--上传参数", json);

            OkHttpUtils.postString().url(NetApi.STOFormSubmitData + "")
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Same dismiss-before-read order as in QuerySTOFormDetails.
                            dismissProgressDialog();
                            String res = response.body().string();
                            MyLog.loger("CMSC1203--评论小单子--返回值", res);

                            return GsonUtil.GsonToBean(res, STOFormSubmitResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());

                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            STOFormSubmitResultBean resultBean = (STOFormSubmitResultBean) response;
                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {
                                        // The form is reset only when the response also carries a
                                        // result. An errno 0 with a null result leaves the text
                                        // and photos in place.
                                        if (resultBean.getResult() != null) {
                                            et_remarks.setText("");  //清空编辑框
                                            // The photo list is rebuilt to hold only the add tile,
                                            // which is the same state initView starts from.
                                            mPhotosList.clear();
                                            AddPhotoBean addPhotoBean = new AddPhotoBean();
                                            addPhotoBean.setItemType(1);
                                            addPhotoBean.setPhotoTitle("");
                                            addPhotoBean.setPic("");
                                            mPhotosList.add(addPhotoBean);

                                            mAddPhotoAdapter.notifyDataSetChanged();
                                            // Re-queries the details so the new comment shows in
                                            // the list. That call shows and dismisses its own
                                            // progress dialog.
                                            QuerySTOFormDetails();

                                        }

                                    } else if (resultBean.getErrno() == 2) {
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin((AppCompatActivity) getActivity());

                                    } else if (resultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");

                                }

                            } catch (Exception e) {
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * 上传图片和评论的回调
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(final JSONObject jsonObjectConnect) {
            // The body is posted to the UI thread because it dismisses the dialog, shows toasts
            // and calls SubmitData, which reads et_remarks.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    List resultList = new ArrayList();
                    try {
                        // When the parsed result is not a List, or is an empty one, nothing is
                        // submitted. The dialog is already closed, and neither the comment nor the
                        // photos are posted.
                        Object bean = uploadApi.response(jsonObjectConnect);
                        if (bean instanceof List) {
                            resultList.addAll((List) bean);
                            if (resultList.size() > 0) {
                                SubmitData(resultList);
                            }
                        }
                    } catch (Exception e) {
                        // The dialog was already dismissed above, so this second call only matters
                        // when dismissal itself had thrown. Any parse error ends in the
                        // picture-failure toast.
                        dismissProgressDialog();
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });
        }

        @Override
        public void OnFail(String message, String message2) {
            // An upload failure leaves the remark text and the picked photos in place, so the user
            // can tap submit again.
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };

}
