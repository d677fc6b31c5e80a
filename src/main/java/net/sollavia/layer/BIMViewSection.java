/*
 * Controls the native cube section box: open or close it, choose an interaction mode, reset it,
 * show or hide it, and read its state. CubeSectionMode maps between the enum and native int codes
 * in both directions. getSectionState treats a mode other than Unknown as open and reads
 * visibility through a separate native call.
 */
package net.sollavia.layer;

public final class BIMViewSection {
    private YZModelView m_modelView;

    BIMViewSection(YZModelView modelView) {
        m_modelView = modelView;
    }

    /**
     * Codes 1 to 4 are the interaction modes; 0 is Unknown.
     */
    public enum CubeSectionMode {
        Unknown(0),

        /**
         * 拖动立方体面剖切
         */
        MoveFace(1),

        /**
         * 立方体整体移动
         */
        MoveCube(2),

        /**
         * 立方体旋转
         */
        RotateCube(3),

        /**
         * 立方体缩放
         */
        ScaleCube(4);

        private int value;

        CubeSectionMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Any code other than 1 to 4 maps to Unknown. For example, 3 gives RotateCube and 7 gives
         * Unknown.
         */
        public static CubeSectionMode valueOf(int value) {
            switch (value) {
                case 1:
                    return MoveFace;
                case 2:
                    return MoveCube;
                case 3:
                    return RotateCube;
                case 4:
                    return ScaleCube;
                default:
                    return Unknown;
            }
        }
    }

    /**
     * 开启立方体剖切
     */
    public void openCubeSection() {
        m_modelView.lockRender();
        m_modelView.nativeOpenCubeSection();
        m_modelView.unlockRender();
    }

    /**
     * 关闭立方体剖切
     */
    public void closeCubeSection() {
        m_modelView.lockRender();
        m_modelView.nativeCloseCubeSection();
        m_modelView.unlockRender();
    }

    /**
     * 立方体模式
     *
     * @param mode 立方体模式
     */
    public void setCubeSectionMode(CubeSectionMode mode) {
        m_modelView.lockRender();
        // The mode is sent as its int code, so Unknown sends 0.
        m_modelView.nativeSetCubeSectionMode(mode.value());
        m_modelView.unlockRender();
    }

    /**
     * 立方体重置
     */
    public void resetCubeSection() {
        m_modelView.lockRender();
        m_modelView.nativeResetCubeSection();
        m_modelView.unlockRender();
    }

    /**
     * 显示立方体
     */
    public void showCubeSection() {
        m_modelView.lockRender();
        m_modelView.nativeShowCubeSection();
        m_modelView.unlockRender();
    }

    /**
     * 隐藏立方体
     */
    public void hideCubeSection() {
        m_modelView.lockRender();
        m_modelView.nativeHideCubeSection();
        m_modelView.unlockRender();
    }

    /**
     * Non-static inner class; getSectionState creates each instance as a snapshot.
     */
    public class SectionState {
        public boolean cubeSectionOpened;
        public CubeSectionMode cubeSectionMode;
        public boolean cubeSectionShowed;
    }

    public SectionState getSectionState() {
        SectionState section_state = new BIMViewSection.SectionState();
        section_state.cubeSectionMode = CubeSectionMode.valueOf(m_modelView.nativeGetCubeSectionMode());
        // Openness is inferred from the mode. For example, a native code of 0 gives
        // cubeSectionOpened false.
        section_state.cubeSectionOpened = section_state.cubeSectionMode != CubeSectionMode.Unknown;
        // Visibility is read independently of the mode.
        section_state.cubeSectionShowed = m_modelView.nativeIsCubeSectionShown();
        return section_state;
    }
}
