package com.norsavel.cms.jtc.f_statistics_aiva.bean

class QueryBlockResultBean {

    /**
     * errno : 0
     * errstr : ok
     * errstr_cn : ok
     * result : ["TK","SH"]
     */

    var errno: Int = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    /**
     * Block codes such as "TK" and "SH". Null when the key is absent.
     */
    var result: List<String>? = null
}
