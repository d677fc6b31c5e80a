/*
 * Exposes native measuring through the shared YZModelView: open or close it, choose a type, end
 * the current measurement, and read the state back. The constructor loads a default font from the
 * app's assets. Results are delivered through a MeasureCallback kept in the view's measureCallback
 * field, not in this class. Measure state is derived entirely from the native type code, where
 * Unknown means closed.
 */
package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;

public final class BIMViewMeasure {

    /**
     * Asset name relative to the assets root, handed to the native font loader.
     */
    static final String DEFAULT_FONT = "arial.ttf";

    private YZModelView m_view;

    BIMViewMeasure(final YZModelView view) {
        m_view = view;

        // The font is set during construction; setDefaultMeasureFont does nothing when the view
        // has no Context.
        this.setDefaultMeasureFont();
    }

    /**
     * 开启测量
     */
    public void openMeasure() {
        m_view.lockRender();
        m_view.nativeOpenMeasure();
        m_view.unlockRender();
    }

    /**
     * 关闭测量
     */
    public void closeMeasure() {
        m_view.lockRender();
        m_view.nativeCloseMeasure();
        m_view.unlockRender();
    }

    /**
     * 设置测量类型
     *
     * @param type 测量类型
     * @see MeasureType
     */
    public void setMeasureType(MeasureType type) {
        m_view.lockRender();
        // The enum is sent as its int code via value(), so passing Unknown sends 0.
        m_view.nativeSetMeasureType(type.value());
        m_view.unlockRender();
    }


    public interface MeasureCallback {
        /**
         * 点测量事件
         *
         * @param point1_world 点1世界坐标
         * @param point2_world 点2世界坐标
         * @param distance     点1与点2 世界坐标系 两点间距离
         */
        void onPointMeasureFinished(BIMPoint3d point1_world, BIMPoint3d point2_world, float distance);

        void onSurfaceMeasureFinished(BIMPoint3d point1_world, BIMPoint3d point2_world, float distance);

        void onSurfaceToSurfaceFailed();

        /**
         * 距离测量事件
         *
         * @param start        起点世界坐标系
         * @param end          终点世界坐标系
         * @param line_length  起点到终点的距离
         */
        void onDistanceMeasureFinished(BIMPoint3d start, BIMPoint3d end, float line_length);

        void onClearDistanceFailed();

    }

    /**
     * 设置测量回调
     *
     * @param measureCallback 测量回调
     */
    public void setMeasureCallback(MeasureCallback measureCallback) {
        // Only stores the reference on the view and replaces any earlier one; null is stored as
        // given.
        m_view.measureCallback = measureCallback;
    }


    public enum MeasureType {
        Unknown(0),
        /**
         * 点测量
         */
        Point(1),
        /**
         * 距离测量
         */
        Distance(2),
        /**
         * 面积测量
         */
        Surface(3);

        private int value;

        MeasureType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Reverse of value(). Any code outside 1 to 3, including 0 and negative numbers, maps to
         * Unknown; for example, 2 gives Distance.
         */
        public static MeasureType valueOf(int value) {
            switch (value) {
                case 1:
                    return Point;
                case 2:
                    return Distance;
                case 3:
                    return Surface;
                default:
                    return Unknown;
            }
        }
    }

    public class MeasureState {
        public boolean measureOpened;
        public MeasureType measureType;
    }

    /**
     * Package-private; it ends the current measurement under the render lock.
     */
    void finishMeasure() {
        m_view.lockRender();
        m_view.nativeEndMeasure();
        m_view.unlockRender();
    }

    public MeasureState getMeasureState() {
        MeasureState measure_state = new MeasureState();
        measure_state.measureType = MeasureType.valueOf(m_view.nativeGetMeasureType());
        // Any type other than Unknown counts as open. For example, a native code of 0 yields
        // measureOpened false.
        measure_state.measureOpened = measure_state.measureType != MeasureType.Unknown;
        return measure_state;
    }

    void setDefaultMeasureFont() {
        Context contex = m_view.getContex();
        if (contex == null) {
            return;
        }
        AssetManager asset_manager = contex.getAssets();
        m_view.nativeSetFontTypeFromAssets(asset_manager, DEFAULT_FONT);
    }
}
