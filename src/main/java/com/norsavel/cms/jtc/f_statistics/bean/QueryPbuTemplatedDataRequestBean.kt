package com.norsavel.cms.jtc.f_statistics.bean

import java.io.Serializable

/**
 * 模型指定范围图元参数模板列表请求参数
 */

class QueryPbuTemplatedDataRequestBean {
    /**
     * uid : <USER_ID>
     * token : <TOKEN>
     * bes_project_id : 602300
     * project_id : 00000000-p000-0000-0000-000000000001
     * user : <USER_ID>
     * level : block/system/bepu
     * block : 分区名
     * template_id : 图元参数模板id
     * model_list : [{"model_id":"模型id"}]
     */

    var uid: String? = null
    var token: String? = null
    var bes_project_id: String? = null
    var project_id: String? = null
    var user: String? = null
    var level: String? = null//运行期上传数据时，level传：BEPU_RUN  运维系统下级传：BEPU_OM System:系统下级 Block:分区跟级 BEPU：pbu层级 Tyr:walkdown
    var block: String? = null
    var template_id: String? = null
    var model_list: ArrayList<ModelListBean>? = null

    /**
     * Only the list items are Serializable. The outer request is not, so it cannot be passed as a
     * Serializable as a whole.
     */
    class ModelListBean :Serializable {
        /**
         * model_id : 模型id
         */

        var model_id: String? = null

        /**
         * For id x this prints ModelListBean{model_id='x'}; an unset id prints model_id='null'.
         */
        override fun toString(): String {
            return "ModelListBean{" +
                    "model_id='" + model_id + '\''.toString() +
                    '}'.toString()
        }
    }


}
