/*
 * Wraps the native axis-grid, navigation-pointer and minimap calls of the shared YZModelView.
 * Every state-changing method runs its single native call between lockRender and unlockRender. The
 * constructor picks a language-specific set of seven TGA asset paths under one folder and hands
 * them, with the app's AssetManager, to the native navigation-assist initializer. getAssistState
 * reads two native flags into a new snapshot object.
 */
package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;

public final class BIMViewAssist {

    /**
     * Folder prefix for the cube textures. Each face path below starts with '/', so concatenation
     * gives a full asset path such as "SixCube/front.tga".
     */
    static final String DEFAULT_CUBE = "SixCube";
    /**
     * The ZH set is used for any language other than English, because initResource takes it in its
     * default branch.
     */
    static final String ZH_FRONT = "/front.tga";
    static final String ZH_BACK = "/back.tga";
    static final String ZH_TOP = "/top.tga";
    static final String ZH_BOTTOM = "/bottom.tga";
    static final String ZH_LEFT = "/left.tga";
    static final String ZH_RIGHT = "/right.tga";
    static final String ZH_COMPASS = "/compass_plate01.tga";
    /**
     * The EN set is chosen only when YZModelTool.getLanguageType() returns Language_English.
     */
    static final String EN_FRONT = "/front_en.tga";
    static final String EN_BACK = "/back_en.tga";
    static final String EN_TOP = "/top_en.tga";
    static final String EN_BOTTOM = "/bottom_en.tga";
    static final String EN_LEFT = "/left_en.tga";
    static final String EN_RIGHT = "/right_en.tga";
    static final String EN_COMPASS = "/compass_plate_en01.tga";

    /**
     * Every call in this class goes through this view; it is set once in the constructor.
     */
    private YZModelView m_modelView;

    BIMViewAssist(YZModelView modelView) {
        m_modelView = modelView;
        // Textures are initialised during construction, so they are in place before any method of
        // this object can be called.
        this.initResource();
    }

    /**
     * 显示所有轴网
     */
    public void showAllAxisgrids() {
        // The view's render lock is held for exactly the duration of the native call and released
        // right after it.
        m_modelView.lockRender();
        m_modelView.nativeShowEachAxisGrids();
        m_modelView.unlockRender();
    }

    /**
     * 隐藏所有轴网
     */
    public void hideAllAxisgrids() {

        m_modelView.lockRender();
        m_modelView.nativeHideEachAxisgrids();
        m_modelView.unlockRender();
    }

    /**
     * 显示指定轴网
     *
     * @param name 轴网名称
     * @return {@code true}: 操作成功<br>{@code false}: 操作失败
     */
    public boolean showAxisgrids(String name) {
        m_modelView.lockRender();
        // The native result is captured while the lock is held and returned only after unlocking.
        boolean ok = m_modelView.nativeShowAxisgrids(name);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 隐藏指定轴网
     *
     * @param name 轴网名称
     * @return {@code true}: 操作成功<br>{@code false}: 操作失败
     */
    public boolean hideAxisgrids(String name) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeHideAxisgrids(name);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 打开导引指针
     */
    public void openNavigateAssist() {
        m_modelView.lockRender();
        m_modelView.nativeOpenNavigateAssist();
        m_modelView.unlockRender();
    }

    /**
     * 关闭导引指针
     */
    public void closeNavigateAssist() {
        m_modelView.lockRender();
        m_modelView.nativeCloseNavigateAssist();
        m_modelView.unlockRender();
    }

    /**
     * 设置导引指针布局位置
     *
     * @param align   对齐方式
     * @param xOffset 水平偏移量
     * @param yOffset 垂直偏移量
     */
    public void placeNavigateAssist(int align, int xOffset, int yOffset) {
        m_modelView.lockRender();
        // align and both offsets go to native code unchanged; no range checks are made here.
        m_modelView.nativePlaceNavigateAssist(align, xOffset, yOffset);
        m_modelView.unlockRender();
    }

    /**
     * 打开鹰眼图
     */
    public void openMinimapAssist() {
        m_modelView.lockRender();
        m_modelView.nativeOpenMinimap();
        m_modelView.unlockRender();
    }

    /**
     * 关闭鹰眼图
     */
    public void closeMinimapAssist() {
        m_modelView.lockRender();
        m_modelView.nativeCloseMinimap();
        m_modelView.unlockRender();
    }

    /**
     * 设置鹰眼图大小和布局
     *
     * @param size         尺寸大小
     * @param align        对齐方式
     * @param left_offset  左偏移量
     * @param bottom_offset 下偏移量
     */
    public void placeMinimapAssist(int size, int align, int left_offset, int bottom_offset) {
        m_modelView.lockRender();
        // Arguments are passed in the order size, align, left offset, bottom offset.
        m_modelView.nativePlaceMinimap(size, align, left_offset, bottom_offset);
        m_modelView.unlockRender();
    }

    /**
     * 设置鹰眼图放大
     */
    public void zoomInMinimap() {
        m_modelView.lockRender();
        m_modelView.nativeZoomInMinimap();
        m_modelView.unlockRender();
    }

    /**
     * 设置鹰眼图缩小
     */
    public void zoomOutMinimap() {
        m_modelView.lockRender();
        m_modelView.nativeZoomOutMinimap();
        m_modelView.unlockRender();
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BIMViewAssist;
     * getAssistState creates them.
     */
    public class AssistState {
        public boolean navigateAssistOpened;
        public boolean minimapOpened;
    }

    public AssistState getAssistState() {
        // Reads both flags without taking the render lock, unlike the setters. The returned object
        // is a snapshot and is not updated later.
        AssistState assist_mode = new BIMViewAssist.AssistState();
        assist_mode.navigateAssistOpened = m_modelView.nativeIsNaivgateAssistOpened();
        assist_mode.minimapOpened = m_modelView.nativeIsMinimapOpened();
        return assist_mode;
    }

    private void initResource() {
        String front, back, top, bottom, left, right, compass;
        // Slot order is front, back, top, bottom, left, right, compass. This matches the parameter
        // order of nativeInitNavigateAssistRes.
        String[] m_resources = new String[7];
        // Example: with English, m_resources[0] becomes "SixCube/front_en.tga". With any other
        // language it becomes "SixCube/front.tga".
        switch (YZModelTool.getLanguageType()) {
            case Language_English:
                front = EN_FRONT;
                back = EN_BACK;
                top = EN_TOP;
                bottom = EN_BOTTOM;
                left = EN_LEFT;
                right = EN_RIGHT;
                compass = EN_COMPASS;
                m_resources[0] = DEFAULT_CUBE + front;
                m_resources[1] = DEFAULT_CUBE + back;
                m_resources[2] = DEFAULT_CUBE + top;
                m_resources[3] = DEFAULT_CUBE + bottom;
                m_resources[4] = DEFAULT_CUBE + left;
                m_resources[5] = DEFAULT_CUBE + right;
                m_resources[6] = DEFAULT_CUBE + compass;
                break;
            default:
                front = ZH_FRONT;
                back = ZH_BACK;
                top = ZH_TOP;
                bottom = ZH_BOTTOM;
                left = ZH_LEFT;
                right = ZH_RIGHT;
                compass = ZH_COMPASS;
                m_resources[0] = DEFAULT_CUBE + front;
                m_resources[1] = DEFAULT_CUBE + back;
                m_resources[2] = DEFAULT_CUBE + top;
                m_resources[3] = DEFAULT_CUBE + bottom;
                m_resources[4] = DEFAULT_CUBE + left;
                m_resources[5] = DEFAULT_CUBE + right;
                m_resources[6] = DEFAULT_CUBE + compass;
                break;
        }

        Context contex = m_modelView.getContex();
        // Without a Context there is no AssetManager, so the method returns before the native
        // initialiser runs and no textures are loaded by this path.
        if (contex == null) {
            return;
        }

        AssetManager assertManager = contex.getAssets();
        // The seven paths are passed by position, so reordering the array changes which face
        // receives which image.
        m_modelView.nativeInitNavigateAssistRes(assertManager, m_resources[0], m_resources[1], m_resources[2], m_resources[3], m_resources[4],
                m_resources[5], m_resources[6]);
    }

}
