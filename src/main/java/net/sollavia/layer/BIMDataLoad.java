/*
 * Opens and closes models in the YZModelData it shares with BIMData and BIMDataQuery. Each
 * operation runs its native call between lockViewsRender and unLockViewsRender, then calls
 * updateViewsUI so bound views refresh. Opening one model is sent through the list path, so both
 * cases share the same flattening and locking code.
 */
package net.sollavia.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity数据加载器
 *
 */

public final class BIMDataLoad {

    /**
     * The same object that the owning BIMData created and also gave to BIMDataQuery.
     */
    YZModelData m_modelData;

    BIMDataLoad(YZModelData modelData) {
        m_modelData = modelData;
    }

    /**
     * 打开一个模型数据
     *
     * @param modelInfo: 模型信息
     * @return 打开成功则返回true，失败则返回false
     */
    public boolean openModelData(BIMModelInfo modelInfo) {
        // A one-element list lets single and batch opens share the same native call and render
        // locking.
        List<BIMModelInfo> infos = new ArrayList<>();
        infos.add(modelInfo);
        return openModelDatas(infos);
    }

    /**
     * 打开一组模型数据
     *
     * @param modelInfos: 模型信息
     * @return 打开成功则返回true，失败则返回false
     */
    public boolean openModelDatas(List<BIMModelInfo> modelInfos) {
        boolean result = false;
        // Native 加载
        m_modelData.lockViewsRender();

        // Each model becomes four strings in a fixed order: path, name, id, version. Two models
        // give eight entries, with the second model starting at index 4. A null element in
        // modelInfos fails when its path is read.
        List<String> info = new ArrayList<>();
        for (BIMModelInfo m : modelInfos) {
            info.add(m.path);
            info.add(m.name);
            info.add(m.id);
            info.add(String.valueOf(m.version));
        }

        // Only a native status of exactly 1 counts as success. Any other value returns false.
        int status = m_modelData.nativeLoadModelList(info, true);
        result = (status == 1);

        // The lock is released and the views refreshed whether or not the load succeeded.
        m_modelData.unLockViewsRender();
        m_modelData.updateViewsUI();
        return result;
    }

    /**
     * 获取加载模型的进度信息
     *
     * @return 进度信息
     */
    public float getLoadingProgress() {
        return m_modelData.getLoading();
    }

    /**
     * 从视图中移除指定ID的模型
     *
     * @param modelUniqueID: 要删除模型的唯一ID
     * @return 删除成功则返回true，失败则返回false
     */
    public boolean closeModelData(String modelUniqueID) {
        m_modelData.lockViewsRender();
        boolean result = m_modelData.nativeCloseModel(modelUniqueID);
        m_modelData.unLockViewsRender();
        // On failure the lock is already released and the views are not refreshed.
        if (!result) {
            return false;
        }
        m_modelData.updateViewsUI();
        return true;
    }

    /**
     * 从视图中移除指定ID的模型
     *
     * @param modelUniqueIDs: 要删除模型的唯一ID
     * @return true成功
     */
    boolean closeModelDatas(List<String> modelUniqueIDs) {
        m_modelData.lockViewsRender();
        // The render lock is released on both the failure path and the success path. Only success
        // refreshes the views.
        if(!m_modelData.nativeCloseModels(modelUniqueIDs)) {
            m_modelData.unLockViewsRender();
            return false;
        }
        m_modelData.unLockViewsRender();
        m_modelData.updateViewsUI();
        return true;
    }

    /**
     * 从视图中移除所有的模型
     */
    public void closeAllModelDatas() {

        m_modelData.lockViewsRender();
        m_modelData.nativeCloseAllModel();
        m_modelData.unLockViewsRender();

        m_modelData.updateViewsUI();
    }

    /**
     * 模型信息类
     */
    public static class BIMModelInfo {
        /**
         * The fields are public and not checked here. version is sent to native code as its
         * decimal string, so 3 becomes "3".
         */
        public String path; // 模型路径
        public String name; // 模型名称
        public String id; // 模型ID
        public int version; // 模型版本号
    }
}
