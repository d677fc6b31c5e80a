package com.norsavel.cms.jtc.f_statistics.bean

/**
 *  db?
 queryProjModels(td)
 /
 方法描述:查询工程下模型的颜色分类（点击浏览）
 /
 方法参数:
 project_id : 工程id
 user : 登录用户
 token :
 */

class QueryDBProjModelsResultBean{
    /**
     * errno : 200
     * errstr : success
     * errstr_cn : success
     * result : [{"color":"#7FB3F3","model_id":5536101e9abd11e9af9f749e75214b69,"guid":1},{"color":"#FF5E5C","model_id":[5259d0ef9abd11e9af9f749e75214b69,7307d2709abd11e9af9f749e75214b69,7307d2729abd11e9af9f749e75214b69,7307d2749abd11e9af9f749e75214b69,7307d2769abd11e9af9f749e75214b69,7307d2789abd11e9af9f749e75214b69],"guid":1}]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    /**
     * In the sample, errno 200 marks success.
     */
    var result: ArrayList<ResultBean>? = null

    /**
     * One color per entry with its model id. guid is text here, although the sample sends the
     * number 1.
     */
    class ResultBean {
        /**
         * color : #7FB3F3
         * model_id : 5536101e9abd11e9af9f749e75214b69
         * guid : 1
         */

        var color: String? = null
        /**
         * One id as a String, or, as in the sample's second entry, a list of ids as a List of
         * Strings.
         */
        var model_id: Any? = null
        var guid: String? = null
    }
}
