/*
 * Lets the user draw a signature with a finger on an in-memory bitmap shown in an ImageView, then
 * saves it as a JPEG and uploads it. The submit path runs submitSign, which writes the file and
 * posts a delayed message to MyHandler. The handler rejects an all-white image via
 * CheckTransparentImg; otherwise submitSign_2 uploads the file, imgResultCallBack passes the first
 * returned address to submitPath, and pathResultCallBack stores the new signature path in the
 * cached user info and reloads the preview. Stroke size and color live in fields, so a rebuilt
 * Paint picks them up, and the pencil dialog updates them through the two listener callbacks.
 */
package com.norsavel.cms.jtc.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.api.AutographSubmitApi_0007;
import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.home.fragment.DrawDialogFragment;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UploadApi;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both dialog listener interfaces so DrawDialogFragment can push width and color
 * changes straight into the live paint.
 */
public class AutographScreenActivity extends BaseActivity implements View.OnClickListener,
        DrawDialogFragment.ProgressChangeListener, DrawDialogFragment.ColorChangerListener
        , RadioGroup.OnCheckedChangeListener {

    private RadioButton pencilBtn, eraserBtn;
    private DrawDialogFragment drawDialogFragment;
    private FragmentManager fragmentManager;
    private ImageView imgView;
    private ImageView signImg;
    private MyHandler myHandler;
    /**
     * Path of the last JPEG written by submitSign. MyHandler reads it a second later, so a second
     * submit within that delay would overwrite it before the first file is checked.
     */
    private String signFileName;
    private String msgStr;

    //当前设定的画笔大小
    private int size = 15;
    //当前的画笔颜色
    private int color = Color.BLACK;

    private TextView tv_title_hint;

    //画布,画笔
    private Canvas canvas;
    /**
     * Recreated by setCanvas, so a value set only on this object is lost on a reset. Width and
     * color must also be stored in size and color to survive a reset.
     */
    private Paint paint;
    /**
     * The single drawing surface: canvas draws into it, imgView displays it, and submitSign
     * compresses it to disk.
     */
    private Bitmap baseBitmap;

    /**
     * Deserialized from the "userInfo" preference in initView; it stays null if that read fails.
     */
    private UserInfoBean userInfoBean;

    private AutographSubmitApi_0007 autographSubmitApi;//提交签名URL

    private UploadApi uploadApi;

    /**
     * Starts with an empty path so the field is not null before the first save.
     */
    public AutographScreenActivity() {
        signFileName = "";
    }

    /**
     * Handles the upload result. UploadApi.response yields a DataSuccessBean for a failed upload
     * or a list of stored addresses on success. On success the canvas is reset on the UI thread
     * and only the first address goes to submitPath; an empty list submits nothing. Each failure
     * route dismisses the progress dialog and shows the picture_fail toast.
     */
    private final UploadApi.IMAGEResultBack imgResultCallBack = new UploadApi.IMAGEResultBack() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                Object obj = uploadApi.response(jsonObject);
                if (obj instanceof DataSuccessBean) {
                    dismissProgressDialog();
                    Common.showToast(AutographScreenActivity.this, getString(R.string.picture_fail));
                } else if (obj instanceof List<?>) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CanvasClear();
                            setCanvas();
                            setDrawable();
                        }
                    });
                    List<String> pics = (List<String>) obj;
                    Logger.e("图片上传后返回的地址===", pics.toString());
                    if (pics.size() > 0) {
                        submitPath(pics.get(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                Common.showToast(AutographScreenActivity.this, getString(R.string.picture_fail));
            }
        }

        @Override
        public void OnFail(String errorCode, String errorMsg) {
            dismissProgressDialog();
            Common.showToast(AutographScreenActivity.this, getString(R.string.picture_fail));
        }
    };
    /**
     * Handles the reply to the path submission. Failure shows the generic message followed by the
     * server's error text or error code.
     */
    private final BaseApi.ResultCallBack pathResultCallBack = new BaseApi.ResultCallBack() {
        @Override
        public void onSuccess(final JSONObject jsonObject) {

            try {
                Logger.e("jsonObject", "" + jsonObject);
                final DataSuccessBean dataSuccessBean = autographSubmitApi.response(jsonObject);
                Logger.e("dataSuccessBean to Json", new Gson().toJson(dataSuccessBean));
                if (dataSuccessBean.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The path is set before saving, so the persisted copy and the Glide
                            // URL below both use the new file name.
                            userInfoBean.setSignature_path(dataSuccessBean.getFile_name());
                            dismissProgressDialog();
                            Common.showToast(AutographScreenActivity.this, getResources().getString(R.string.sign_upload_result));
                            try {
                                // The whole UserInfoBean is serialized back into the "userInfo"
                                // preference; a serialization error is only printed and the toast
                                // has already been shown.
                                Preference.saveSysparamsToSp("userInfo", Utils.objectToString(userInfoBean));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            GlideUtils.load(AutographScreenActivity.this, signImg, NetApi.IMG_SHOW_URL + userInfoBean.getSignature_path());
                        }
                    });

                } else {
                    dismissProgressDialog();
                    Common.showToast(AutographScreenActivity.this, getResources().getString(R.string.sign_upload_result_fail));
                    Common.showToast(AutographScreenActivity.this, dataSuccessBean.getErrStr());
                }
            } catch (Exception e) {
                Log.e("error", "yichang:" + e.getMessage());
                dismissProgressDialog();
                Common.showToast(AutographScreenActivity.this, getResources().getString(R.string.sign_upload_result_fail));
            }


        }

        @Override
        public void OnFail(String errorCode, String errorMsg) {
            dismissProgressDialog();
            Common.showToast(AutographScreenActivity.this, getResources().getString(R.string.sign_upload_result_fail));
            Common.showToast(AutographScreenActivity.this, errorCode);
        }
    };

    /**
     * Registers the activity in the application-wide list, and onDestroy removes it again.
     * setCanvas must run after imgView is found, and setDrawable after both radio buttons are
     * found, because each one touches those views.
     */
    @Override
    public void initView() {

        CMSJTCApplication.activityList.add(this);

        /***************标题*******************/
        TextView titleText = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        Button leftButton = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        /*********************************************************************/

        imgView = (ImageView) findViewById(R.id.img_view);
        eraserBtn = (RadioButton) findViewById(R.id.eraser_btn);
        eraserBtn.setOnClickListener(this);
        pencilBtn = (RadioButton) findViewById(R.id.pencil_btn);
        pencilBtn.setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.operator_group);
        Button screenCutBtn = (Button) findViewById(R.id.screen_cut_btn);
        signImg = (ImageView) findViewById(R.id.sign_img);
        tv_title_hint = (TextView) findViewById(R.id.tv_title_hint);


        /*************************************************************************************
         * 初始化
         ***********************************************************************************/
        titleText.setText(getResources().getString(R.string.electronic_signature));
        leftButton.setVisibility(View.VISIBLE);
        setCanvas();
        setDrawable();
        screenCutBtn.setOnClickListener(this);

        try {
            // Any failure reading or deserializing the cached user info is only printed, and the
            // signature preview then stays empty.
            userInfoBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));

            Log.e("图片地址=", NetApi.IMG_SHOW_URL + userInfoBean.getSignature_path());
            GlideUtils.load(this, signImg, NetApi.IMG_SHOW_URL + userInfoBean.getSignature_path());
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawDialogFragment = new DrawDialogFragment();

        fragmentManager = getSupportFragmentManager();

        // The handler keeps only a weak reference to this activity.
        myHandler = new MyHandler(this);
    }

    @Override
    public void initData() {
        //判断语言，设置提示信息
        if (Utils.GetSystemCurrentVersion() == 0) {
            msgStr = getString(R.string.processing);
        } else {
            msgStr = getString(R.string.processing);
        }

        getIntent().getStringExtra("flag");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.augraphview_layout;
    }


    public void onFinish(View v) {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CMSJTCApplication.activityList.remove(this);
    }

    //设置橡皮擦和画笔背景
    private void setDrawable() {
        // Replaces the top drawables of the pencil and eraser buttons. setCompoundDrawables draws
        // each drawable at its own bounds, so the explicit 65×65 pixel box is required.
        Drawable drawable = getResources().getDrawable(R.drawable.pencil_select);
// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 65, 65);
        pencilBtn.setCompoundDrawables(null, drawable, null, null);

// 这一步必须要做,否则不会显示.
        Drawable eraserDrawable = getResources().getDrawable(R.drawable.eraser_select);
        eraserDrawable.setBounds(0, 0, 65, 65);
        eraserBtn.setCompoundDrawables(null, eraserDrawable, null, null);
    }


    /**
     * Builds a fresh white ARGB_8888 bitmap as wide as the screen and Common.dp2px(250, this)
     * pixels tall. It also creates a new canvas on that bitmap and a new Paint from the current
     * size and color, then installs the touch listener. At 4 bytes per pixel, a 1080-pixel-wide,
     * 750-pixel-tall bitmap takes 3,240,000 bytes. Calling it again discards earlier strokes
     * because the old bitmap is replaced.
     */
    private void setCanvas() {
        //获取屏幕的像素
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //创建bitmap
        baseBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, Common.dp2px(250, this), Bitmap.Config.ARGB_8888);
        //创建画布
        canvas = new Canvas(baseBitmap);
        //白色背景
        canvas.drawColor(Color.WHITE);
        //创建画笔
        paint = new Paint();
        paint.setColor(color);
        //抗锯齿
        paint.setAntiAlias(true);
        //设置为描边样式
        paint.setStyle(Paint.Style.STROKE);
        //实例化matrix
        Matrix matrix = new Matrix();
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setStrokeWidth(size);
        //将此图绘制到画布
        canvas.drawBitmap(baseBitmap, matrix, paint);
        // Displays the new bitmap. Strokes are drawn into it directly, so later updates only need
        // to refresh the view.
        imgView.setImageBitmap(baseBitmap);

        //给imgView添加触摸监听器
        imgView.setOnTouchListener(new View.OnTouchListener() {
            //初始的x坐标
            int startX;
            //初始的y坐标
            int startY;

            // Draws the stroke as a chain of straight segments. DOWN stores the start point, and
            // each MOVE draws from the stored point to the current one, then moves the stored
            // point there. For example, DOWN at (10,10) with moves to (14,12) and (20,15) draws
            // two segments joined at (14,12). Returning true for every event keeps the view
            // receiving the rest of the gesture.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录下来y更新的初始坐标
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int endX = (int) event.getX();
                        int endY = (int) event.getY();
                        //手指移动时连线
                        canvas.drawLine(startX, startY, endX, endY, paint);

                        startX = (int) event.getX(); //及时更新开始的坐标，要不画出来的线条会有波折
                        startY = (int) event.getY();

                        // Re-sets the same bitmap so the ImageView redraws with the segment just
                        // added.
                        imgView.setImageBitmap(baseBitmap);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The CLEAR transfer mode sets every pixel of the current bitmap to fully transparent. The
     * null check covers a call made before setCanvas has created a canvas.
     */
    public void CanvasClear() {
        if (canvas != null) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
        }
    }

    /**
     * Pencil opens the size and color dialog seeded with the current values. Eraser rebuilds an
     * empty canvas. The cut button shows the progress dialog before starting submitSign.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pencil_btn:
                /**
                 * 弹出笔时传入当前参数值
                 */
                Bundle bundle = new Bundle();
                bundle.putInt("size", size);
                bundle.putInt("color", color);

                paint.setColor(color);
                drawDialogFragment.setArguments(bundle);
                drawDialogFragment.show(fragmentManager, "");
                // Listeners are attached on each open, so the dialog's changes arrive in
                // progressChange and colorChange.
                drawDialogFragment.setProgressChangeListenr(this);
                drawDialogFragment.setColorChangeListener(this);


                paint.setStrokeWidth(size);
                break;
            case R.id.eraser_btn:
                CanvasClear();
                setCanvas();
                setDrawable();
                break;
            case R.id.screen_cut_btn:
                showProgressDialog(msgStr);
                submitSign();
                break;
        }
    }

    /**
     * Applies the dialog's width to the live paint and stores it, so the next setCanvas keeps the
     * same width.
     */
    @Override
    public void progressChange(int progress) {
        paint.setStrokeWidth(progress);
        size = progress;
    }

    /**
     * Same pattern as progressChange: the field is what a rebuilt Paint reads, and the paint gets
     * the color at once.
     */
    @Override
    public void colorChange(int color) {
        this.color = color;
        paint.setColor(color);
    }

    //提交电子签名
    private void submitSign() {
        //创建文件夹
        File drawableFile = new File(Config.PHOTO_SRC);
        // Creates the photo directory if it does not exist yet.
        if (!drawableFile.exists())
            drawableFile.mkdirs();

        // A millisecond timestamp names each file, so successive submits write separate files.
        signFileName = Config.PHOTO_SRC + "/" + System.currentTimeMillis() + ".jpg";
        Logger.e("signFileName", signFileName);
        File jpgFile = new File(signFileName);
        try {
            OutputStream ou = new FileOutputStream(jpgFile);
            //输出成jpg格式
            baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ou);
            ou.close();
            // The blank check and upload run one second later in MyHandler, which reads the file
            // back from signFileName rather than using baseBitmap. On IOException no message is
            // posted and only the trace is printed.
            myHandler.sendEmptyMessageDelayed(1, 1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the one saved file in a list for UploadApi, creating the API object once and reusing
     * it; the result arrives in imgResultCallBack.
     */
    private void submitSign_2(String signFileName) {
        List<String> paths = new ArrayList<>();
        paths.add(signFileName);
        if (uploadApi == null)
            uploadApi = new UploadApi();
        uploadApi.request(paths, imgResultCallBack);
    }

    /**
     * Sends the uploaded address to the signature endpoint through a lazily created
     * AutographSubmitApi_0007; pathResultCallBack handles the reply.
     */
    private void submitPath(String path) {
        if (autographSubmitApi == null)
            autographSubmitApi = new AutographSubmitApi_0007(this);
        autographSubmitApi.request(path, pathResultCallBack);
    }

    /**
     * Mirrors the pencil and eraser branches of onClick by checked id. Either way, it then
     * reapplies the stored size to the current paint.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.eraser_btn:
                //清除画布,重新绘制
                CanvasClear();
                setCanvas();
                setDrawable();
                break;
            case R.id.pencil_btn:
                /**
                 * 弹出笔时传入当前参数值
                 */
                Bundle bundle = new Bundle();
                bundle.putInt("size", size);
                bundle.putInt("color", color);

                paint.setColor(color);
                drawDialogFragment.setArguments(bundle);
                drawDialogFragment.show(fragmentManager, "");
                drawDialogFragment.setProgressChangeListenr(this);
                drawDialogFragment.setColorChangeListener(this);
                break;
        }

        //设置画笔size
        paint.setStrokeWidth(size);
    }


    /**
     * Handles message 1 posted by submitSign. It decodes the saved JPEG, stops with a hint toast
     * if the image is all white, and otherwise uploads it. Exceptions are only printed.
     */
    class MyHandler extends Handler {
        WeakReference<AutographScreenActivity> menReference;

        public MyHandler(AutographScreenActivity activity) {
            menReference = new WeakReference<AutographScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared reference means the activity has been collected, so the message is
            // dropped.
            if (menReference.get() != null) {
                switch (msg.what) {
                    case 1:
                        try {
                            FileInputStream fis = new FileInputStream(signFileName);
                            Bitmap draw = BitmapFactory.decodeStream(fis);
                            fis.close();
                            if (CheckTransparentImg(draw)) {
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.electronic_signature_save_hint));
                            } else {
                                submitSign_2(signFileName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    //判断图片是否全为白色(未签名)
    public static boolean CheckTransparentImg(Bitmap bitmap) {
        // Counts rows that hold at least one pixel other than -1, the int value of opaque white
        // 0xFFFFFFFF. The inner loop breaks at the first such pixel because only zero versus
        // non-zero matters. A signature touching 40 rows gives 40 and returns false; an untouched
        // canvas gives 0 and returns true.
        int count = 0;
        Logger.e("inAll", bitmap.getWidth() * bitmap.getHeight() + "");

        //统计含有非白色像素的行数
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != -1) {
                    count++;
                    break;
                }
            }
        }
        Logger.e("intCount", count + "");
        return count == 0;
    }
}
