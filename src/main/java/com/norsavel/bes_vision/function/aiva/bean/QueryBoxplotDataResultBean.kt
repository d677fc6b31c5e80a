/*
 * Models box-plot data per alert type, with error fields. Min and max are Ints, while the
 * quartiles and median are Doubles.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryBoxplotDataResultBean {
    var errno = 0
    var errstr: String? = null
    var errstr_cn: String? = null
    var result: List<ResultBean>? = null

    class ResultBean {
        var min = 0
        var first_quartile = 0.0
        var median = 0.0
        var third_quartile = 0.0
        var max = 0
        var type: String? = null
        var type_name: String? = null
    }
}
