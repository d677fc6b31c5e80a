package com.norsavel.cms.jtc.f_statistics.bean

/**
 *  db?
 queryProjModelsCopy(td)
 /
 方法描述:查询工程下模型的颜色分类（点击浏览）
 /
 方法参数:
 project_id : 工程id
 user : 登录用户
 token
 */

class QueryDBProjModelsCopyResultBean{
    /**
     * errno : 200
     * errstr : success
     * errstr_cn : success
     * result : [{"color":"#BE7FBA","guid_list":["5536101e9abd11e9af9f749e75214b69"]},{"color":"#FF2D3A","guid_list":["5259d0ef9abd11e9af9f749e75214b69","7307d2709abd11e9af9f749e75214b69","7307d2729abd11e9af9f749e75214b69","7307d2749abd11e9af9f749e75214b69","7307d2769abd11e9af9f749e75214b69","7307d2789abd11e9af9f749e75214b69"]}]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    /**
     * In the sample, errno 200 marks success and result is non-null.
     */
    var result: ArrayList<ResultBean>? = null

    class ResultBean {
        /**
         * color : #BE7FBA
         * guid_list : ["5536101e9abd11e9af9f749e75214b69"]
         */

        var color: String? = null
        /**
         * Each entry gathers every id drawn in one color; the list may hold a single id.
         */
        var guid_list: ArrayList<String>? = null
    }
}
