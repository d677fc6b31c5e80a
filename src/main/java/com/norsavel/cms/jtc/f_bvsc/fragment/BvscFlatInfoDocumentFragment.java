/*
 * Shows the documents stored for one project unit and lets the user add or delete them. initData
 * reads projectId and unitId from the fragment arguments, then calls QueryDocument, whose reply
 * refills mDataList in place for the list adapter. A new document starts from the header row's
 * picker dialog: a camera shot, a PDF page image or an edited image comes back through
 * onActivityResult, is compressed with Luban where that branch calls it, and goes to UpdatePhoto.
 * UpdatePhoto sends the file through UploadApi and passes the server paths to upLoadDocument,
 * which re-queries the list on success. Deleting a row goes through a confirm dialog to
 * DelDocument, which also re-queries on success.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleActivity;
import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoDocumentListAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDelDocumentRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscDelDocumentResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscUpLoadDocumentRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscUpLpadDocumentResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryDocumentRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.QueryDocumentResultBean;
import com.norsavel.cms.jtc.f_inspection.adapter.PhotoSelectionAdapter;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.utils.pdf2img.MuPDFToImgActivity;
import com.norsavel.cms.jtc.view.SwipeItemLayout;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.PhotoSelectUtils;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 类的介绍：文档
 */
public class BvscFlatInfoDocumentFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    private RecyclerView mRvListView;
    /**
     * Backing list shared with rvListAdapter, which is built on this same object in initView.
     * QueryDocument clears and refills it in place, so notifyDataSetChanged is enough to redraw
     * the rows. Row click handlers index into it with the adapter position.
     */
    private List<QueryDocumentResultBean.ResultBean> mDataList;
    private BvscFlatInfoDocumentListAdapter rvListAdapter;
    /**
     * projectName, projectId and unitId are copied from the fragment arguments in initData.
     * projectId and unitId go into the body of every query, upload and delete request.
     */
    private String projectName;
    private String projectId;
    private String unitId;

    /**
     * Progress dialog text used by every request. It is set in initData, so initData must run
     * before any request is sent.
     */
    private String msg;
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_flatinfo_document;
    }

    @Override
    public void initView(View view) {
        mRvListView = (RecyclerView) view.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListView.setLayoutManager(manager);
        mDataList = new ArrayList<>();

        // Inflated with the RecyclerView's parent so its layout params resolve, but not attached
        // (false), because addHeaderView attaches it to the adapter instead.
        View top = getActivity().getLayoutInflater().inflate(R.layout.bvsc_authorisation_document_head, (ViewGroup) mRvListView.getParent(), false);
        ((LinearLayout) top.findViewById(R.id.ll_content)).setOnClickListener(this);

        // The adapter holds the mDataList reference itself, not a copy made here, which is why
        // later clear and addAll calls on mDataList reach the screen.
        rvListAdapter = new BvscFlatInfoDocumentListAdapter(R.layout.adapter_bvsc_flatinfo_document_list_item, mDataList);
        // SwipeItemLayout's touch listener is added to the RecyclerView before the adapter is set,
        // so it handles swipe gestures on every row.
        mRvListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRvListView.setAdapter(rvListAdapter);
        // The header row holds ll_content, which opens the camera, album or PDF choice. Its clicks
        // reach onClick in this fragment.
        rvListAdapter.addHeaderView(top, 1);

        mRvListView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Child clicks inside a row arrive here. The position is used directly as an index into
        // mDataList.
        rvListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.main:
                        // The full image URL is NetApi.IMG_SHOW_URL with doc_path appended and no
                        // separator added, so doc_path "x/y.jpg" gives IMG_SHOW_URL followed by
                        // "x/y.jpg".
                        String doc_path = mDataList.get(position).getDoc_path();
                        String url = NetApi.IMG_SHOW_URL + doc_path;
                        showImg(url);
                        break;
                    case R.id.iv_del:
                        // Only the document id is passed on. Nothing is deleted until the user
                        // confirms in showConfirmDialog.
                        String f_id = mDataList.get(position).getDoc_id();
                        showConfirmDialog(f_id);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Both branches assign the same processing string, so the value of GetSystemCurrentVersion
        // does not change msg here.
        if(Utils.GetSystemCurrentVersion()==0){

            msg=getString(R.string.processing);
        }else{

            msg=getString(R.string.processing);
        }

        // getArguments() must be non-null when initData runs. A missing key makes getString return
        // null, and that null goes into each request bean.
        projectName = getArguments().getString("projectName");
        projectId = getArguments().getString("projectId");
        unitId = getArguments().getString("unitId");
        // First load of the list. Later loads happen only after a successful upload or delete.
        QueryDocument();

    }

    @Override
    public void onClick(View view) {
        // Only the header's ll_content row is handled. Any other view routed to this listener does
        // nothing.
        if(view.getId()==R.id.ll_content){
            showPdfPhotoSelectionDialog();
        }
    }
    /*删除弹出窗*/
    private void showConfirmDialog(final String ownerId) {
        // The layout is inflated with a null parent because AlertDialog.Builder.setView supplies
        // the container. builder.show() both creates and shows the dialog, and the returned dialog
        // is kept so both buttons can close it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_attendance_hint, null);//自定义布局
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        TextView tv_dialog_title=(TextView)view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getResources().getString(R.string.bvsc_cases_delete_hint));
        TextView tv_dialog_cancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setText(getResources().getString(R.string.bvsc_no));

        TextView tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setText(getResources().getString(R.string.bvsc_yes));

        final AlertDialog dialog = builder.show();
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // DelDocument only starts an asynchronous request and shows its own progress
                // dialog, so this confirm dialog is dismissed right after without waiting for the
                // server.
                DelDocument(ownerId);
                dialog.dismiss();
            }
        });

    }

    /**
     * 展示大图IMG
     *
     * @param url
     */

    private void showImg(String url) {
        // Shows the image at url full-window in a zoomable PhotoView.
        Logger.e("图片地址", url);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_img, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        // The window comes from the created but not yet shown dialog. Its transparent background
        // removes the default padded frame.
        Window window = dialog.getWindow();
        //设置window背景，默认的背景会有Padding值，不能全屏。
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //点击空白处消失
        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown. Setting the view earlier would let that layout replace the image.
        dialog.show();
        window.setContentView(view);

        // GlideUtils.load takes the activity, the target view and the URL. The dialog is already
        // on screen when it is called.
        GlideUtils.load(getActivity(), photoView, url);
        // enable() turns on PhotoView's touch zoom. Without it the image is shown at a fixed
        // scale.
        photoView.enable();
    }

    /*选择图片-弹出窗*/
    private int[] pdfStrs = {R.string.use_camera, R.string.choose_image, R.string.bvsc_choose_pdf};
    /**
     * Holds the most recently created picker dialog so the item click handler can dismiss it. Each
     * call to showPdfPhotoSelectionDialog replaces it with a new dialog.
     */
    private AlertDialog PdfPhotoSelectionDialog;
    /**
     * This shows the camera, album or PDF picker for a new document. The dialog closes right after
     * a choice.
     */
    public void showPdfPhotoSelectionDialog() {
        // A fresh dialog and list are built on every header click. Nothing is reused between
        // calls.
        PdfPhotoSelectionDialog = new AlertDialog.Builder(getActivity()).create();
        View view1 = getLayoutInflater().inflate(R.layout.photo_selection_listview, null);
        TextView mTitle = (TextView) view1.findViewById(com.norsavel.lib_commons.R.id.tv_title);
        ListView ListView1 = (ListView) view1.findViewById(R.id.lv_photo_selection);
        mTitle.setText(getResources().getString(R.string.bvsc_document));
        // PhotoSelectionAdapter builds its rows from the pdfStrs resource ids.
        ListView1.setAdapter(new PhotoSelectionAdapter(pdfStrs));
        PdfPhotoSelectionDialog.setView(view1);
        PdfPhotoSelectionDialog.show();
        ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is the row index in pdfStrs. Positions outside 0 to 2 fall through
                // and leave the dialog open.
                switch (position) {
                    case -1:
                        break;
                    case 0:
                        // capturepdfFileUri is cleared before each choice. takePhotoPdf sets it
                        // again for the camera case only.
                        capturepdfFileUri = null;
                        takePhotoPdf();
                        PdfPhotoSelectionDialog.dismiss();
                        break;
                    case 1:
                        // Keeping capturepdfFileUri null matters here. onActivityResult's first
                        // branch checks only RESULT_OK and a non-null URI, not the request code,
                        // so a stale URI would divert this result into the camera path.
                        capturepdfFileUri = null;
                        PhotoSelectUtils.SelectSingleFromAlbum(getActivity());
                        PdfPhotoSelectionDialog.dismiss();
                        break;
                    case 2:
                        capturepdfFileUri = null;
                        // ACTION_GET_CONTENT with the application/pdf type and CATEGORY_OPENABLE
                        // asks for a PDF that can be opened as a stream. The result returns under
                        // choosePDFFromFile.
                        Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pdfIntent.setType("application/pdf");
                        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        // startActivityForResult is called on the fragment, so the result is
                        // delivered to this fragment's onActivityResult.
                        startActivityForResult(pdfIntent, ConstantValue.choosePDFFromFile);
                        PdfPhotoSelectionDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Set only by takePhotoPdf. When non-null, any RESULT_OK result is treated as a finished
     * camera shot. No branch in onActivityResult clears it; the next picker choice does.
     */
    private Uri capturepdfFileUri = null;
    /**
     * File name for the next camera shot. A currentTimeMillis of 1234567 gives "1234567.jpg"
     * inside Config.PHOTO_SRC.
     */
    private String camera_photo_name = "";
    /**
     * 拍照
     */
    private void takePhotoPdf() {

        // The photo directory is created if missing. mkdirs also creates parent folders, and its
        // boolean result is not checked.
        File f = new File(Config.PHOTO_SRC);
        if (!f.exists()) {
            f.mkdirs();
        }
        camera_photo_name = System.currentTimeMillis() + ".jpg";
        //指定调用相机拍照后照片的储存路径
        File pdfPhotoImgfile = new File(Config.PHOTO_SRC, camera_photo_name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file URI is kept because, with EXTRA_OUTPUT set, the camera writes to that file. The
        // result branch reads the path from this field rather than from the returned intent.
        capturepdfFileUri = Uri.fromFile(pdfPhotoImgfile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pdfPhotoImgfile));

        // Request code 1 is not checked in onActivityResult. The camera result is recognised by
        // capturepdfFileUri being set.
        startActivityForResult(intent, 1);
    }
    /**
     * Dispatches each finished activity by the pair of request code and result code. The branches
     * are tested top to bottom, and the first one takes precedence over any request code that
     * matches below.
     */
    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch does not look at requestCode, so it must stay first. Any RESULT_OK result
        // while capturepdfFileUri is set lands here.
        if (resultCode == Activity.RESULT_OK && null != capturepdfFileUri) {
            Logger.e("拍照选择","拍照选择");
            // The camera wrote the photo to capturepdfFileUri; it is compressed and uploaded as an
            // album pick is.
            DealAblumPhoto(capturepdfFileUri.getPath(), new File(Config.PHOTO_SRC));

        } else if (requestCode == ConstantValue.choosePDFFromFile && resultCode == Activity.RESULT_OK) {
            Logger.e("从本地选择PDF转图片","从本地选择PDF转图片");
            // data.getData() is the URI of the chosen document. The file and content schemes take
            // the first block; other schemes reach the SDK check.
            Uri uri = data.getData();
            if ("file".equalsIgnoreCase(uri.getScheme()) || "content".equalsIgnoreCase(uri.getScheme())) {
                // requestPermissions returns at once and the answer arrives later. The path is
                // resolved immediately below whether or not the permission is granted yet.
                String[] permission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                //验证是否许可权限
                if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                    //申请权限
                    ActivityCompat.requestPermissions(getActivity(), permission, 1);


                // Utils.getPath turns the picked URI into a file path string that
                // MuPDFToImgActivity receives as the "path" extra.
                String path = Utils.getPath(getActivity(), uri);
                Logger.e("path", path);

                // The last three characters are compared case-sensitively. "/d/a.pdf" gives "pdf"
                // and proceeds, "/d/a.PDF" gives "PDF" and shows the unsupported toast. A path
                // shorter than three characters makes substring throw.
                String lastStr=path.substring(path.length()-3);
                if(!lastStr.equals("pdf")){
                    ToastUtils.toastStr(getActivity(), getResources().getString(R.string.bvsc_pdf_un_support));
                }else{
                    // MuPDFToImgActivity gets the PDF path and is started under choosePDFPhotoImg.
                    // Its reply is handled by the branch that expects resultCode equal to that
                    // same constant and the image path in "pic_path".
                    Intent intent = new Intent(getActivity(), MuPDFToImgActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, ConstantValue.choosePDFPhotoImg);
                }

                // The return ends this branch after the file or content case, so the SDK check
                // below runs only for other URI schemes.
                return;
            }
            // For other schemes the same check runs only when SDK_INT is above 19. On 19 or lower
            // the pick is ignored with no message.
            if (Build.VERSION.SDK_INT > 19) {
                String path = Utils.getPath(getActivity(), uri);
                Logger.e("path", path);

                String lastStr=path.substring(path.length()-3);
                if(!lastStr.equals("pdf")) {
                    ToastUtils.toastStr(getActivity(), getResources().getString(R.string.bvsc_pdf_un_support));
                }else{
                    Intent intent = new Intent(getActivity(), MuPDFToImgActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, ConstantValue.choosePDFPhotoImg);
                }
            }
        } else if (requestCode == ConstantValue.choosePDFPhotoImg && resultCode == ConstantValue.choosePDFPhotoImg) {
            Logger.e("choosePDFPhotoImg","choosePDFPhotoImg");
            try {
                // "pic_path" is the page image chosen in MuPDFToImgActivity. A null data intent
                // throws here and the catch below only prints it.
                String path = data.getStringExtra("pic_path");
                Logger.e("根据PDF转换成的图片,选择的路径", path);
                // Compressed output goes to Config.PHOTO_SRC, which is created if missing, as in
                // takePhotoPdf.
                File f = new File(Config.PHOTO_SRC);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Luban compresses asynchronously. launch() returns at once, and onSuccess or
                // onError fires later.
                Luban.with(getActivity())
                        .load(path)                                     //传人要压缩的图片
                        .ignoreBy(40)                                  //忽略不压的图片
                        .setTargetDir(f.getAbsolutePath())  //设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {           //跳过空路径和GIF
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                String str = file.getAbsolutePath().toString();
                                Logger.e("onSuccess", str);
                                Logger.e("图片路径=", str);
                                // The compressed file's path, not the page image, is what gets
                                // uploaded.
                                UpdatePhoto(str);
                            }

                            // On a compression error nothing is uploaded and a message says so.
                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Image compression failed", Toast.LENGTH_SHORT).show();
                            }
                        }).launch();    //启动压缩
            } catch (Exception e) {
                // Any exception thrown before launch, such as a null data intent, is printed here,
                // and nothing is uploaded or shown.
                e.printStackTrace();
            }
        }
        else if(requestCode == ConstantValue.chooseNetPDFPhotoImg && resultCode == ConstantValue.chooseNetPDFPhotoImg){
            // Same compress-then-upload flow as the choosePDFPhotoImg branch, except the image
            // path is read from the "path" extra.
            Logger.e("chooseNetPDFPhotoImg","chooseNetPDFPhotoImg");
            try {
                // A null data intent throws here and is caught below with no message to the user.
                String path = data.getStringExtra("path");
                Logger.e("根据PDF转换成的图片,选择的路径", path);
                File f = new File(Config.PHOTO_SRC);
                if (!f.exists()) {
                    f.mkdirs();
                }
                Luban.with(getActivity())
                        .load(path)                                     //传人要压缩的图片
                        .ignoreBy(40)                                  //忽略不压的图片
                        .setTargetDir(f.getAbsolutePath())  //设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {           //跳过空路径和GIF
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                String str = file.getAbsolutePath().toString();
                                Logger.e("onSuccess", str);
                                Logger.e("图片路径=", str);
                                UpdatePhoto(str);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Image compression failed", Toast.LENGTH_SHORT).show();
                            }
                        }).launch();    //启动压缩
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == ConstantValue.ImageEditorCode){
            // An editor result with no intent is ignored, whatever the result code.
            if (data == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                // The edited image is uploaded as is. Unlike the camera and PDF branches, no Luban
                // compression runs first.
                String path = data.getStringExtra("key_image_path");//编辑过后的图片路径
                // An empty or missing "key_image_path" ends handling silently.
                if (TextUtils.isEmpty(path)) {

                    return;
                }
                UpdatePhoto(path);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                //编辑过程中出错
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == ConstantValue.ImagePdfEditorCode){
            // Same handling as the ImageEditorCode branch for images edited under
            // ImagePdfEditorCode.
            if (data == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                // The edited image path is read from "key_image_path" and uploaded without
                // compression.
                String path = data.getStringExtra("key_image_path");//编辑过后的图片路径
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                UpdatePhoto(path);
            } else if (resultCode == DoodleActivity.RESULT_ERROR) {
                //编辑过程中出错
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     选择图片
     */
    public void DealAblumPhoto(String fileStrs, File file) {

        // Compresses the single image at fileStrs into the directory given by file, then uploads
        // the compressed copy. It is used for the camera result. On error only a toast is shown.
        Luban.with(this.getActivity())
                .load(fileStrs)                                     //传人要压缩的图片
                .ignoreBy(40)                                  //忽略不压的图片
                .setTargetDir(file.getAbsolutePath())  //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {           //跳过空路径和GIF
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        String str = file.getAbsolutePath().toString();
                        Logger.e("onSuccess", str);
                        Logger.e("图片路径=", str);
                        // UpdatePhoto receives the path of the compressed file written into the
                        // target directory.
                        UpdatePhoto(str);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        e.printStackTrace();
                        // Nothing is uploaded when compression fails.
                        Toast.makeText(getActivity(), "Image compression failed", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩

    }

    /**
     * Created lazily on the first upload and reused after that. The onSuccess callback also calls
     * its response method to parse the reply.
     */
    private UploadApi uploadApi;
    /**
     * 上传图片
     *
     */
    private void UpdatePhoto(final String fileStr) {
        // Wraps the one path in a list because UploadApi.request takes a list. The list always
        // holds exactly one entry, so the size check below always passes.
        final List<String> fileStrs = new ArrayList<String>();
        fileStrs.add(fileStr);
        if (fileStrs.size() > 0) {
            // The progress dialog is shown for every upload. Later calls reuse the uploadApi
            // created by the first.
            showProgressDialog(msg);
            if (uploadApi == null) {
                uploadApi = new UploadApi();
            }
            // The UI work is posted with HttpUtils.runOnUiThread, so dismissing the dialog,
            // showing toasts and starting the next request happen on the main thread.
            uploadApi.request(fileStrs, new UploadApi.IMAGEResultBack() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            List<String> sids = new ArrayList<>();

                            try {
                                // uploadApi.response gives either a List of server paths, passed
                                // on to upLoadDocument, or a DataSuccessBean, which is treated as
                                // a failed upload.
                                Object object = uploadApi.response(jsonObject);
                                if (object instanceof List) {
                                    Logger.e("if","if");
                                    sids.addAll((List<String>) object);
                                    // fileStrs supplies the local file name and extension, and
                                    // sids supplies the server path, each read from index 0 in
                                    // upLoadDocument.
                                    upLoadDocument(fileStrs,sids);

                                } else if (object instanceof DataSuccessBean) {
                                    Logger.e("else if","else if");
                                    Common.showToast(getActivity(), getString(R.string.picture_fail));
                                }
                            } catch (Exception e) {
                                // Dismissed again in case the exception came after the first
                                // dismiss. The second call runs whether or not a dialog is still
                                // showing.
                                dismissProgressDialog();
                                Logger.e("Exception","Exception");
                                e.printStackTrace();
                                Logger.e("error", "异常：" + e.getMessage());
                                Common.showToast(getActivity(), getString(R.string.picture_fail));
                            }
                        }
                    });
                }

                @Override
                public void OnFail(String errorcode, String errMsg) {
                    // OnFail closes the dialog and shows the failure toast directly, without
                    // posting to the UI thread as onSuccess does.
                    dismissProgressDialog();
                    Common.showToast(getActivity(), getString(R.string.picture_fail));
                }
            });
        }
    }

    /**
     * CMSC1018 新增房屋文档
     */
    public void upLoadDocument(final List<String> picPaths,List<String> doc_path) {

        // Registers one uploaded file with the server. The name and type are taken from the local
        // path picPaths[0], and the stored path from doc_path[0]. A progress dialog opens again
        // because UpdatePhoto already closed its own.
        showProgressDialog(msg);
        try {

            //获取LoginBean
            String beanStr = Preference.getSysparamFromSp("login_bean");
            // The login bean is rebuilt from its stored string. If it is missing and getUid
            // throws, the outer catch closes the dialog and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(beanStr);


            //上传参数bean
            BvscUpLoadDocumentRequestBean request = new BvscUpLoadDocumentRequestBean();
            //用户id
            request.setUid(loginBean.getUid());
            //用户token
            request.setToken(loginBean.getToken());
            //项目ID
            request.setProject_id(projectId);
            //楼栋ID
            request.setUnit_id(unitId);
            //从图片路径中取出文件名和后缀
            String picStr=picPaths.get(0);
            Logger.e("picStr==",picStr);
            // For "/sdcard/pics/123.jpg" the last "/" is at index 12, so symbolLastIndex is 13 and
            // substring is "123.jpg". With no "/" the index becomes 0 and the whole string is
            // kept.
            int symbolLastIndex = picStr.lastIndexOf("/")+1;
            Logger.e("symbolLastIndex==",""+symbolLastIndex);
            String substring = picStr.substring(symbolLastIndex);
            Logger.e("substring=",substring);

            // A file name with no "." makes lastIndexOf return -1, so substring(0, -1) throws. The
            // outer catch prints it and closes the dialog, and no request is sent.
            int symbolLastIndex1 = substring.lastIndexOf(".");
            // For "123.jpg" the last "." is at index 3, so picName is "123". For "a.b.png" only
            // the last dot splits, giving "a.b".
            String picName = substring.substring(0, symbolLastIndex1);
            Logger.e("symbolLastIndex1==",""+symbolLastIndex1);
            Logger.e("图片的名称=",picName);
            // One past the last dot: "123.jpg" gives 4, so suffixStr is "jpg", which is sent as
            // doc_type.
            int symbolLast = substring.lastIndexOf(".")+1;
            String suffixStr  = substring.substring(symbolLast);
            Logger.e("symbolLastIndex1==",""+symbolLast);
            Logger.e("图片的后缀=",suffixStr);
            //文档名称
            request.setDoc_name(picName);
            //文档路径
            request.setDoc_path(doc_path.get(0));
            //文档类型
            request.setDoc_type(suffixStr);

            String jsonStr = GsonUtil.GsonString(request);
            Logger.e("CMSC1018--新增房屋文档--上传参数", jsonStr);

            // The bean is posted as a JSON body. execute returns at once, and the callbacks below
            // run when the reply or failure arrives.
            OkHttpUtils
                    .postString()
                    .url(NetApi.UpLoadDocument)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback<Object>() {

                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes as soon as a body arrives, before parsing. A parse
                            // failure therefore still leaves it closed.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1018--新增房屋文档--返回值", string);

                            Object object = GsonUtil.GsonToBean(string, BvscUpLpadDocumentResultBean.class);

                            return object;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure the dialog closes and a toast shows. The list
                            // on screen is left unchanged.
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Network Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscUpLpadDocumentResultBean bean = (BvscUpLpadDocumentResultBean) response;
                            try {
                                // The Type value only picks the message field. 0 shows
                                // getErrstr_cn; any other value shows getErrstr.
                                int Type= Utils.GetSystemCurrentVersion();

                                if (bean != null) {
                                    // errno 0 with a non-null result re-queries the list so the
                                    // new document appears. errno 0 with a null result changes
                                    // nothing.
                                    if (bean.getErrno() == 0) {
                                        BvscUpLpadDocumentResultBean.ResultBean result = bean.getResult();
                                        if (result != null) {
                                            // QueryDocument opens its own progress dialog and
                                            // replaces mDataList with the server's list.
                                            QueryDocument();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        //重新登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        // errno 7 and every other non-zero code except 2 produce
                                        // the same toast. For uploads no other action differs
                                        // between them.
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                        showToast(bean.getErrstr());
                                        }
                                    }else {
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                            showToast(bean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean, as GsonToBean returns for an empty or unmapped
                                    // reply, shows "NO DATA".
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
     * Loads every document of the current project and unit in one unpaged request. On success the
     * reply replaces the whole list.
     */
    public void QueryDocument() {
        showProgressDialog(msg);
        try {
            //获取LoginBean
            String beanStr = Preference.getSysparamFromSp("login_bean");
            // As in the upload and delete requests, a missing login bean throws here, and the
            // outer catch only closes the dialog.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(beanStr);
            //查询接口上传bean
            QueryDocumentRequestBean request = new QueryDocumentRequestBean();
            //用户id
            request.setUid(loginBean.getUid());
            //用户令牌
            request.setToken(loginBean.getToken());
            //项目ID
            request.setProject_id(projectId);
            //楼栋ID
            request.setUnit_id(unitId);
            String jsonStr = GsonUtil.GsonString(request);
            Logger.e("CMSC1017--查询房屋文档（不分页）--上传参数", jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryDocumentList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes before parsing, as in the other two requests.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1013--查询房屋文档（不分页）--返回值", string);
                            return GsonUtil.GsonToBean(string, QueryDocumentResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Network Error");
                        }
                        @Override
                        public void onResponse(Object response, int id) {
                            QueryDocumentResultBean bean = (QueryDocumentResultBean) response;
                            try {
                                int Type= Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {
                                        List<QueryDocumentResultBean.ResultBean> result = bean.getResult();
                                        if (result != null) {
                                            // The list is cleared and refilled in place, so the
                                            // adapter's reference stays valid. With errno 0 and a
                                            // null result, the old rows stay on screen.
                                            if (mDataList.size() > 0) {
                                                mDataList.clear();
                                            }
                                            mDataList.addAll(result);
                                            rvListAdapter.notifyDataSetChanged();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        //重新登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                            showToast(bean.getErrstr());
                                        }

                                        //清除数据
                                        if (mDataList.size() > 0) {
                                            mDataList.clear();
                                        }
                                        rvListAdapter.notifyDataSetChanged();

                                    }else {
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                            showToast(bean.getErrstr());
                                        }

                                    }
                                } else {
                                    // A null bean shows "NO DATA" and leaves the current rows.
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
     * 删除房屋文档
     */
    public void DelDocument(String f_id) {

        // Deletes one document by its doc_id on the server. On success it re-queries the whole
        // list instead of removing the row locally.
        showProgressDialog(msg);
        try {
            //获取LoginBean
            String beanStr = Preference.getSysparamFromSp("login_bean");
            // A missing login bean throws here. The outer catch closes the dialog and no delete
            // request goes out.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(beanStr);
            //删除接口上传bean
            BvscDelDocumentRequestBean request = new BvscDelDocumentRequestBean();
            //用户id
            request.setUid(loginBean.getUid());
            //用户令牌
            request.setToken(loginBean.getToken());
            //项目ID
            request.setProject_id(projectId);
            //楼栋ID
            request.setUnit_id(unitId);
            //文档ID
            request.setDoc_id(f_id);
            String jsonStr = GsonUtil.GsonString(request);
            Logger.e("CMSC1019--删除房屋文档--上传参数", jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.DelDocument)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The dialog closes before parsing, so a malformed reply still leaves
                            // it closed.
                            dismissProgressDialog();
                            String string = response.body().string();
                            Logger.e("CMSC1019--删除房屋文档--返回值", string);
                            return GsonUtil.GsonToBean(string, BvscDelDocumentResultBean.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("Network Error");
                        }
                        @Override
                        public void onResponse(Object response, int id) {
                            BvscDelDocumentResultBean bean = (BvscDelDocumentResultBean) response;
                            try {
                                int Type= Utils.GetSystemCurrentVersion();
                                if (bean != null) {
                                    if (bean.getErrno() == 0) {
                                        BvscDelDocumentResultBean.ResultBean result = bean.getResult();
                                        if (result != null) {
                                            // Re-querying means the list shows whatever the server
                                            // now holds, including changes made elsewhere since
                                            // the last load.
                                            QueryDocument();
                                        }
                                    } else if (bean.getErrno() == 2) {
                                        //重新登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (bean.getErrno() == 7) {
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                            showToast(bean.getErrstr());
                                        }
                                    }else {
                                        // Every non-zero errno besides 2 gives the same toast. The
                                        // row stays in the list because no re-query runs.
                                        if(Type==0){

                                            showToast(bean.getErrstr_cn());
                                        }else{
                                            showToast(bean.getErrstr());
                                        }

                                    }
                                } else {
                                    // A null parsed reply shows "NO DATA". The list is not
                                    // refreshed.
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
            // Reached only for exceptions thrown before the request is sent. After a failure here
            // the dialog is closed and the row remains.
            dismissProgressDialog();
        }
    }
}
