/*
 * Models the alert-totals response as error fields plus per-month rows, each holding typed counts
 * that AIVAHalfAYearListsAdapter spreads into three counters; rows and counts implement
 * Serializable.
 */
package com.norsavel.bes_vision.function.aiva.bean

import java.io.Serializable

class QueryAIVAAlertTotalResultBean {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    class ResultBean : Serializable {
        var datas: List<DatasBean>? = null
        var month: String? = null
        class DatasBean : Serializable {
            var type = 0
            var type_name: String? = null
            var count = 0

        }
    }
}
