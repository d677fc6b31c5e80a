package net.sollavia.layer;

import java.util.List;

/**
 * Visibility, highlight, transparency, component tree and batch group operations on the shared
 * YZModelView. Most calls hold the render lock only around the native call.
 */
public final class BIMViewControl {
    private YZModelView m_modelView;

    BIMViewControl(YZModelView modelView) {
        m_modelView = modelView;
    }

    /**
     * value() is not ordinal(): Project is 1 and NameAndOriginID is 9. Keep the codes fixed when
     * adding or reordering constants.
     */
    public enum TreeRuleType {
        /**
         * 工程->Name
         */
        Project(1),
        /**
         * Storey->Name
         */
        Storey(2),
        /**
         * Template->Name
         */
        Template(3),
        /**
         * Domain->Name
         */
        Domain(4),
        /**
         * 族->类型
         */
        Category(5),
        /**
         * 构件Name
         */
        Name(6),
        /**
         * 构件全局唯一ID
         */
        UniqueID(7),
        /**
         * 构件原始ID
         */
        OriginID(8),
        /**
         * 构件Name+原始ID
         */
        NameAndOriginID(9);

        private int mValue;

        TreeRuleType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }



    /**
     * 高亮/选中指定BIMEntity集合
     *
     * @param entities BIMEntity几何ID
     * @return BIMEntity个数
     */
    public int highlightAssignedEntities(List<String> entities) {
        // The tree state is refreshed after unlockRender, outside the lock. The returned count is
        // the native one, which can differ from entities.size().
        m_modelView.lockRender();
        int entityCount = m_modelView.nativeHighlightEntityList(entities);
        m_modelView.unlockRender();

        // 树状高亮显示
        m_modelView.treeManager().updateBIMTreeState();
        return entityCount;
    }

    /**
     * 取消高亮所有BIMEntity
     */
    public void unhighlightAllEntities() {
        m_modelView.lockRender();
        m_modelView.nativeUnhighlightEntities();
        m_modelView.unlockRender();
    }



    /**
     * 透明所有构件
     */
    public void transparentAllComponents() {
        m_modelView.lockRender();
        m_modelView.nativeTransparentComponents();
        m_modelView.unlockRender();
    }

    /**
     * 不透明所有构件
     */
    public void untransparentAllComponents() {
        m_modelView.lockRender();
        m_modelView.nativeUntransparentComponents();
        m_modelView.unlockRender();
    }


    /**
     * 显示所有构件
     */
    public void showAllComponents() {
        // As with highlighting, the tree refresh runs after the lock is released.
        m_modelView.lockRender();
        m_modelView.nativeShowComponents();
        m_modelView.unlockRender();

        // 树状高亮显示
        m_modelView.treeManager().updateBIMTreeState();
    }

    /**
     * 显示各构件
     */
    public void showEachComponents() {
        m_modelView.lockRender();
        m_modelView.nativeShowEachComponents();
        m_modelView.unlockRender();
    }

    /**
     * 隐藏各构件
     */
    public void hideEachComponents() {
        m_modelView.lockRender();
        m_modelView.nativeHideEachComponents();
        m_modelView.unlockRender();
    }

    /**
     * 隐藏选中构件
     */
    public void hideSelectComponents() {
        m_modelView.lockRender();
        m_modelView.nativeHideSelectComponents();
        m_modelView.unlockRender();
    }

    /**
     * 隐藏未选中构件
     */
    public void hideUnselectComponents() {
        m_modelView.lockRender();
        m_modelView.nativeHideUnselectComponents();
        m_modelView.unlockRender();
    }


    /**
     * 显示指定BIMEntity
     *
     * @param entities BIMEntity几何ID
     * @return BIMEntity个数
     */
    public int showAssignedEntities(List<String> entities) {
        m_modelView.lockRender();
        int entityCount = m_modelView.nativeShowAssignedEntities(entities);
        m_modelView.unlockRender();
        return entityCount;
    }


    /**
     * 隐藏指定BIMEntity
     *
     * @param entities BIMEntity几何ID
     * @return BIMEntity个数
     */
    public int hideAssignedEntities(List<String> entities) {
        m_modelView.lockRender();
        int entityCount = m_modelView.nativeHideAssignedEntities(entities);
        m_modelView.unlockRender();
        return entityCount;
    }

    /**
     * 创建组件树
     *
     * @param rules 分组类别顺序
     * @return 根节点
     */
    public BIMTreeNode createComponentTree(TreeRuleType... rules) {
        // Copies the varargs into a fresh array, so the tree manager never shares the caller's
        // array. The order of rules is the grouping order. No arguments gives an empty array. An
        // explicit null array throws on rules.length.
        BIMViewControl.TreeRuleType[] select_rules = new BIMViewControl.TreeRuleType[rules.length];
        for (int i = 0; i < rules.length; i++) {
            select_rules[i] = rules[i];
        }

        return m_modelView.treeManager().createCompTree(select_rules);
    }

    /**
     * 销毁构件树
     */
    void destroyTree(final BIMTreeNode node) {
        // Package-private and taken without the render lock.
        m_modelView.treeManager().destroyTree(node);
    }

    /**
     * 同步树节点状态到界面
     *
     * @param nodeId BIMTreeNode::nodeId
     * @return <br>{@code true}: 成功</br>
     * <br>{@code false}: 失败（树数据正在更新）</br>
     */
    public boolean displayTreeNode(final int nodeId) {
        // isUpdateData is checked under the render lock. While the tree data is updating, the lock
        // is released and false is returned without touching any node, so the caller has to try
        // again later.
        m_modelView.lockRender();

        if (m_modelView.treeManager().isUpdateData()) {
            m_modelView.unlockRender();
            return false;
        }

        // The tree highlight refresh only happens when the native display succeeded, and only
        // after the lock is released.
        boolean res = m_modelView.treeManager().displayTreeNode(nodeId);
        m_modelView.unlockRender();

        if (res) {
            // 树状高亮显示
            m_modelView.treeManager().updateBIMTreeState();

            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建BIMEntity批量操作组
     *
     * @param groupId   组ID
     * @param entityIds 构件ID集合
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean createBatchEntities(String groupId, List<String> entityIds) {
        // Runs under the render lock like the other batch operations. groupId is the key all
        // the later batch calls use.
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeSetBatchEntities(groupId, entityIds);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 移除BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean removeBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeRemoveBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 移除所有批量操作组
     */
    public void clearAllBatchEntities() {
        m_modelView.lockRender();
        m_modelView.nativeClearBatchEntities();
        m_modelView.unlockRender();
    }

    /**
     * 着色BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @param color   ARGB颜色值
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean coloringBatchEntities(String groupId, int color) {
        // color is passed through unchanged as an ARGB int, for example 0xFFFF0000 is opaque red.
        // False comes straight from the native call.
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeColoringBatchEntities(groupId, color);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 取消着色BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean discoloringBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeDiscoloringBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 高亮BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean highlightBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeHighlightBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 取消高亮BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean unhighlightBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeUnhighlightBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 透明BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean transparentBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeTransparentBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 不透明BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean untransparentBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeUntransparentBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 显示BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean showBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeShowBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

    /**
     * 隐藏BIMEntity批量操作组
     *
     * @param groupId 组ID
     * @return true: 操作成功<br>
     * false: 操作失败
     */
    public boolean hideBatchEntities(String groupId) {
        m_modelView.lockRender();
        boolean ok = m_modelView.nativeHideBatchEntities(groupId);
        m_modelView.unlockRender();
        return ok;
    }

}
