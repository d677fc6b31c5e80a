/*
 * Holds one set of BIM model data and gives callers a loader and a query object that both work on
 * it. The constructor creates a single YZModelData, passes it to BIMDataLoad and BIMDataQuery, and
 * sets the model loader's font from the app's assets. BIMView reaches the same data through
 * getModelData() when a view is bound to it. The static helpers forward language selection and
 * conversions between category or domain codes and names to YZModelTool, so they need no instance.
 * destroy() tears down the data core while view rendering is locked.
 */
package net.sollavia.layer;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * BIM数据
 *
 */

public final class BIMData {

    /**
     * Font file name passed with the context to the model loader, which reads it from the app's
     * assets.
     */
    private static final String DEFAULT_FONT = "simhei.ttf";

    private WeakReference<Context> contextWeakReference;

    /**
     * The one model data object for this instance. The loader and the query object get the same
     * reference, so models opened through dataLoad() are the ones that dataQuery() searches.
     */
    private YZModelData m_modelData;

    private BIMDataLoad m_dataLoad;
    private BIMDataQuery m_dataQuery;

    public BIMData(Context context) {
        contextWeakReference = new WeakReference<>(context);
        m_modelData = new YZModelData();

        m_dataLoad = new BIMDataLoad(m_modelData);
        m_dataQuery = new BIMDataQuery(m_modelData);

        // The font is loaded through the context argument directly, not through the weak
        // reference, so the context must be usable while the constructor runs.
        m_modelData.modelLoader().setFontTypeFromAssets(context, DEFAULT_FONT);
    }

    protected YZModelData getModelData() {
        return m_modelData;
    }

    /**
     * 设置语言类型
     *
     * @param languageType:语言类型
     */
    public static void setLanguageType(LanguageType languageType) {
        // Static. The language is set in YZModelTool, not in this instance's model data, so it is
        // shared by every BIMData and can be set before any instance exists.
        YZModelTool.setLanguageType(languageType);
    }

    /**
     * 获取语言类型
     *
     * @return 语言类型
     */
    public static LanguageType getLanguageType() {
        return YZModelTool.getLanguageType();
    }

    /**
     * BIM数据加载器
     *
     * @return BIM数据加载器
     */
    public BIMDataLoad dataLoad() {
        return m_dataLoad;
    }

    /**
     * BIM数据查询器
     *
     * @return BIM数据查询器
     */
    public BIMDataQuery dataQuery() {
        return m_dataQuery;
    }

    /**
     * 通过种类码返回对应的种类名称
     *
     * @param categoryType:种类码（建筑类，土木类、机电类、钢筋类，默认建筑类）
     * @return 种类名称
     */
    public static String getCategoryName(int categoryType) {

        // The code-to-name mapping lives entirely in YZModelTool. This method adds no check or
        // default of its own, and the same holds for the three conversion methods below.
        return YZModelTool.getCategoryTypeName(categoryType);
    }

    /**
     * 通过专业码返回对应的专业名称
     *
     * @param domainType:专业码（通用专业、建筑专业，结构专业，给排水专业、电气专业、暖通专业、其他专业等，默认通用专业。）
     * @return 专业名称
     */
    public static String getDomainName(int domainType) {

        return YZModelTool.getDomainTypeName(domainType);
    }

    /**
     * 通过种类名称返回对应的种类码
     *
     * @param categoryName:种类码（建筑类，土木类、机电类、钢筋类，默认建筑类）
     * @return 种类码
     */
    public static int getCategoryType(String categoryName){
        return YZModelTool.getCategoryType(categoryName);
    }

    /**
     * 通过专业名称返回对应的专业码
     *
     * @param domainName:专业名称（通用专业、建筑专业，结构专业，给排水专业、电气专业、暖通专业、其他专业等）
     * @return 专业码
     */
    public static int getDomainType(String domainName){
        return YZModelTool.getDomainType(domainName);
    }

    /**
     * 销毁模型数据对象，包括模型视图
     */
    public void destroy() {
        // The core is torn down between lockViewsRender and unLockViewsRender, so views bound to
        // this data are held from rendering during teardown. The loader and query objects keep
        // their reference to the same m_modelData afterwards.
        m_modelData.lockViewsRender();
        m_modelData.destructDataCore();
        m_modelData.unLockViewsRender();
    }

    @Override
    protected void finalize() {
    }

    /**
     * 信息类种类，build自定义名称
     */
    public enum BIMModelKeyType {
        /**
         * 未知信息种类
         */
        ModelKey_Unknown(0),

        /**
         * 项目信息种类名称
         */
        Project_Name(10),

        /**
         * 项目信息种类ID
         */
        Project_UniqueID(11),

        /**
         * 楼层信息种类名称
         */
        Storey_Name(20),

        /**
         * 楼层信息种类ID
         */
        Storey_UniqueID(21),

        /**
         * 模板信息种类名称
         */
        Template_Name(30),

        /**
         * 模板信息种类ID
         */
        Template_UniqueID(31),

        /**
         * 模板信息种类原始ID
         */
        Template_OriginID(32),

        /**
         * 模板信息专业名称
         */
        Template_Domain(33),

        /**
         * 模板信息种类种类
         */
        Template_Category(34),

        /**
         * 构建信息种类名称
         */
        Component_Name(40),

        /**
         * 构建信息种类ID
         */
        Component_UniqueID(41),

        /**
         * 构建信息种类原始ID
         */
        Component_OriginID(42),

        /**
         * 组模型信息种类名称
         */
        ModelGroup_Name(50),

        /**
         * 组模型信息种类ID
         */
        ModelGroup_UniqueID(51),

        /**
         * 组模型信息种类原始ID
         */
        ModelGroup_OriginID(52),

        /**
         * 装配件信息种类名称
         */
        Assembly_Name(60),

        /**
         * 装配件信息种类ID
         */
        Assembly_UniqueID(61),

        /**
         * 装配件信息种类原始ID
         */
        Assembly_OriginID(62),

        /**
         * 轴网信息种类名称
         */
        AxisGrid_Name(70),

        /**
         * 轴网信息种类ID
         */
        AxisGrid_UniqueID(71),

        /**
         * 轴网信息种类原始ID
         */
        AxisGrid_OriginID(72),

        /**
         * 房间信息种类名称
         */
        RoomSpace_Name(80),

        /**
         * 房间信息种类ID
         */
        RoomSpace_UniqueID(81),

        /**
         * 房间信息种类原始ID
         */
        RoomSpace_OriginID(82),;

        /**
         * Codes are grouped in tens, one ten per kind of object: 10s project, 20s storey, 30s
         * template, 40s component, 50s model group, 60s assembly, 70s axis grid, 80s room. Within
         * a group the last digit is 0 for name, 1 for unique ID and 2 for origin ID. Templates add
         * 3 for domain and 4 for category.
         */
        private int value;

        BIMModelKeyType(int nType) {
            value = nType;
        }

        public int value() {
            return value;
        }

        /**
         * Reverse of value(). It is an instance method, so it must be called on some constant, and
         * the result does not depend on which one. A code with no match, such as 12 or 43, falls
         * through the switch and gives ModelKey_Unknown, the same as 0.
         */
        public BIMModelKeyType valueOf(int value) {
            switch (value) {
                case 0:
                    return ModelKey_Unknown;
                case 10:
                    return Project_Name;
                case 11:
                    return Project_UniqueID;
                case 20:
                    return Storey_Name;
                case 21:
                    return Storey_UniqueID;
                case 30:
                    return Template_Name;
                case 31:
                    return Template_UniqueID;
                case 32:
                    return Template_OriginID;
                case 33:
                    return Template_Domain;
                case 34:
                    return Template_Category;
                case 40:
                    return Component_Name;
                case 41:
                    return Component_UniqueID;
                case 42:
                    return Component_OriginID;
                case 50:
                    return ModelGroup_Name;
                case 51:
                    return ModelGroup_UniqueID;
                case 52:
                    return ModelGroup_OriginID;
                case 60:
                    return Assembly_Name;
                case 61:
                    return Assembly_UniqueID;
                case 62:
                    return Assembly_OriginID;
                case 70:
                    return AxisGrid_Name;
                case 71:
                    return AxisGrid_UniqueID;
                case 72:
                    return AxisGrid_OriginID;
                case 80:
                    return RoomSpace_Name;
                case 81:
                    return RoomSpace_UniqueID;
                case 82:
                    return RoomSpace_OriginID;
                default:
                    break;
            }
            return ModelKey_Unknown;
        }
    }

    /**
     * 语言环境枚举
     */
    public enum LanguageType {
        /**
         * 中文
         */
        Language_Chinese(0),

        /**
         * 英文
         */
        Language_English(1);

        private int value;

        LanguageType(int nType) {
            value = nType;
        }

        public int value() {
            return value;
        }

        /**
         * Any code other than 0 or 1, for example 2 or -1, gives Language_Chinese, the same result
         * as 0.
         */
        public static LanguageType valueOf(int value) {
            switch (value) {
                case 0:
                    return Language_Chinese;
                case 1:
                    return Language_English;
                default:
                    break;
            }
            return Language_Chinese;
        }
    }
}
