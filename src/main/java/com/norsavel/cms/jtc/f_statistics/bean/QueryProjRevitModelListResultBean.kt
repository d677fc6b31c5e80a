/*
 * Models the parsed reply of a model list query: errno, errstr and errstr_cn, plus a list of
 * ResultBean entries, one per model. Each entry carries ids, names, owner, version, record time,
 * is_in and group_name. ResultBean implements Serializable, so a single entry can be passed
 * wherever a Serializable is required, while the outer bean does not implement it. Both classes
 * override toString for logging.
 */
package com.norsavel.cms.jtc.f_statistics.bean

import java.io.Serializable

/**
 * 查询模型列表结果
 */
class QueryProjRevitModelListResultBean {
    /**
     * errno : 0
     * errstr : success
     * errstr_cn : success
     * result : [{"model_id":"1ab6e90933ca462496746d8e965723c4","model_file":"模型文件","model_name":"工程名","status":"A","user_id":"A2E334AC513B4840A0A490C6DA72E574","project_id":"c2cc425d7a134f78829f3ad2fba3c36a","user_name":"用户名","version":"1","c_project_id":"00000000-0000-0000-0000-000000000001","id":50,"record_time":"2018/9/20 12:04:17","is_in":"true","group_name":"分区名（没有分区则为system）"}]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    /**
     * Null when absent. The outer toString prints this list, so each entry appears through
     * ResultBean.toString.
     */
    var result: List<ResultBean>? = null

    override fun toString(): String {
        return "QueryProjRevitModelListResultBean(" +
                "errno=" + errno +
                ", errstr=" + errstr +
                ", errstr_cn=" + errstr_cn +
                ", result=" + result +
                ")"
    }

    class ResultBean :Serializable {
        /**
         * model_id : 1ab6e90933ca462496746d8e965723c4
         * model_file : 模型文件
         * model_name : 工程名
         * status : A
         * user_id : A2E334AC513B4840A0A490C6DA72E574
         * project_id : c2cc425d7a134f78829f3ad2fba3c36a
         * user_name : 用户名
         * version : 1
         * c_project_id : 00000000-0000-0000-0000-000000000001
         * id : 50
         * record_time : 2018/9/20 12:04:17
         * is_in : true
         * group_name : 分区名（没有分区则为system）
         */

        var model_id: String? = null
        var model_file: String? = null
        var model_name: String? = null
        var status: String? = null
        var user_id: String? = null
        var project_id: String? = null
        var user_name: String? = null
        var version: String? = null
        var c_project_id: String? = null
        var id: Int = 0
        var record_time: String? = null
        /**
         * Kept as a Boolean that defaults to false when the field is absent.
         */
        var is_in: Boolean = false
        var group_name: String? = null

        /**
         * Prints only is_in, model_file, model_id and model_name. Fields such as user_id, version
         * or record_time never appear when an entry or the outer bean is logged.
         */
        override fun toString(): String {
            return "ResultBean(" +
                    "is_in=" + is_in +
                    ", model_file=" + model_file +
                    ", model_id=" + model_id +
                    ", model_name=" + model_name +
                    ")"
        }
    }
}
