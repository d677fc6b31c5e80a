package com.norsavel.cms.jtc.f_statistics.bean

/**
 * 模型指定范围图元参数模板列表返回结果
 */
class QueryPbuTemplatedDataResultBean {
    /**
     * errno : 0
     * errstr : success
     * errstr_cn : success
     * result : [{"template_id":"模板id","template_name":"模板名","type":"元素类型"}]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    /**
     * template_id is an Int, unlike the text ids elsewhere. errno 0 marks success for this reply.
     */
    class ResultBean {
        /**
         * template_id : 模板id
         * template_name : 模板名
         * type : 元素类型
         */

        var template_id: Int = 0
        var template_name: String? = null // 'geometry' 或'参数模板名称'
        var type: String? = null //' 模板类型ID ' 写死  1.图元id  2. model_id
    }
}
