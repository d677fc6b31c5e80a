/*
 * Reads attributes and search results from the YZModelData shared with BIMData and BIMDataLoad.
 * Each method calls one or more native queries. Raw attribute results go through
 * YZModelView.makeEntityAttribute to become EntityAttribute lists. Search options are OR'ed into
 * one integer bit mask built from SearchKeyType. Relation queries call the model-group query and
 * the assembly query and combine what they return. Storey rows come back as lists of strings and
 * are parsed into BIMStoreyAttribute objects.
 */
package net.sollavia.layer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Entity数据查询器
 *
 */

public final class BIMDataQuery {

    private YZModelData m_modelData;

    BIMDataQuery(YZModelData data) {
        m_modelData = data;
    }

    /**
     * 获取构件ParaGroup、Parameter信息
     *
     * @param uniqueID: 构件唯一Id
     * @param useCache: Native缓存标志
     * @return 构件信息
     */
    public EntityAttribute getEntityParameter(String uniqueID, boolean useCache) {

        // useCache is passed straight to the native call. Shaping the result into attributes is
        // left to YZModelView.makeEntityAttribute.
        return YZModelView.makeEntityAttribute(m_modelData.nativeGetElementParameter(uniqueID, useCache));
    }

    /**
     * 判断OBJ，TEXT实体是否存在对应的原始模型数据
     *
     * @param uniqueID: 实体ID
     * @return true存在，false不存在
     */
    public boolean isEntityExist(String uniqueID) {
        return m_modelData.nativeIsEntityExist(uniqueID);
    }

    /**
     * 获取组模型、装配件信息
     *
     * @param uniqueID: 组模型、装配件唯一Id
     * @param useCache: Native缓存标志
     * @return 信息
     */
    public List<EntityAttribute> getRelationRelParameter(String uniqueID, boolean useCache) {
        List<EntityAttribute> attributes = YZModelView.makeEntityAttribute(m_modelData.nativeGetGroupRelParameter(uniqueID, useCache));

        // The model-group result is tried first. The assembly query runs only when that result is
        // null or empty, so an ID that matches a group never returns assembly data. The fallback
        // result may still be null.
        if (attributes == null || attributes.size() <= 0) {
            attributes = YZModelView.makeEntityAttribute(m_modelData.nativeGetAssemblyRelParameter(uniqueID, useCache));
        }
        return attributes;
    }

    /**
     * 获取参数类型及参数单位
     *
     * @return 参数类型
     */
    public List<String> getParameterGroupName() {
        return m_modelData.nativeGetParameterGroupName();
    }

    /**
     * 模糊搜索OBJ，TEXT构件信息
     *
     * @param keyString: 搜索关键字
     * @param options: 搜索方向
     * @return ID信息
     */
    public List<String> obscureComponentSearch(String keyString, SearchKeyType... options) {
        // Options are OR'ed into one mask. For example, Name and Property give 0x01 | 0x04 = 0x05.
        // Passing no options sends 0, and passing the same option twice changes nothing.
        int searchType = 0;
        for (SearchKeyType type : options) {
            searchType |= type.value();
        }
        return m_modelData.nativeObscureComponentSearch(keyString, searchType);
    }

    /**
     * 绝对搜索OBJ，TEXT构件信息
     *
     * @param keyString: 搜索关键字
     * @param options: 搜索方向
     * @return ID信息
     */
    public List<String> accurateComponentSearch(String keyString, SearchKeyType... options) {
        int searchType = 0;
        for (SearchKeyType type : options) {
            searchType |= type.value();
        }
        return m_modelData.nativeAccurateComponentSearch(keyString, searchType);
    }

    /**
     * 模糊搜索组模型、装配件信息
     *
     * @param keyString: 搜索关键字
     * @param options: 搜索方向
     * @return ID信息
     */
    public List<String> obscureRelationSearch(String keyString, SearchKeyType... options) {
        int searchType = 0;
        for (SearchKeyType type : options) {
            searchType |= type.value();
        }
        // Model-group IDs come first, then assembly IDs. A null native result is skipped, so the
        // returned list is never null, though it may be empty. IDs found in both results are not
        // removed.
        List<String> IDs = new ArrayList<>();
        ArrayList<String> IDInfo = m_modelData.nativeObscureModelGroupSearch(keyString, searchType);
        if (IDInfo != null) {
            IDs.addAll(IDInfo);
        }
        IDInfo = m_modelData.nativeObscureAssemblySearch(keyString, searchType);
        if (IDInfo != null) {
            IDs.addAll(IDInfo);
        }
        return IDs;
    }

    /**
     * 绝对搜索组模型、装配件信息
     *
     * @param keyString: 搜索关键字
     * @param options: 搜索方向
     * @return ID信息
     */
    public List<String> accurateRelationSearch(String keyString, SearchKeyType... options) {
        int searchType = 0;
        for (SearchKeyType type : options) {
            searchType |= type.value();
        }
        List<String> IDs = new ArrayList<>();
        // Same combination as the fuzzy relation search, using the exact-match native queries.
        ArrayList<String> IDInfo = m_modelData.nativeAccurateModelGroupSearch(keyString, searchType);
        if (IDInfo != null) {
            IDs.addAll(IDInfo);
        }
        IDInfo = m_modelData.nativeAccurateAssemblySearch(keyString, searchType);
        if (IDInfo != null) {
            IDs.addAll(IDInfo);
        }
        return IDs;
    }

    /**
     * 获取所有OBJ单元、TEXT文字对象的Parameter信息
     *
     * @param categoryOrigin: 种类原始ID
     * @param domainNameOrigin: 专业原始名称
     * @return 构件信息
     */
    public List<EntityAttribute> getAllComponentParameter(boolean categoryOrigin, boolean domainNameOrigin) {
        return YZModelView.makeEntityAttribute(m_modelData.nativeGetAllComponentParameter(categoryOrigin, domainNameOrigin));
    }

    /**
     * 获取所有组模型、装配件信息
     *
     * @param domainNameOrigin: 专业名称源
     * @return 信息
     */
    public List<EntityAttribute> getAllRelationParameter(boolean domainNameOrigin) {
        // Model-group attributes are followed by assembly attributes. A null conversion result is
        // skipped, so callers always get a list.
        List<EntityAttribute> attribute = new ArrayList<>();

        ArrayList<EntityAttribute> att = YZModelView.makeEntityAttribute(
                m_modelData.nativeGetAllModelGroupParameter(domainNameOrigin));
        if (att != null) {
            attribute.addAll(att);
        }
        att = YZModelView.makeEntityAttribute(
                m_modelData.nativeGetAllAssemblyParameter(domainNameOrigin));
        if (att != null) {
            attribute.addAll(att);
        }
        return attribute;
    }

    /**
     * 获取所有楼层对象的Parameter信息
     *
     * @return 楼层信息
     */
    public List<BIMStoreyAttribute> getAllStoreyParameter() {
        List<BIMStoreyAttribute> storeyAttributes = new ArrayList<>();
        // 每个楼层依次为：名称、标高、层高、GUID、项目
        for (List<String> storey : m_modelData.nativeGetAllStoreyParameter()) {
            // Each storey row must have at least five entries. Entries 1 and 2 are parsed as
            // doubles, so a value such as "3.6" is read as 3.6 and a non-numeric value throws
            // NumberFormatException.
            storeyAttributes.add(new BIMStoreyAttribute(storey.get(0), Double.parseDouble(storey.get(1)),
                    Double.parseDouble(storey.get(2)), storey.get(3), storey.get(4)));
        }
        return storeyAttributes;
    }

    /**
     * 获得模板产生的组模型、装配件的外参数
     *
     * @param uniqueID: 模板唯一Id
     * @param useSettings: Native缓存标志
     * @return 信息
     */
    public List<EntityAttribute> getTemplateRelParameter(String uniqueID, boolean useSettings) {

        // useSettings is passed in the position where the other methods pass their cache flag.
        return YZModelView.makeEntityAttribute(
                m_modelData.nativeGetTemplateRelParameter(uniqueID, useSettings));
    }

    /**
     * 搜索类型
     */
    public enum SearchKeyType {
        /**
         * 搜索构件的Name
         */
        Name(0x01),

        /**
         * 搜索构件的ID（组模型、装配件名称）
         */
        ID(0x02),

        /**
         * 搜索构件的参数信息
         */
        Property(0x04),

        /**
         * 搜索关键词是楼层信息(专用于Parameter搜索)
         */
        Floor(0x10),

        /**
         * 搜索关键词是专业信息或专业源信息(专用于Parameter搜索)
         */
        Domain(0x20),

        /**
         * 搜索关键词是种类信息或种类源信息(专用于Parameter搜索)
         */
        Category(0x40);

        /**
         * Each constant uses its own bit, so any set of options can be combined without overlap.
         * No constant uses 0x08.
         */
        private int value;

        SearchKeyType(int nType) {
            value = nType;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 单个对象参数信息
     */
    public static class EntityAttribute {
        public String m_GUID; // 对象的GUID
        public String m_ID; // 类型构件ID
        public String m_modelId; // 模型唯一Id
        public String m_name; // 名称
        public String m_type; // 类型
        public String m_project; // 项目名称
        public String m_domain; // 专业
        public int m_modelVersion; // 版本号
        public String m_category; // 类型
        public String m_modelName; // 模型名称
        public String m_floor; // 楼层名称
        /**
         * Parameters are grouped; each EntityParameter holds one group name and its key-value
         * pairs.
         */
        public ArrayList<EntityParameter> m_allparameter; // 参数
    }

    /**
     * 参数信息
     */
    public static class EntityParameter {

        public String m_paragroup; // 分组名称
        /**
         * LinkedHashMap keeps keys in the order they were inserted, so iterating the map gives
         * that order.
         */
        public LinkedHashMap<String, String> m_parameter; // 参数键值对
    }

    /**
     * 楼层参数信息
     */
    public static class BIMStoreyAttribute {

        public String m_name; // 名称
        public double m_elevation; // 标高
        public double m_height; // 层高
        public String m_GUID; // GUID
        public String m_project; // 项目专业

        /**
         * Package-private, so outside code cannot create one. In this file only
         * getAllStoreyParameter creates them.
         */
        BIMStoreyAttribute(String name, double elevation, double height, String GUID, String project) {
            m_name = name;
            m_elevation = elevation;
            m_height = height;
            m_GUID = GUID;
            m_project = project;
        }
    }
}
