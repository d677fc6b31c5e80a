package com.norsavel.cms.jtc.f_statistics.bean

/**
 * BIMAX token request: the app key and secret that the model download needs.
 */
class GetTokenRequestBean {
    var appKey: String? = null
    var appSecret: String? = null
}
