package com.norsavel.cms.jtc.f_statistics.bean

/**
 * BIMAX token answer. data.token goes into the x-access-token header of the model download.
 */
class GetTokenResultBean {
    var data: DataBean? = null

    class DataBean {
        var token: String? = null
    }
}
