/*
 * Shows a PDF from the "path" extra in a PDFView with a page counter. When flag is "0", path is a
 * download address and the file is cached under a databasePDF folder in external storage, named
 * after the last path segment. That cached copy is read if it exists, or downloaded first with
 * OkHttp. Any other flag opens path directly as a local file. A download writes to detailFileName
 * on OkHttp's thread and then passes back to the UI thread to render. If rendering throws, the
 * file on disk is deleted and downloaded again.
 */
package com.norsavel.cms.jtc.home.activity;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class DataBasePDFDActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {
    private PDFView pdfView;
    private TextView countNum;
    private File detailFileName;
    private FileOutputStream fileOutputStream;
    private InputStream in;
    private String path = "";
    private String fileName;

    @Override
    public void initView() {
        // The screen adds itself to the application-wide activity list here and removes itself in
        // onDestroy, so the list holds only live instances.
        CMSJTCApplication.activityList.add(DataBasePDFDActivity.this);
        TextView titleText = findViewById(R.id.tv_title);
        pdfView = findViewById(com.norsavel.cms.jtc.R.id.pdfView);
        countNum = findViewById(com.norsavel.cms.jtc.R.id.countNum);
        findViewById(R.id.title_bar_left_menu).setVisibility(View.VISIBLE);
        titleText.setText(getString(com.norsavel.cms.jtc.R.string.database));
        // Order matters here. judgeSDCardStatus sets fileName to the external storage root as a
        // side effect, and getPDF builds the cache folder from it, so nothing loads when storage
        // is not mounted.
        if (judgeSDCardStatus() && fileName != null) {
            path = getIntent().getExtras().getString("path");
            String flag = getIntent().getExtras().getString("flag");
            Logger.e("path:" + path);
            if (path != null && !path.equals("")) {
                if (flag.equals("0")) {
                    getPDF();
                } else {
                    readPDF(new File(path));
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_pdf;
    }

    /**
     * Returns true only when external storage is mounted, and fills fileName only in that case.
     */
    private boolean judgeSDCardStatus() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            fileName = Environment.getExternalStorageDirectory().toString();
            return true;
        }
        return false;
    }

    private void readPDF(File detailFileName) {
        if (detailFileName.exists()) {
            readPDFF(detailFileName);
        }
    }

    /**
     * The builder opens at the first page, reports page changes, load completion and page errors
     * back to this activity, and leaves a spacing of 10 between pages.
     */
    private void readPDFF(File file) {
        try {
            Log.e("file", file.toString());
            pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onPageError(this)
                .load();
        } catch (Exception e) {
            Logger.e("Looper.prepare();", "Looper.prepare();  ");
            Logger.e("FAIL:" + e.getMessage());
            // A failure here removes the file on disk and fetches it again from path. When the
            // delete returns false, because the file is missing, is not a regular file or could
            // not be removed, a toast is shown instead.
            boolean b = deleteFile(file.toString());
            if (b) {
                downloadFile(path);
            } else {
                ToastUtils.toastStr(this, "This file is not supported");
            }
        }
    }

    /**
     * 删除单个文件
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Overrides Context.deleteFile, which works on names inside the app's private files
        // folder; this version takes a full path instead. It returns true only when the path names
        // an existing regular file that was removed, and false for a missing path or a directory.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    private void getPDF() {
        String databasePDF = "databasePDF";
        File dFileName = new File(fileName, databasePDF);
        if (!dFileName.exists()) {
            dFileName.mkdir();
        }
        // The cache name is the last "/" segment, so ".../docs/manual.pdf" becomes
        // databasePDF/manual.pdf. Two addresses ending in the same name share one cached file.
        String[] split = path.split("\\/");
        int length = split.length;
        String name = split[length - 1];
        // detailFileName is also the download target and the file readPDF renders once the
        // download ends.
        detailFileName = new File(dFileName, name);
        if (detailFileName.exists()) {
            Logger.e("detailName:" + detailFileName);
            readPDF(detailFileName);
        } else {
            downloadFile(path);
        }
    }

    private void downloadFile(String path) {
        showProgressDialog("");
        Request request = new Request.Builder().url(path).build();
        OkHttpClient mClient = new OkHttpClient();
        // Only connecting is limited, to three minutes; reading the body uses the client's default
        // read timeout.
        mClient.setConnectTimeout(3, TimeUnit.MINUTES);
        Call newCall = mClient.newCall(request);

        // enqueue runs the request on OkHttp's worker thread, so the callbacks below are not on
        // the UI thread.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("error", "PDF FAIL:" + e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.e("error", "PDF FAIL:" + response.code());
                        dismissProgressDialog();
                        // A failed status still carries a body, which is closed here before
                        // returning; nothing is written to disk.
                        response.body().close();
                        return;
                    }
                    //读取响应内容
                    in = response.body().byteStream();
                    //写入目标文件
                    fileOutputStream = new FileOutputStream(detailFileName);
                    // Copies the body in 10240-byte chunks until read returns -1 at the end of the
                    // stream.
                    byte[] b = new byte[10240];
                    int len;
                    while ((len = in.read(b)) != -1) {
                        fileOutputStream.write(b, 0, len);
                    }
                    dismissProgressDialog();
                    // PDFView must be driven from the UI thread, so rendering is posted back once
                    // the file is fully written.
                    runOnUiThread(() -> {
                        readPDF(detailFileName);
                    });
                } catch (IOException e) {
                    // 失败，删除不完整的文件
                    dismissProgressDialog();
                    // Removing the partial file matters because getPDF treats any existing cache
                    // file as complete. Without this, the next visit would render the truncated
                    // copy.
                    if (detailFileName.exists()) {
                        detailFileName.delete();
                    }
                    e.printStackTrace();
                } finally {
                    // in and fileOutputStream are fields, closed here whether the copy finished or
                    // failed; a close error is only printed.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // PDFView reports a zero-based page index, so one is added and the first page of a
        // five-page file shows "1/5".
        countNum.setText((page + 1) + "/" + pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // A document that reports no pages hides the "n/total" counter.
        if (nbPages <= 0) {
            countNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CMSJTCApplication.activityList.remove(DataBasePDFDActivity.this);
    }

    public void onFinish(View view) {
        finish();
    }
}
