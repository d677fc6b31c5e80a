/*
 * Shows the remarks recorded for one audit checklist item and lets the user reply with text and
 * photos. initView builds the remark list and a three-column photo grid. initData reads the item
 * keys from the launching intent, seeds the grid with an add-photo tile and fetches the existing
 * remarks. On submit, chosen photos are first uploaded through UploadApi; its callback imBack
 * passes the returned URLs to SubmitData, and without photos SubmitData runs directly with null. A
 * successful reply sets a result code for the caller and closes the screen, while mPhotosList is
 * shared by the grid adapter, PhotoUtils and the submit logic.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_env.audit_chkl.adapter.AuditChklRemarksListAdapter;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklRemarksRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.AuditChklRemarksResultBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryRMK_NCDetailsRequestBean;
import com.norsavel.cms.jtc.f_env.audit_chkl.bean.QueryRMK_NCDetailsResultBean;
import com.norsavel.cms.jtc.home.adapter.AddPhotoAdapter;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.PhotoUtils;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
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

public class AuditChklRemarksActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The project, checklist and item keys are filled from intent extras in initData and are sent
     * unchanged in both the query and the reply request.
     */
    private String projectId = "";
    private String chklId = "";
    private String itemId = "";
    private String item_title = "";
    /**
     * The same list instance is handed to rvListAdapter, so rows are changed in place and the
     * adapter is then notified rather than the list being replaced.
     */
    private List<QueryRMK_NCDetailsResultBean.ResultBean> mDataList;
    private AuditChklRemarksListAdapter rvListAdapter;

    /**
     * Progress dialog text used by every request; both branches in initData assign the same
     * string.
     */
    private String msg;

    private AddPhotoAdapter mAddPhotoAdapter;
    /**
     * Created lazily on the first submit that has photos; imBack reads it, and it is already set
     * by the time that callback can run.
     */
    private UploadApi uploadApi;
    private TextView tv_item_title;
    private EditText et_remarks;
    private RelativeLayout rl_reply_content;

    /**
     * Backing list of the photo grid, also changed by PhotoUtils. The entry with itemType 1 is the
     * add tile seeded in initData, and entries with itemType 0 are chosen photos, which are the
     * only ones uploaded.
     */
    private List<AddPhotoBean> mPhotosList;

    @Override
    public void initView() {

        TextView title_tv = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        title_tv.setText(R.string.audit_checklist_remarks);

        Button left_lv = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        left_lv.setVisibility(View.VISIBLE);
        left_lv.setOnClickListener(this);

        tv_item_title=(TextView)findViewById(R.id.tv_item_title);

        ((TextView)findViewById(R.id.tv_submit_btn)).setOnClickListener(this);

        et_remarks=(EditText)findViewById(R.id.et_remarks);

        rl_reply_content=(RelativeLayout)findViewById(R.id.rl_reply_content);

        RecyclerView rv_list = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new AuditChklRemarksListAdapter(R.layout.adapter_audit_chkl_remarks_item, mDataList, this);
        rv_list.setAdapter(rvListAdapter);
        rv_list.setNestedScrollingEnabled(false);

        RecyclerView rv_photo_view = (RecyclerView) findViewById(R.id.rv_photo_view);
        mPhotosList = new ArrayList<>();
        // Three photo cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_photo_view.setLayoutManager(layoutManager);
        mAddPhotoAdapter = new AddPhotoAdapter(mPhotosList, this, 9);
        rv_photo_view.setAdapter(mAddPhotoAdapter);
        // Taps inside a grid cell are dispatched by the id of the child view that was touched.
        mAddPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_add_photo) {
                    //添加照片
                    Logger.e("添加照片", "添加照片");
                    // Opens the picker; the chosen images come back through onActivityResult as
                    // either a camera or a gallery result.
                    PhotoSelectUtils.showPhotoSelectionDialog(AuditChklRemarksActivity.this, 0);
                } else if (id == R.id.iv_photo) {
                    Logger.e("图片编辑", "图片编辑");
                    String imagePath = mPhotosList.get(position).getPic();
                    // The grid position travels with the editor request so that the edited image
                    // can be written back to the same slot when the ImageEditorCode result
                    // returns.
                    PhotoSelectUtils.ImageEditor(AuditChklRemarksActivity.this, imagePath, position);
                } else if (id == R.id.iv_del_photo) {
                    Logger.e("删除照片", "删除照片");
                    // The adapter position is used directly as the list index, so grid order and
                    // list order must stay the same.
                    mPhotosList.remove(position);
                    mAddPhotoAdapter.notifyDataSetChanged();
                }
            }
        });
        rv_photo_view.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing);
        }else{
            msg = getString(R.string.processing);
        }

        // The caller must supply projectId, chklId, itemId and item_title as extras; getExtras is
        // read without a null check.
        Bundle bundle = getIntent().getExtras();
        projectId = bundle.getString("projectId");
        chklId = bundle.getString("chklId");
        itemId = bundle.getString("itemId");
        item_title = bundle.getString("item_title");

        tv_item_title.setText(item_title);

        // Seeds the add-photo tile. Its itemType is 1, so onClick leaves it out of the upload and
        // it never reaches the server.
        AddPhotoBean bean = new AddPhotoBean();
        bean.setItemType(1);
        bean.setPhotoTitle("");
        bean.setPic("");
        mPhotosList.add(bean);
        mAddPhotoAdapter.notifyDataSetChanged();

        //查询RMK详情
        QueryRMK_NCDetails();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        } else if (id == R.id.tv_submit_btn) {

            // Gathers local paths of the chosen photos only, skipping the add tile.
            List<String> strings=new ArrayList<>();
            for(int i=0;i<mPhotosList.size();i++){
                if(mPhotosList.get(i).getItemType()==0){//已选照片
                    strings.add(mPhotosList.get(i).getPic());
                }
            }
            // Example: with the add tile plus two photos, strings has size 2 and an upload starts.
            // With only the tile, strings is empty and the reply is sent at once with an empty
            // photo field.
            if(strings.size()>0){
                showProgressDialog(msg);
                if(uploadApi==null){
                    uploadApi = new UploadApi();
                }
                // Upload results arrive in imBack, which continues with SubmitData using the
                // server URLs.
                uploadApi.request(strings,imBack);
            }else{
                SubmitData(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: this branch requires both the request code and the result code to equal
        // takePhotoCode.
        if (requestCode == ConstantValue.takePhotoCode && resultCode == ConstantValue.takePhotoCode) {
            String path = data.getStringExtra("image_path");
            Logger.e("拍照的回调==", path);
            //刷新媒体库 显示照片
            Bitmap s = Utils.DealTakePhoto(mContentResolver, path);
            PhotoSelectUtils.DealTakePhoto(s, path);

            Logger.e("path==" + path);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            // The new path is handed, with the shared list and adapter, to PhotoUtils for
            // compression.
            PhotoUtils.ImageLubanCompression(this, paths, mPhotosList, mAddPhotoAdapter);
        }else if(requestCode == ConstantValue.CopyWeChatImageSelector && data!=null){
            try{
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            Logger.e("images", images.toString());
            PhotoUtils.ImageLubanCompression(this, images, mPhotosList, mAddPhotoAdapter);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (requestCode == ConstantValue.ImageEditorCode) {
            //图片编辑返回
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("key_image_path");
                // The position falls back to -1 if the editor did not return one.
                int position = data.getIntExtra("position", -1);
                PhotoUtils.ImageShow(path, mPhotosList, mAddPhotoAdapter, position);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audit_chkl_remarks;
    }


    /**
     * 查询RMK详情
     */
    private void QueryRMK_NCDetails() {
        // The dialog is dismissed in parseNetworkResponse or onError, or in the outer catch if
        // building the request fails.
        showProgressDialog(msg);

        try {
            // The login session is stored serialized in preferences. If it cannot be restored, the
            // exception reaches the outer catch, which dismisses the dialog and shows a toast.
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            final QueryRMK_NCDetailsRequestBean bean = new QueryRMK_NCDetailsRequestBean();
            bean.setUid(lb.getUid());
            bean.setToken(lb.getToken());
            bean.setProject_id(projectId);
            bean.setChkl_id(chklId);
            bean.setChkl_item_id(itemId);
            bean.setType("1");

            final String s = GsonUtil.GsonString(bean);
            // The token is masked so that it does not appear in the log.
            Logger.e("CMSC1127--查询RMK详情--上传参数", maskToken(s, lb.getToken()));

            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryRMN_NC_Details)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                            // The dialog is dismissed as soon as a response arrives, before the
                            // body is parsed.
                            dismissProgressDialog();
                            String res = response.body().string();
                            MyLog.loger("CMSC1127--查询RMK详情--返回值", res);

                            // An empty object in the result field is turned into an empty array so
                            // that Gson can map result as a list. For example, the text "result":
                            // {} becomes "result":[]; the match needs exactly one space after the
                            // colon.
                            return GsonUtil.GsonToBean(res.replace("\"result\": {}", "\"result\":[]"), QueryRMK_NCDetailsResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            QueryRMK_NCDetailsResultBean resultBean = (QueryRMK_NCDetailsResultBean) response;

                            try {
                                Utils.GetSystemCurrentVersion();
                                if(resultBean!=null){
                                    if (resultBean.getErrno() == 0) {
                                        // Rows are appended rather than replaced, which is correct
                                        // only because this query runs once per screen.
                                        mDataList.addAll(resultBean.getResult());
                                        rvListAdapter.notifyDataSetChanged();
                                    } else if (resultBean.getErrno() == 2) {//未登录
                                        Util.showDialogLogin(AuditChklRemarksActivity.this);
                                    }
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
     * 回复RMK
     */
    private void SubmitData(List<String> imagePath) {
        // On the photo path, imBack has already dismissed the upload dialog, so this shows it
        // again for the reply request.
        showProgressDialog(msg);

        try {
            LoginBean lb = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AuditChklRemarksRequestBean bean = new AuditChklRemarksRequestBean();
            bean.setUid(lb.getUid());
            bean.setToken(lb.getToken());
            bean.setProject_id(projectId);
            bean.setChkl_id(chklId);
            bean.setChkl_item_id(itemId);
            bean.setRemark_type("1");

            // Joins the URLs with "|": a, b, c becomes "a|b|c", and a null or empty list gives "".
            String photo="";//照片
            if(imagePath!=null){
                for(int i=0;i<imagePath.size();i++){
                    photo+=imagePath.get(i);
                    if(i!=imagePath.size()-1){//不是最后一张，加上分割符
                        photo+="|";
                    }
                }
            }


            // Each submit sends one reply entry that carries the joined photo URLs and the typed
            // text.
            List<AuditChklRemarksRequestBean.ReplyBean> dataList=new ArrayList<>();
            AuditChklRemarksRequestBean.ReplyBean mBean=new AuditChklRemarksRequestBean.ReplyBean();
            mBean.setPhoto(photo);
            mBean.setDescription(et_remarks.getText().toString());
            dataList.add(mBean);

            bean.setRemarks(dataList);

            final String s = GsonUtil.GsonString(bean);
            Logger.e("CMSC1124--回复RMK--上传参数", maskToken(s, lb.getToken()));

            OkHttpUtils
                    .postString()
                    .url(NetApi.SubmitRMK_NC_Reply)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(s)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {

                            dismissProgressDialog();
                            String res = response.body().string();
                            MyLog.loger("CMSC1124--回复RMK--返回值", res);

                            return GsonUtil.GsonToBean(res, AuditChklRemarksResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            Logger.e("Exception", e.toString());
                            showToast("UnFinished-Unknown Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AuditChklRemarksResultBean resultBean = (AuditChklRemarksResultBean) response;

                            try {
                                int system=Utils.GetSystemCurrentVersion();
                                if(resultBean!=null){
                                    if (resultBean.getErrno() == 0) {

                                        // Returns AuditChklRMK_NCCode to the caller and closes the
                                        // screen, so a reply can succeed only once per visit.
                                        setResult(com.norsavel.cms.jtc.utils.ConstantValue.AuditChklRMK_NCCode);
                                        finish();

                                    } else if (resultBean.getErrno() == 2) {//未登录
                                        Logger.e("resultBean.getErrno()==2", "" + resultBean.getErrno());
                                        Util.showDialogLogin(AuditChklRemarksActivity.this);
                                    } else if (resultBean.getErrno() == 7) {
                                        if(system==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else {//其他失败

                                        if(system==0){
                                            showToast(resultBean.getErrstr_cn());
                                        }else{
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                }else{
                                    // A null parse result gets its own message.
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
            showToast("UnFinished-Unknown Error");
        }
    }


    // Hides the session token before a request body is written to the log
    private static String maskToken(String json, String token) {
        if (json == null || token == null || token.isEmpty()) {
            return json;
        }
        return json.replace(token, "***");
    }


    /**
     * 一次上传多张图片返回值
     */
    private UploadApi.IMAGEResultBack imBack = new UploadApi.IMAGEResultBack() {

        @Override
        public void onSuccess(JSONObject result) {

            // The work is moved to the UI thread because it touches the dialog and toasts and
            // starts SubmitData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissProgressDialog();
                    List<String> imageUrls = new ArrayList<>();
                    try {
                        // The upload response is parsed into URLs. A result that is not a List
                        // leaves imageUrls empty.
                        Object o = uploadApi.response(result);
                        if (o instanceof List) {
                            imageUrls.addAll((List<String>) o);
                        }
                        // With no URLs, the reply is not sent and no message is shown.
                        if(imageUrls.size()>0){
                            SubmitData(imageUrls);
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        showToast(getResources().getString(R.string.picture_fail));
                    }
                }
            });

        }

        @Override
        public void OnFail(String errno, String errstr) {
            // A failed upload ends the submit, so the typed text is not sent either.
            dismissProgressDialog();
            showToast(getResources().getString(R.string.picture_fail));
        }
    };


}
