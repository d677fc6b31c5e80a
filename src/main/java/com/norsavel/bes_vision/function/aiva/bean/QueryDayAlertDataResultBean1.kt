/*
 * Models daily alert data grouped by date, the shape AIVAMonthofDayListAdapter reads. Each date
 * holds typed counts, with type as an Int and count as a String.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryDayAlertDataResultBean1 {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var date: String? = null
        var datas: List<DatasBean>? = null

        class DatasBean {
            var type = 0
            var type_name: String? = null
            var count: String? = null
        }
    }
}
