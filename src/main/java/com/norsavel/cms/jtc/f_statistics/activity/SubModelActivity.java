/*
 * Shows one project's sub-model state list, fetched from the server, and lets the user pick
 * entries, make sure the project's model zip files are on external storage, and then open
 * YZModelActivity on them. The flow starts in initData, which calls QuerySubModelData; its
 * callback fills the list and runs getDownLoadButton(0), a scan that only counts which zips under
 * <storage>/CSD/Model/ are missing. Pressing download (once storage permission is granted) starts
 * a one-file-at-a-time loop driven by handler messages 0 and 2. Each step goes
 * getDownLoadButton(1) to getSubModel to downloadFile, and UnZip extracts each zip into a folder
 * under Config.SDStorage/CSD/ModelFile/. The loop ends with message 1 once Downloadindex passes
 * the last path. The shared state is resultBean, modelFileList, modelFileTemp, the two counters
 * and Downloadindex.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_statistics.adapter.SubModelAdapter;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelDataRequestBean;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelDataResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.DirTraversal;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.MyLog;
import com.norsavel.lib_commons.utils.Utils;
import com.norsavel.lib_commons.utils.ZipUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 统计报表--子模型
 */
public class SubModelActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Taken from the launching intent and sent, with besProjectId, in the sub-model query.
     */
    private String projectId = "";
    private String besProjectId = "";
    private TextView tvProjectName;
    /**
     * Backing list for mRvSubModelAdapter; the query callback appends to it and item clicks flip
     * each entry's is_flag.
     */
    private ArrayList<QuerySubModelDataResultBean.ResultBean.StateListBean> mDataList;
    private SubModelAdapter mRvSubModelAdapter;
    private RelativeLayout rlBottomContent;
    private RelativeLayout rlLocateContent;
    private RelativeLayout rlDownloadContent;
    private QuerySubModelDataResultBean resultBean;
    /**
     * The user's current selection, held as field-by-field copies of mDataList entries. It
     * controls whether the locate panel may show and is passed to YZModelActivity.
     */
    private ArrayList<QuerySubModelDataResultBean.ResultBean.StateListBean> addSubModelDatas = new ArrayList<>();
    /**
     * The download stream and output file are fields so the finally block in downloadFile can
     * close whichever of them was opened.
     */
    private InputStream in;
    private FileOutputStream fileOutputStream;
    /**
     * IDs read from the intent extra "modelId" and sent as model_id in the query.
     */
    private List<String> modelIdList;
    /**
     * Server-relative model file paths taken from the query result; set by the type 0 scan and
     * read by the later download pass and by FileName2FilePathList.
     */
    private List<String> modelFileList;
    private String msg;//加载中...
    /**
     * External storage root, written by judgeSDCardStatus each time getDownLoadButton runs;
     * getSubModel builds CSD/Model/ under it.
     */
    private String fileName;
    /**
     * Incremented by getSubModel for each path whose zip is absent, in both the scan and the
     * download pass. For example, a scan of three paths with one zip present leaves this at 2 and
     * shows the download panel.
     */
    private int fileNotDownloaded = 0;//模型文件不存在的总个数
    /**
     * Incremented for each zip found on disk and again after each finished download; downloadFile
     * compares it with fileNotDownloaded to decide whether the download panel can hide.
     */
    private int hasAlreadyDownloadedFile = 0;//模型文件已存在的总个数

    /**
     * Built with the no-argument constructor while the activity is created, so messages run on the
     * main thread and may touch views. Message 0 runs the current download step, 2 skips to the
     * next path, and 1 marks the end of the pass.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://初始化下载按钮,进入界面,判断
                    getDownLoadButton(1);
                    break;
                // Reached from getDownLoadButton(1) once Downloadindex is no longer below the path
                // count; it closes the dialog opened by initDownLoadBtn and sets the panels.
                case 1://全部下载解压完成
                    Logger.e("全部下载解压完成", "全部下载解压完成");
                    dismissProgressDialog();
                    boolean b = FileNameListExist();//此文件名数组的总文件是否存在
                    Logger.e("b", "" + b);
                    Logger.e("addSubModelDatas.size", "" + addSubModelDatas.size());
                    // With a selection, the locate panel shows only when every zip recorded in
                    // modelFileTemp exists; otherwise the download panel shows instead.
                    if (addSubModelDatas.size() > 0) {
                        if (b) {
                            rlBottomContent.setVisibility(View.VISIBLE);
                            rlLocateContent.setVisibility(View.VISIBLE);
                            rlDownloadContent.setVisibility(View.GONE);
                        } else {
                            rlBottomContent.setVisibility(View.VISIBLE);
                            rlLocateContent.setVisibility(View.GONE);
                            rlDownloadContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rlBottomContent.setVisibility(View.GONE);
                        rlDownloadContent.setVisibility(View.GONE);
                        rlLocateContent.setVisibility(View.GONE);
                    }
                    break;
                // Sent for an empty path or an already present zip, so the loop moves past it
                // without a network call.
                case 2://单线程下载,循环下一个
                    Downloadindex++;
                    getDownLoadButton(1);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_model2;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.home_repport);
        Button btnBack = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        tvProjectName = findViewById(R.id.tv_project_name);

        rlBottomContent = findViewById(R.id.rl_bottom_content);
        rlLocateContent = findViewById(R.id.rl_locate_content);
        rlDownloadContent = findViewById(R.id.rl_download_content);
        Button btSubmit = findViewById(R.id.bt_submit);
        Button btDownload = findViewById(R.id.bt_download);
        btSubmit.setOnClickListener(this);
        btDownload.setOnClickListener(this);
        RecyclerView rvSubModel = findViewById(R.id.rv_sub_model);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubModel.setLayoutManager(manager);
        mDataList = new ArrayList<>();
        mRvSubModelAdapter = new SubModelAdapter(R.layout.adapter_statistics_sub_model_item, mDataList);
        rvSubModel.setAdapter(mRvSubModelAdapter);
        mRvSubModelAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        //加载中...
        if (Utils.GetSystemCurrentVersion() == 0) {//中文
            msg = getString(R.string.processing);
        } else {//英文
            msg = getString(R.string.processing);
        }

        //从上一页获取值
        Bundle bundle = getIntent().getExtras();
        String projectName = bundle.getString("projectName");
        projectId = bundle.getString("projectId");
        besProjectId = bundle.getString("besProjectId");
        modelIdList = (List<String>) bundle.getSerializable("modelId");
        tvProjectName.setText(projectName);
        //请求子模型数据
        QuerySubModelData();
    }

    /**
     * Remembers which button asked for storage permission (0 locate, 1 download) so
     * onRequestPermissionsResult can resume the same action after the user answers.
     */
    private int onclickType = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.bt_submit:
                onclickType = 0;
                // When permission is still missing, verifyStoragePermissions has just shown the
                // system prompt and returns false, so the failure toast appears at once and the
                // action itself resumes from onRequestPermissionsResult.
                boolean isVerify = verifyStoragePermissions(this);
                Logger.e("isVerify", ""+isVerify);
                if(isVerify){
                    initLocation();
                }else{
                    showToast(getResources().getString(R.string.permission_failed));
                }
                break;
            case R.id.bt_download:
                onclickType = 1;
                boolean isVerify2 = verifyStoragePermissions(this);
                Logger.e("isVerify", ""+isVerify2);
                if(isVerify2){
                    initDownLoadBtn();
                }else{
                    showToast(getResources().getString(R.string.permission_failed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击定位按钮--新打开一个界面(模型--模型检查--定位)的精简版
     */
    private void initLocation() {
        //文件名替换成路径
        ArrayList<String> filePathArray = FileName2FilePathList();

        Intent intent = new Intent(this, YZModelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model_path", filePathArray);
        bundle.putSerializable("list", addSubModelDatas);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化下载按钮
     * 点击全部下载按钮,下载全部文件,拿到全部文件名称数组
     */

    private void initDownLoadBtn() {
        fileNotDownloaded = 0;//模型文件不存在的总个数
        modelFileTemp.clear();
        showProgressDialog(""); //加载中
        handler.sendEmptyMessage(0);//初始化下载按钮,进入界面,判断
    }

    /**
     * 列表子条目的点击监听
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles the tapped entry: the view's selected state and the entry's is_flag are kept
        // equal, and the selection list gains a copy of the entry or loses any item with the same
        // _id.
        switch (view.getId()) {
            case R.id.tv_button:
                if (view.isSelected()) {
                    view.setSelected(false);
                    mDataList.get(position).setIs_flag(false);
                    for (int k = 0; k < addSubModelDatas.size(); k++) {
                        if (mDataList.get(position).get_id().equals(addSubModelDatas.get(k).get_id())) {
                            addSubModelDatas.remove(k);
                        }
                    }
                } else if (!view.isSelected()) {
                    view.setSelected(true);
                    mDataList.get(position).setIs_flag(true);
                    // A fresh bean with the fields copied one by one, so the selection list does
                    // not share the row object the adapter shows.
                    QuerySubModelDataResultBean.ResultBean.StateListBean stateListBean = new QuerySubModelDataResultBean.ResultBean.StateListBean();
                    stateListBean.set_id(mDataList.get(position).get_id());
                    stateListBean.setColor(mDataList.get(position).getColor());
                    stateListBean.setCount(mDataList.get(position).getCount());
                    stateListBean.setDay(mDataList.get(position).getDay());
                    stateListBean.setMonth(mDataList.get(position).getMonth());
                    stateListBean.setPercentage(mDataList.get(position).getPercentage());
                    stateListBean.setState(mDataList.get(position).getState());
                    stateListBean.setUuids(mDataList.get(position).getUuids());
                    stateListBean.setWeek(mDataList.get(position).getWeek());
                    addSubModelDatas.add(stateListBean);
                }

                // FileNameListExist returns true when modelFileTemp is empty, since 0 found equals
                // size 0, so before any scan entry the files count as present.
                boolean b2 = FileNameListExist();//此文件名数组的总文件是否存在
                Logger.e("b", "" + b2);
                Logger.e("addSubModelDatas.size", "" + addSubModelDatas.size());
                if (addSubModelDatas.size() > 0) {
                    if (b2) {
                        rlBottomContent.setVisibility(View.VISIBLE);
                        rlLocateContent.setVisibility(View.VISIBLE);
                        rlDownloadContent.setVisibility(View.GONE);
                    } else {
                        rlBottomContent.setVisibility(View.VISIBLE);
                        rlLocateContent.setVisibility(View.GONE);
                        rlDownloadContent.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (b2) {
                        rlBottomContent.setVisibility(View.GONE);
                        rlLocateContent.setVisibility(View.GONE);
                        rlDownloadContent.setVisibility(View.GONE);
                    } else {
                        rlBottomContent.setVisibility(View.VISIBLE);
                        rlLocateContent.setVisibility(View.GONE);
                        rlDownloadContent.setVisibility(View.VISIBLE);
                    }
                }
            default:
                break;
        }
    }

    /**
     * 查询某一模型的物料统计结果(统计报表使用)
     */
    private void QuerySubModelData() {
        showProgressDialog(msg);//加载中
        try {
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            QuerySubModelDataRequestBean querySubModelDataRequestBean = new QuerySubModelDataRequestBean();
            querySubModelDataRequestBean.setUid(loginBean.getUid());
            querySubModelDataRequestBean.setToken(loginBean.getToken());
            querySubModelDataRequestBean.setProject_id(projectId);
            querySubModelDataRequestBean.setBes_project_id(besProjectId);
            querySubModelDataRequestBean.setModel_id(modelIdList);
            String bodyStr = GsonUtil.GsonString(querySubModelDataRequestBean);
            Logger.e("CMSC0803--查询某一模型的物料统计结果--上传参数", bodyStr);
            OkHttpUtils.postString().url(NetApi.QuerySubModelData).mediaType(MediaType.parse("application/json; charset=utf-8")).content(bodyStr).build().execute(new QuerySubModelDataCallback());
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 查询某一模型的物料统计结果
     */
    public class QuerySubModelDataCallback extends com.zhy.http.okhttp.callback.Callback {

        @Override
        public Object parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
            // Closes the progress dialog before the body is read, so it is gone before parsing and
            // even if parsing throws.
            dismissProgressDialog();
            String resultStr = response.body().string();
            MyLog.loger("CMSC0803--查询某一模型的物料统计结果--返回值", resultStr);
            return GsonUtil.GsonToBean(resultStr, QuerySubModelDataResultBean.class);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.e("e", e.toString());
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

        @Override
        public void onResponse(Object response, int id) {
            // Stored in a field because getDownLoadButton and the later download loop read
            // model_file and download_url from it.
            resultBean = (QuerySubModelDataResultBean) response;
            try {
                //0中文  1英文
                int systemVersion = Utils.GetSystemCurrentVersion();
                //解析数据
                if (null != resultBean) {
                    // errno 0 is success, 2 an expired login and 7 no data. Any other code shows
                    // the server's message, with errstr_cn used when the system language value is
                    // 0.
                    if (resultBean.getErrno() == 0) {//成功
                        if (null != resultBean.getResult()) {
                            // Appends rather than replaces, so each successful response adds to
                            // the rows already shown.
                            mDataList.addAll(resultBean.getResult().getState_list());

                            for (int i = 0; i < mDataList.size(); i++) {
                                for (int j = 0; j < mDataList.size(); j++) {
                                    mDataList.get(i).setIs_flag(false);
                                }
                            }

                            mRvSubModelAdapter.notifyDataSetChanged();
                            mRvSubModelAdapter.loadMoreComplete();
                            // Scan-only pass: counts missing zips and shows or hides the download
                            // panel without downloading anything.
                            getDownLoadButton(0);//0检查模型文件 1逐一下载
                        }
                    } else if (resultBean.getErrno() == 2) {//登录过期
                        //弹出登录过期提示框
                        Util.showDialogLogin(SubModelActivity.this);
                    } else if (resultBean.getErrno() == 7) {//暂无数据
                        if (systemVersion == 0) {//中文
                            showToast(resultBean.getErrstr_cn());
                        } else {
                            showToast(resultBean.getErrstr());
                        }
                        mRvSubModelAdapter.loadMoreEnd();
                    } else {
                        if (systemVersion == 0) {//中文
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
    }

    /**
     * Position in modelFileList for the download pass. Message 2 and each finished download
     * advance it, and the pass ends when it reaches the list size.
     */
    private int Downloadindex = 0;//循环计算各个文件的下载地址: getDownLoadButton(int type)

    /**
     * 获取子模型
     */
    private void getDownLoadButton(int type) {
        // judgeSDCardStatus runs first and sets fileName when storage is mounted, so fileName is
        // null here only if storage has never been found mounted.
        if (judgeSDCardStatus() == false || fileName == null) {
            return;
        }
        // Type 0 checks every non-empty path in one go. Type 1 handles only the path at
        // Downloadindex and depends on modelFileList already having been set by a type 0 scan.
        if (type == 0) {
            modelFileList = resultBean.getResult().getModel_file();//获取全部文件路径的列表
            String download_url = resultBean.getResult().getDownload_url();//获取下载地址的基路径

            for (int i = 0; i < modelFileList.size(); i++) {
                String filePath = modelFileList.get(i);
                Logger.e("文件的path:", filePath);
                if (filePath == null || filePath.equals("")) {
                    continue;
                } else {
                    getSubModel(filePath, type, download_url);
                }
            }
            Logger.e("getDownLoadButton方法的fileNotDownloaded==", fileNotDownloaded + "");
            Logger.e("getDownLoadButton方法的type==", type + "");
            // fileNotDownloaded accumulates across calls; it is reset only by initDownLoadBtn.
            if (fileNotDownloaded == 0) {
                rlBottomContent.setVisibility(View.GONE);
                rlDownloadContent.setVisibility(View.GONE);
            } else {
                rlBottomContent.setVisibility(View.VISIBLE);
                rlDownloadContent.setVisibility(View.VISIBLE);
            }
        } else {//移动到这里时,就是视觉上逐一下载的过程了
            // Example: for model_file ["x/m1", "", "x/m2"], index 1 is empty, so message 2 moves
            // straight to index 2, and index 3 triggers message 1.
            if (Downloadindex < modelFileList.size()) {
                modelFileList = resultBean.getResult().getModel_file();//获取全部文件路径的列表
                String download_url = resultBean.getResult().getDownload_url();//获取下载地址的基路径

                String filePath = modelFileList.get(Downloadindex);
                Logger.e("文件的path:", filePath);
                if (filePath == null || filePath.equals("")) {
                    handler.sendEmptyMessage(2);//单线程下载,循环下一个
                } else {
                    getSubModel(filePath, type, download_url);
                }
                Logger.e("getDownLoadButton方法的fileNotDownloaded==", fileNotDownloaded + "");
                Logger.e("getDownLoadButton方法的type==", type + "");
            } else {
                handler.sendEmptyMessage(1);//全部下载解压完成
            }

        }
    }

    /**
     * Returns true and stores the external storage root in fileName only when the storage state is
     * MEDIA_MOUNTED; otherwise it leaves fileName unchanged.
     */
    private boolean judgeSDCardStatus() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            fileName = Environment.getExternalStorageDirectory().toString();
            return true;
        } else {
            return false;
        }
    }

    //文件名数组
    private List<File> modelFileTemp = new ArrayList<File>();

    /**
     * 子模型的下载地址
     *
     */
    private void getSubModel(String filePath, int type, String download_url) {
        File dirs = new File(fileName, "/CSD/Model/");
        if (!dirs.exists()) {
            // Creates the model directory on the first call so that both the exists() check and
            // the later FileOutputStream have a parent directory.
            dirs.mkdirs();
        }
        //简化文件名--取最后一段文件名
        String[] fileNames0 = filePath.split("/");
        String simpleFileName = fileNames0[fileNames0.length - 1] + ".zip";
        //检查文件是否存在本地
        File detailFileName = new File(dirs, simpleFileName);
        //添加到文件名数组
        modelFileTemp.add(detailFileName);

        if (detailFileName.exists()) {
            Logger.e("model文件存在", "model文件存在");
            hasAlreadyDownloadedFile++;

            // Only the download pass advances the loop; the scan relies on its own for loop.
            if (type == 1) {
                handler.sendEmptyMessage(2);//移动到这里,就是视觉上逐一下载的过程了
            }
            return;
        } else {
            Logger.e("model文件不存在", "model文件不存在");
            fileNotDownloaded++;
            if (type == 1) {
                Logger.e("type  hasAlreadyDownloadedFile==", hasAlreadyDownloadedFile + "");
                Logger.e("type  fileNotDownloaded==", fileNotDownloaded + "");
                // The URL is download_url and filePath joined as is, with no separator added
                // between them.
                downloadFile(detailFileName, download_url + filePath);
            }
        }

    }

    /**
     * 下载文件
     */
    private void downloadFile(File detailFileName, String url) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(3, TimeUnit.MINUTES);
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                Log.e("error", "PDF FAIL:" + e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        dismissProgressDialog();
                        return;
                    }
                    in = response.body().byteStream();
                    fileOutputStream = new FileOutputStream(detailFileName);
                    //以字节——流的形式写入
                    byte[] bytes = new byte[1024 * 10];

                    while (true) {
                        int read = in.read(bytes);
                        if (read == -1) {
                            break;
                        }
                        Logger.e("readSize", read + "");
                        fileOutputStream.write(bytes, 0, read);
                    }
                    fileOutputStream.close();

                    //解压
                    UnZip(detailFileName);

                    // View changes and the loop's next step must run on the main thread, since
                    // this callback runs on an OkHttp worker thread.
                    SubModelActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("下载完成", "下载完成");
                            //已存在的文件+1
                            hasAlreadyDownloadedFile++;

                            Logger.e("解压的路径detailFileName", detailFileName.getAbsolutePath());

                            //已下载完成的文件与需要下载的文件的总数相等时,认为剩余的未下载的文件仅为重复的文件
                            Logger.e("else -->  fileNotDownloaded==", fileNotDownloaded + "");
                            Logger.e("else -->  hasAlreadyDownloadedFile==", hasAlreadyDownloadedFile + "");
                            // Equal counts mean every zip counted as missing has since been
                            // fetched, so the download panel is hidden.
                            if (fileNotDownloaded == hasAlreadyDownloadedFile) {
                                rlBottomContent.setVisibility(View.GONE);
                                rlDownloadContent.setVisibility(View.GONE);
                            } else {
                                rlBottomContent.setVisibility(View.VISIBLE);
                                rlDownloadContent.setVisibility(View.VISIBLE);
                            }

                            if (addSubModelDatas.size() > 0) {
                                rlLocateContent.setVisibility(View.VISIBLE);
                            } else {
                                rlLocateContent.setVisibility(View.GONE);
                            }

                            //计算完成一次下载
                            Downloadindex++;
                            handler.sendEmptyMessage(0);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    //判断文件是否存在
                    if (detailFileName.exists()) {
                        //删除不完整的文件
                        detailFileName.delete();
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 压缩文件解压
     *
     * @param fileNamePath //下载到本地的压缩文件
     */
    private void UnZip(File fileNamePath) {
        File zipFilePath = DirTraversal.getFilePath("", fileNamePath.getAbsolutePath());
        try {
            //判断是否已解压,取.zip前的文件名命名
            String fileNameStr = fileNamePath.getAbsolutePath();
            //取最后一段文件名
            String fileNameStr2 = fileNameStr.substring(fileNameStr.lastIndexOf("/") + 1, fileNameStr.length());
            Logger.e("fileNameStr", fileNameStr2);
            //文件夹名称--去除.zip--与文件名相同
            String floderName = fileNameStr2.substring(0, fileNameStr2.length() - 4);
            Logger.e("floderName=文件夹名称", floderName);

            //Model--ModelFile
            String tempModelStr = Config.SDStorage + "/CSD/ModelFile/" + floderName + "/" + "model.yz";
            Logger.e("tempModelStr", tempModelStr);
            File tempModel = new File(tempModelStr);

            if (tempModel.exists()) {
                Logger.e("model文件存在", "model文件存在");
            } else {
                Logger.e("model文件不存在", "model文件不存在");

                Logger.e("floderName=", floderName);
                Logger.e("floderPath=", Config.SDStorage + "/CSD/ModelFile/" + floderName);

                //路径--取.zip前的文件名命名
                if (!ZipUtils.upZipFile(zipFilePath, Config.SDStorage + "/CSD/ModelFile/" + floderName)) {
                    fileNamePath.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 文件名替换成路径
     */
    @Nullable
    private ArrayList<String> FileName2FilePathList() {
        try {
            ArrayList<String> filePathArray = new ArrayList<>();
            String filePath = "";
            for (int i = 0; i < modelFileList.size(); i++) {

                String[] segments = String.valueOf(modelFileList.get(i)).split("/");
                filePath = Config.SDStorage + "/CSD/ModelFile/" + segments[segments.length - 1] + "/" + "model.yz";
                Logger.e("tempModelStr", filePath);

                filePathArray.add(filePath);
            }

            return filePathArray;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 此文件名数组的总文件是否存在
     *
     * @return
     */
    private boolean FileNameListExist() {
        int count = 0;
        for (int i = 0; i < modelFileTemp.size(); i++) {
            if (modelFileTemp.get(i).exists()) {
                count++;
            }
        }
        return count == modelFileTemp.size() ? true : false;
    }

    // ================== sd读写 ================ //

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Below API 23 permissions are granted at install time, so it returns true. Otherwise it
     * checks only the write permission, and when that is missing it requests both permissions and
     * returns false before the user has answered.
     */
    public boolean verifyStoragePermissions(Activity activity) {
        if(Build.VERSION.SDK_INT<23){//6.0才用动态权限 5.0直接启用
            return true;
        }
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_EXTERNAL_STORAGE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(onclickType == 0){
                    initLocation();
                }else{
                    initDownLoadBtn();
                }
            }else {
                showToast(getResources().getString(R.string.permission_failed));
            }
        }
    }
}
