/*
 * Connects a BIMGLSurfaceView to a YZModelView and exposes roaming, setting, control, measure,
 * section, assist and pushpin controllers that all share that one model view. bindBIMData attaches
 * a BIMData's model data and rebuilds the display tree. bindGLSurfaceView moves rendering to
 * another surface. Changes to native view state are made between lockRender and unlockRender.
 * Listeners registered with addViewCallback receive CallbackType events. saveViewState and
 * loadViewState write and restore view state as bytes, and loadViewState then re-sends the four
 * state events. screenShot reads the rendered frame from GL, turns it into a JPEG file and reports
 * through a callback.
 */
package net.sollavia.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

/**
 * 显示视图
 *
 */

public final class BIMView {

    /**
     * Held weakly, so this object does not keep the surface view alive. Every use checks get() for
     * null first, and a cleared reference makes screenShot do nothing.
     */
    private WeakReference<BIMGLSurfaceView> m_surfaceViewRef;
    private YZModelView    m_modelView;

    private BIMData m_bimData;

    private BIMViewRoaming m_camera;
    private BIMViewSetting m_setting;
    private BIMViewControl m_control;
    private BIMViewMeasure m_measure;
    private BIMViewSection m_section;
    private BIMViewAssist  m_assist;
    private BIMViewPushpin m_pushPin;

    /**
     * Event codes sent to ViewCallback. valueOf turns any code without a constant, and also 0,
     * into Unknown.
     */
    public enum CallbackType {
        Unknown(0),

        /**
         * 拾取事件
         */
        RoamingSinglePicked(1),
        HighlightChanged(2),
        DisplayTreeCreated(3),
        DisplayTreeUpdated(4),

        RoamingState(25),

        SectionState(50),

        AssistState(70),

        MeasureState(90);

        private int value;

        CallbackType(int nType) {
            value = nType;
        }

        public static CallbackType valueOf(int value) {
            switch (value) {
                case 1:
                    return RoamingSinglePicked;
                case 2:
                    return HighlightChanged;
                case 3:
                    return DisplayTreeCreated;
                case 4:
                    return DisplayTreeUpdated;
                case 25:
                    return RoamingState;
                case 50:
                    return SectionState;
                case 70:
                    return AssistState;
                case 90:
                    return MeasureState;
                default:
                    break;
            }
            return Unknown;
        }
    }

    /**
     * 保存视口状态枚举
     */
    public enum ViewStateType {
        /**
         * Single bits that can be OR'ed together. All is 0x0F, the OR of the four bits.
         */
        Default(0),
        Control(0x01),
        Roaming(0x02),
        Section(0x04),
        Measure(0x08),
        All(0x0F);

        private int value;

        ViewStateType(int nType) {
            value = nType;
        }

        public int value() {
            return value;
        }

        /**
         * Only single bits and 0x0F are recognised. A combination such as 0x03 (Control and
         * Roaming) gives Default.
         */
        public static ViewStateType valueOf(int value) {
            switch (value) {
                case 0x00:
                    return Default;
                case 0x01:
                    return Control;
                case 0x02:
                    return Roaming;
                case 0x04:
                    return Section;
                case 0x08:
                    return Measure;
                case 0x0F:
                    return All;
                default:
                    break;
            }
            return Default;
        }
    }

    /**
     * 视图回调
     */
    public interface ViewCallback {
        void onViewCallback(CallbackType type, Object arg);
    }

    /**
     * 添加一个视图回调
     * @param key 要添加视图回调的key值
     * @param callback 视图回调实例
     */
    public void addViewCallback(String key, ViewCallback callback) {
        // Callbacks are stored in the model view under a key. The same key is used to remove one
        // later.
        m_modelView.addCallback(key, callback);
    }

    /**
     * 移除一个视图回调
     * @param key 要移除视图回调的key值
     */
    void remmoveViewCallback(String key) {
        m_modelView.removeCallback(key);
    }

    /**
     * 清空所有视图回调
     */
    void clearViewCallback() {
        m_modelView.clearCallback();
    }

    public BIMView(Context context, BIMGLSurfaceView surfaceView) {

        m_surfaceViewRef = new WeakReference<>(surfaceView);
        m_modelView = new YZModelView(m_surfaceViewRef, context);
        // Binds the surface view to this object only if the surface view has not already been
        // collected.
        if (m_surfaceViewRef.get() != null)
            m_surfaceViewRef.get().bindBIMView(new WeakReference<>(this));

        // All seven controllers wrap the same m_modelView, so a change made through one is seen by
        // the others.
        m_camera = new BIMViewRoaming(m_modelView);

        m_setting = new BIMViewSetting(m_modelView);

        m_control = new BIMViewControl(m_modelView);

        m_measure = new BIMViewMeasure(m_modelView);

        m_section = new BIMViewSection(m_modelView);

        m_assist = new BIMViewAssist(m_modelView);

        m_pushPin = new BIMViewPushpin(m_modelView);
    }

    /**
     * 绑定BIMData, 同一个BIMView实例在不同的时刻可以绑定不同的BIMData视图
     *                不同视图View之间切换不需要解绑定BIMData，上一个视图中的数据可以在另一个视图中直接显示
     * @param BIMData 要绑定的BIMData实例
     */
    public void bindBIMData(BIMData BIMData) {
        m_bimData = BIMData;
        // Passing null unbinds the current data. In both cases the display tree is rebuilt
        // afterwards to match.
        if (m_bimData != null) {
            m_modelView.bindData(m_bimData.getModelData());
        } else {
            m_modelView.bindData(null);
        }
        m_modelView.treeManager().createBIMTree();
    }

    /**
     * 数据/视图分离时，切换GLSurfaceView所需绑定的视图View
     * @param surfaceView 要绑定的GLSurfaceView
     */
    void bindGLSurfaceView(BIMGLSurfaceView surfaceView) {
        // The old surface view is given an empty reference under the render lock, so it loses this
        // object before the new surface view is bound.
        if (m_surfaceViewRef.get() != null) {
            m_modelView.lockRender();
            m_surfaceViewRef.get().bindBIMView(new WeakReference<BIMView>(null));
            m_modelView.unlockRender();
        }

        m_surfaceViewRef = new WeakReference<>(surfaceView);
        if (m_surfaceViewRef.get() != null) {
            m_modelView.lockRender();
            m_surfaceViewRef.get().bindBIMView(new WeakReference<>(this));
            // The native viewport is resized to the new surface's display size before the lock is
            // released. A frame is requested only after unlocking.
            Point frmSize = m_surfaceViewRef.get().getDisplaySize();
            m_modelView.nativeResize(frmSize.x, frmSize.y);
            m_modelView.unlockRender();

            m_modelView.requestFrame();
        }
    }

    /**
     * 视图漫游
     * @return 返回BIMViewRoaming实例
     */
    public BIMViewRoaming viewRoaming() {
        return m_camera;
    }

    /**
     * 视图拆图
     * @return 返回BIMViewSection实例
     */
    public BIMViewSection viewSection() {
        return m_section;
    }

    /**
     * 视图控制
     * @return BIMViewControl实例
     */
    public BIMViewControl viewControl() {
        return m_control;
    }

    /**
     * 视图设置
     * @return 返回BIMViewSetting实例
     */
    public BIMViewSetting viewSetting() {
        return m_setting;
    }

    /**
     * 视图量测
     * @return 返回BIMViewMeasure实例
     */
    public BIMViewMeasure viewMeasure() {
        return m_measure;
    }

    /**
     * 视图辅助
     * @return 返回BIMViewAssist实例
     */
    public BIMViewAssist viewAssist() {
        return m_assist;
    }

    /**
     * 视图图钉
     * @return 返回BIMViewPushpin实例
     */
    public BIMViewPushpin viewPushpin() {
        return m_pushPin;
    }

    /**
     * 保存当前视口状态
     * @param states 状态枚举数组
     * @return 返回byte数组
     */
    public byte[] saveViewState(ViewStateType... states) {
        // For example, Roaming and Section give 0x02 | 0x04 = 0x06. With no arguments, 0 is sent,
        // the same value as Default.
        int value = 0;
        for (ViewStateType type : states) {
            value |= type.value();
        }
        return m_modelView.nativeSaveViewState(value);
    }

    /**
     * 加载视口状态
     * @param data byte数组
     */
    public void loadViewState(byte[] data) {
        m_modelView.lockRender();
        m_modelView.nativeLoadViewState(data);
        m_modelView.unlockRender();

        // After the state is loaded, the tree is rebuilt and the four state callbacks are sent
        // with the restored values, so listeners show the loaded state rather than the old one.
        m_modelView.treeManager().createBIMTree();

        m_modelView.runCallback(CallbackType.RoamingState, viewRoaming().getRoamingState());
        m_modelView.runCallback(CallbackType.SectionState, viewSection().getSectionState());
        m_modelView.runCallback(CallbackType.MeasureState, viewMeasure().getMeasureState());
        m_modelView.runCallback(CallbackType.AssistState, viewAssist().getAssistState());
    }

    /**
     * 截屏返回回调（异步）
     */
    public interface ScreenShotCallback {
        /**
         * 截屏成功
         * @param isShare 成功后是否分享
         * @param path 获取图片的文件路径
         */
        void onScreenShotSuccess(boolean isShare, String path);

        /**
         * 截屏失败
         */
        void onScreenShotError();
    }

    /**
     * 获取当前截屏
     * @param isShare 成功后是否用于分享
     * @param path 获取图片的文件路径
     * @param shotCallback 截屏回调函数
     */
    public void screenShot(final boolean isShare, final String path, final ScreenShotCallback shotCallback) {
        // With no callback there is nowhere to report a result, so nothing is read or written.
        if (shotCallback == null) {
            return ;
        }

        // If the surface view is gone, nothing is queued and no callback fires.
        if (m_surfaceViewRef.get() != null) {

            // glReadPixels reads from the current GL context, so the work is queued through the
            // surface view rather than run on the caller's thread. Callbacks fire from wherever
            // that queue runs.
            m_surfaceViewRef.get().queueEndEvent(new Runnable() {
                @Override
                public void run() {
                    BIMGLSurfaceView view = m_surfaceViewRef.get();
                    int w = view.getWidth();
                    int h = view.getHeight();
                    // Sizes come from the surface view's current width and height. For example,
                    // 1080 by 1920 gives 2073600 ints for each array.
                    int bitmapSize = w * h;
                    int pixelsBuffer[] = new int[bitmapSize];
                    int pixels[] = new int[bitmapSize];
                    IntBuffer pixelsBufferInt = IntBuffer.wrap(pixelsBuffer);
                    pixelsBufferInt.position(0);
                    GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE, pixelsBufferInt);

                    // A read where every pixel matches the value checkBuffer tests for is reported
                    // as an error before any bitmap or file is made.
                    if (!checkBuffer(pixelsBufferInt)) {
                        shotCallback.onScreenShotError();
                        return;
                    }

                    // 将OpenGL的颜色模式转为Bitmap的颜色模式
                    int offset1, offset2;
                    for (int i = 0; i < h; i++) {

                        for (int j = 0; j < w; j++) {

                            offset1 = i * w + j;

                            // GL returns rows starting at the bottom, so row i is written to row h
                            // - i - 1. With h = 4, row 0 goes to row 3.
                            offset2 = (h - i - 1)*w + j;
                            int texturePixel = pixelsBuffer[offset1];
                            // Swaps the lowest byte and the third byte and keeps the other two.
                            // For example, 0x11223344 becomes 0x11443322.
                            int blue = (texturePixel >> 16) & 0xff;
                            int red = (texturePixel << 16) & 0x00ff0000;
                            int pixel = (texturePixel & 0xff00ff00 | red | blue);
                            pixels[offset2] = pixel;
                        }
                    }
                    Bitmap baBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                    baBitmap.copyPixelsFromBuffer(pixelsBufferInt);

                    // 用于数据保存，具备显示功能（配合ImageView等控件）
                    Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);

                    // JPEG压缩，降低质量，便于分享
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 40 of 100 keeps the file small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    byte[] jpgData = baos.toByteArray();
                    ByteArrayInputStream bais = new ByteArrayInputStream(jpgData);

                    // The time in milliseconds makes a new name each time, so earlier shots in the
                    // same directory are not overwritten.
                    String fileName = "temp_" + System.currentTimeMillis() + ".jpeg";
                    FileOutputStream fos = null;
                    try {
                        File file = new File(path, fileName);
                        fos = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int len;
                        // Copies the JPEG bytes to the file in 1024-byte chunks until read returns
                        // -1 at the end of the data.
                        while ((len = bais.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                        bais.close();
                        fos.close();
                        bitmap.recycle();

                        // Success is reported only after the file is written. If writing throws,
                        // the exception is printed and the error callback fires.
                        shotCallback.onScreenShotSuccess(isShare, file.getAbsolutePath());
                    } catch (Exception e) {
                        // Any failure while creating or writing the file, including a missing or
                        // unwritable directory, sends the error callback instead of the success
                        // callback.
                        e.printStackTrace();
                        shotCallback.onScreenShotError();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                        // Recycles the bitmap on the exception path. After a successful write it
                        // is already recycled, so the check prevents a second recycle.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }

            });
        }
    }

    /**
     * 释放当前视图
     */
    public void destroy() {
        // The view core is destroyed under the render lock, in the same way the other native
        // changes are made.
        m_modelView.lockRender();
        m_modelView.destructViewCore();
        m_modelView.unlockRender();
    }

    protected YZModelView getModelView() {
        return m_modelView;
    }

    // 全部像素为不透明黑色时视为截屏失败
    private static boolean checkBuffer(IntBuffer pixelsBufferInt) {
        // Returns false for a null or empty buffer. Otherwise it scans from index 0 and stops at
        // the first pixel that differs. For example, three pixels that all match give offsetNum 3,
        // equal to the limit, so the result is false. A match at index 0 followed by a difference
        // at index 1 gives true.
        boolean result = false;
        if (pixelsBufferInt != null && pixelsBufferInt.limit() != 0) {
            int offsetNum = 0;
            int offsetLimit = pixelsBufferInt.limit();
            for (int i = offsetNum; i < offsetLimit && pixelsBufferInt.get(i) == -16777216; i++) {
                offsetNum++;
            }
            if (offsetNum != offsetLimit) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void finalize() {
    }
}
