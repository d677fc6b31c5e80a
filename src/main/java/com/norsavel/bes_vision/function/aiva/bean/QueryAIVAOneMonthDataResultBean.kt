/*
 * Models a one-month response as error fields plus per-type counts, where type and count arrive as
 * Strings.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryAIVAOneMonthDataResultBean {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var type: String? = null
        var type_name: String? = null
        var count: String? = null
    }
}
