/*
 * Models daily alert series grouped by type. Each result pairs one type with its list of date and
 * count entries, all held as Strings.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryDayAlertDataResultBean {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var type: String? = null
        var type_name: String? = null
        var data: List<DataBean>? = null

        class DataBean {
            var date: String? = null
            var count: String? = null
        }
    }
}
