/*
 * Models a statistics response with a single result object rather than a list. It holds total,
 * genuine and false counts as Strings, plus genuines and falses breakdowns that share the same
 * three count fields.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryAIVAStatisticsDataResultBean {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: ResultBean? = null

    class ResultBean {
        var genuine_count: String? = null
        var false_count: String? = null
        var genuines: GenuinesBean? = null
        var falses: FalsesBean? = null
        var total_count: String? = null

        class GenuinesBean {
            var pusl_count: String? = null
            var nsd_count: String? = null
            var bc_count: String? = null
        }

        class FalsesBean {
            var pusl_count: String? = null
            var nsd_count: String? = null
            var bc_count: String? = null
        }
    }
}
