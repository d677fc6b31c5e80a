package com.norsavel.cms.jtc.f_statistics.bean

//查询项目分区的返回结果
class QueryBlockResultBean {
    /**
     * errno : 0
     * errstr : success
     * errstr_cn : 正常返回
     * result : ["原动机岛A线","原动机岛B线","能源岛A线","能源岛B线","燃煤岛A线","燃煤岛B线","烟气束A线","烟气束B线"]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    /**
     * Plain block names, in the order the server sends them; null if the field is absent.
     */
    var result: List<String>? = null
}
