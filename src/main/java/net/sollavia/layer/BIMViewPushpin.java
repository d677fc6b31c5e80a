/*
 * Creates and manages pushpin markers on the shared YZModelView. PushpinInfo is a mutable,
 * chainable holder for size, image name, colour and text settings. createPushpin unpacks its
 * fields into one view call. The other methods show, hide, expand, revert, locate or delete pins
 * by string ID, most of them under the render lock. addImage registers image bytes under a name on
 * the view. Click events go to a PushpinCallback stored in the view's pushpinCallBack field.
 */
package net.sollavia.layer;

import java.util.List;

public final class BIMViewPushpin {

    private YZModelView m_modelView;

    /**
     * All fields are public and mutable. Each setter returns this, so calls chain, and a reused
     * instance keeps earlier settings.
     */
    public static class PushpinInfo {
        public float mWidth;
        public float mHeight;
        public String mImageName;
        public int mPushpinColor;
        public String mTextStr;
        public int mTextColor;
        public float mTextPosInitX;
        public float mTextPosInitY;

        /**
         * 构造默认大头针
         *
         * @return 默认大头针信息
         */
        public static PushpinInfo build() {
            // A bare new PushpinInfo() leaves the strings null and the numbers zero, so start from
            // this chain for a fully filled object.
            return new PushpinInfo().size(50, 50).img("").color(0xFF00FFFF).text("", 0xFFFFFFFF, 0.5f, 0.5f); // 默认无图片
        }

        /**
         * 设置大头针大小
         *
         * @param width  大头针宽度
         * @param height 大头针高度
         * @return 操作后的大头针对象
         */
        public PushpinInfo size(float width, float height) {
            // No validation is done; zero or negative sizes are stored as given.
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * 添加大头针图片
         *
         * @param img_name 图片名字
         * @return 操作后的大头针对象
         */
        public PushpinInfo img(String img_name) {
            // Only the name is stored; the image bytes are registered separately through addImage.
            mImageName = img_name;
            return this;
        }

        /**
         * 大头针着色
         *
         * @param color 颜色
         * @return 操作后的大头针对象
         */
        public PushpinInfo color(int color) {
            mPushpinColor = color;
            return this;
        }

        /**
         * 大头针添加文字
         *
         * @param text         大头针文字
         * @param textColor    文字颜色
         * @param textPosInitX 文字位置X
         * @param textPosInitY 文字位置Y
         * @return 操作后的大头针对象
         */
        public PushpinInfo text(String text, int textColor, float textPosInitX, float textPosInitY) {
            // Both text positions are stored as given; build() uses 0.5f for each.
            mTextStr = text;
            mTextColor = textColor;
            mTextPosInitX = textPosInitX;
            mTextPosInitY = textPosInitY;
            return this;
        }


    }


    BIMViewPushpin(YZModelView modelView) {
        m_modelView = modelView;
    }

    public interface PushpinCallback {
        /**
         * 单击大头针
         *
         * @param screen_x   点击屏幕坐标X
         * @param screen_y   点击屏幕坐标Y
         * @param pushpin_id 点击大头针ID
         */
        void onPickPushpin(float screen_x, float screen_y, String pushpin_id);
    }

    /**
     * 开启大头针
     */
    public void openPushpin() {
        m_modelView.lockRender();
        m_modelView.nativeOpenPushpin();
        m_modelView.unlockRender();
    }

    /**
     * 关闭大头针
     */
    public void closePushpin() {
        m_modelView.lockRender();
        m_modelView.nativeClosePushpin();
        m_modelView.unlockRender();
    }

    /**
     * 设置大头针点击事件回调
     *
     * @param pushpinCallBack 回调函数
     */
    public void setPushpinCallback(PushpinCallback pushpinCallBack) {
        // Stored on the view, which invokes the callback; a later call replaces the earlier one.
        m_modelView.pushpinCallBack = pushpinCallBack;
    }

    /**
     * 添加外部大头针资源
     *
     * @param image_name   大头针图片名称
     * @param image_buffer 大头针图片内容
     */
    public void addImage(String image_name, byte[] image_buffer) {
        // Unlike most methods here, this is not wrapped in the render lock.
        m_modelView.addPushpinImage(image_name, image_buffer);
    }

    /**
     * 绘制大头针
     *
     * @param pushpin_id       大头针ID
     * @param pushpin_entities 依附构件集合
     * @param pushpin_info     大头针信息
     */
    public void createPushpin(String pushpin_id, List<String> pushpin_entities, final PushpinInfo pushpin_info) {
        m_modelView.lockRender();
        // Fields are passed positionally, with colour before image name. pushpin_info must be
        // non-null, because its fields are read directly.
        m_modelView.addPushpinWithInfo(pushpin_id, pushpin_entities, pushpin_info.mWidth, pushpin_info.mHeight, pushpin_info.mPushpinColor, pushpin_info.mImageName, pushpin_info.mTextStr, pushpin_info.mTextColor, pushpin_info.mTextPosInitX, pushpin_info.mTextPosInitY);
        m_modelView.unlockRender();
    }

    /**
     * 显示大头针
     *
     * @param pushpin_id 大头针ID
     */
    public void showPushpin(String pushpin_id) {
        m_modelView.lockRender();
        // Show and hide share one native call; the boolean selects visibility.
        m_modelView.nativeShowOrHidePushpin(pushpin_id, true);
        m_modelView.unlockRender();
    }

    /**
     * 隐藏大头针
     *
     * @param pushpin_id 大头针ID
     */
    public void hidePushpin(String pushpin_id) {
        m_modelView.lockRender();
        m_modelView.nativeShowOrHidePushpin(pushpin_id, false);
        m_modelView.unlockRender();
    }

    /**
     * 显示所有大头针
     */
    public void showAllPushpin() {
        m_modelView.lockRender();
        // Same shared call applied to every pin; true shows them all.
        m_modelView.nativeShowOrHideAllPushPin(true);
        m_modelView.unlockRender();
    }

    /**
     * 隐藏所有大头针
     */
    public void hideAllPushpin() {
        m_modelView.lockRender();
        m_modelView.nativeShowOrHideAllPushPin(false);
        m_modelView.unlockRender();
    }

    /**
     * 展开大头针
     *
     * @param pushpin_id 大头针ID
     */
    public void expandPushpin(String pushpin_id) {
        m_modelView.lockRender();
        m_modelView.expandPushpin(pushpin_id);
        m_modelView.unlockRender();
    }

    /**
     * 设置展开倍数
     *
     * @param expand_ratio 展开倍数系数
     */
    public void setExpandRatio(float expand_ratio) {
        // The ratio goes to the view without taking the render lock and without any range check.
        m_modelView.setExpandRatio(expand_ratio);
    }

    /**
     * 还原大头针
     *
     * @param pushpin_id 大头针ID
     */
    public void revertPushpin(String pushpin_id) {
        m_modelView.lockRender();
        // Uses the same lock bracket as expandPushpin.
        m_modelView.revertPushpin(pushpin_id);
        m_modelView.unlockRender();
    }

    /**
     * 按照Pushpin_id查找Pushpin并定位
     *
     * @param pushpin_id 大头针ID
     */
    public void locatePushpin(String pushpin_id) {
        m_modelView.lockRender();
        m_modelView.locatePushpin(pushpin_id);
        m_modelView.unlockRender();
    }


    /**
     * 删除指定Pushpin
     *
     * @param pushpin_id 大头针ID
     */
    public void deletePushpin(String pushpin_id) {
        m_modelView.lockRender();
        m_modelView.deletePushpin(pushpin_id);
        m_modelView.unlockRender();
    }

    /**
     * 删除所有大头针
     */
    public void deleteAllPushpin() {

        m_modelView.lockRender();
        // Deleting every pin goes through the view's clearAllPushpin.
        m_modelView.clearAllPushpin();
        m_modelView.unlockRender();
    }

    /**
     * 设置文字的size
     *
     * @param size 字体大小
     */
    public void setFontSize(float size) {
        m_modelView.lockRender();
        // The size is passed as given under the render lock.
        m_modelView.setFontSize(size);
        m_modelView.unlockRender();
    }
}
