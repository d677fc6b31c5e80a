/*
 * Drives camera and walking controls on the shared YZModelView: home position, orthographic
 * projection, locating the selection, person roaming with gravity, collision and speed, joystick
 * panel placement, and selection queries. The constructor registers the native single-pick
 * callback and loads person resources from assets. Some setters take the render lock, others call
 * native and then requestFrame, and two call native alone. getRoamingState gathers six native
 * reads into a new snapshot.
 */
package net.sollavia.layer;

import java.util.List;

public final class BIMViewRoaming {

    private YZModelView m_modelView;

    BIMViewRoaming(YZModelView modelView) {
        m_modelView = modelView;

        // The pick callback is initialised before the person resources are loaded.
        m_modelView.nativeInitSinglePickCallBack();
        // getContex() is dereferenced with no null check, so the view must already have a Context
        // when this object is built.
        m_modelView.nativeInitPersonResource(m_modelView.getContex().getAssets());
    }

    /**
     * 回正
     */
    public void revertHomePosition() {
        m_modelView.lockRender();
        m_modelView.nativeRevertHomePosition();
        m_modelView.unlockRender();
    }

    /**
     * 切换投影模型
     */
    public void isOrthogonalModeOpened(boolean is_orthogonal) {
        // true selects orthogonal projection and false the other mode; the state is read back
        // through nativeGetOrthogonal.
        m_modelView.lockRender();
        m_modelView.nativeSetAsOrthogonal(is_orthogonal);
        m_modelView.unlockRender();
    }

    /**
     * 视角定位选定构件
     */
    public void locateSelectEntities() {
        // No render lock here; a frame is requested after the native call.
        m_modelView.nativeLocateSelectResult();
        m_modelView.requestFrame();
    }

    /**
     * 开启漫游
     *
     * @param open_person 是否开启人物漫游
     */
    public void openPersonRoaming(boolean open_person) {
        m_modelView.lockRender();
        // open_person is passed straight to the native person manipulator.
        m_modelView.nativeActivePersonManipulator(open_person);
        m_modelView.unlockRender();
    }

    /**
     * 关闭漫游
     */
    public void closePersonRoaming() {
        m_modelView.lockRender();
        /// 切换为环绕相机操作模式以关闭漫游
        m_modelView.nativeActiveDotOrbitCameraManipulator(false);
        m_modelView.unlockRender();
    }

    /**
     * 重力下落
     */
    public void isGravityFallOpened(boolean is_gravity_fall_opened) {
        // Toggled without the render lock, then a frame is requested.
        m_modelView.nativeSetGravity(is_gravity_fall_opened);
        m_modelView.requestFrame();
    }

    /**
     * 碰撞检测
     */
    public void isCollisionDetectOpened(boolean is_collision_detect_opened) {
        // Neither the lock nor a frame request is used here.
        m_modelView.nativeSetCollision(is_collision_detect_opened);
    }

    /**
     * 行走观察
     */
    public void isThirdPersonOpened(boolean is_third_person) {
        m_modelView.lockRender();
        m_modelView.nativeSetThirdPerson(is_third_person);
        m_modelView.unlockRender();
    }

    /**
     * 行走速度设置
     *
     * @param speed 行走速度
     */
    public void setPersonMoveSpeed(float speed) {
        // No validation; the value is read back through nativeGetPersonSpeed.
        m_modelView.nativeSetPersonSpeed(speed);
    }

    /**
     * 得到选中构件的ID列表
     */
    public List<String> getSelectEntities() {
        return m_modelView.nativeGetSelected();
    }

    /**
     * 得到选中构件的参数和属性
     *
     * @param with_parameter  是否包含参数
     * @param with_attribute  是否包含属性
     * @return 选中构件的参数和属性列表
     */
    public List<BIMDataQuery.EntityAttribute> getSelectParameter(boolean with_parameter, boolean with_attribute) {
        // The raw native result is converted into EntityAttribute objects by
        // YZModelView.makeEntityAttribute.
        return YZModelView.makeEntityAttribute(m_modelView.nativeGetSelectParameter(with_parameter, with_attribute));
    }

    public class RoamingState {
        public boolean orthogonalModeOpened;    // 正交视图
        public boolean personRoamingOpened;    // 漫游
        public boolean gravityFallOpened;    // 重力下落
        public boolean collisionDetectOpened;    // 碰撞
        public boolean thirdPersonOpened;    // 行走观察
        public float personRoamingSpeed;    // 人物行走速度
    }

    public RoamingState getRoamingState() {
        // Each call builds a fresh object from six native reads, none of them under the render
        // lock.
        RoamingState roaming_state = new RoamingState();
        roaming_state.orthogonalModeOpened = m_modelView.nativeGetOrthogonal();
        roaming_state.personRoamingOpened = m_modelView.nativeIsPersonCameraActived();
        roaming_state.gravityFallOpened = m_modelView.nativeIsGravityEnabled();
        roaming_state.collisionDetectOpened = m_modelView.nativeIsCollisionEnabled();
        roaming_state.thirdPersonOpened = m_modelView.nativeIsThirdPersonEnabled();
        roaming_state.personRoamingSpeed = m_modelView.nativeGetPersonSpeed();
        return roaming_state;
    }

    /**
     * 设置左侧摇杆位置
     *
     * @param align        对齐方式
     * @param right_offset 右偏移量
     * @param bottom_offset 下偏移量
     */
    public void placePersonLeftPanel(int align, int right_offset, int bottom_offset) {
        m_modelView.lockRender();
        // The second and third values are passed positionally, whatever their names.
        m_modelView.nativeSetLeftPanelPosition(align, right_offset, bottom_offset);
        m_modelView.unlockRender();
    }

    /**
     * 设置右侧摇杆位置
     *
     * @param align         对齐方式
     * @param left_offset   左偏移量
     * @param bottom_offset 下偏移量
     */
    public void placePersonRightPanel(int align, int left_offset, int bottom_offset) {
        m_modelView.lockRender();
        m_modelView.nativeSetRightPanelPosition(align, left_offset, bottom_offset);
        m_modelView.unlockRender();
    }
}
