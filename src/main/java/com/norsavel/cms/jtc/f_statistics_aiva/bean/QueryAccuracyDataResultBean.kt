/*
 * Holds a parsed accuracy-statistics response: a status code and two messages at the top level,
 * then a result with an overall rate and a list of categories, each carrying a month-by-month
 * series. The four types nest strictly, outer bean to ResultBean to TypesBean to DataBean, so the
 * series is reached as result.types[i].data[j]. Every class has only a no-argument constructor and
 * every property is a mutable var with a default, so an instance can start empty and be filled one
 * field at a time. Property names are kept in snake_case to match the keys in the sample JSON.
 */
package com.norsavel.cms.jtc.f_statistics_aiva.bean

class QueryAccuracyDataResultBean {

    /**
     * errno : 0
     * errstr : ok
     * errstr_cn : ok
     * result : {"basic_accuracy_rate":"90%","types":[{"type":"all","type_name":"总体准确率","data":[{"month":"5月","accuracy_rate":10},{"month":"6月","accuracy_rate":10},{"month":"7月","accuracy_rate":10},{"month":"8月","accuracy_rate":10},{"month":"9月","accuracy_rate":10},{"month":"10月","accuracy_rate":10},{"month":"11月","accuracy_rate":10},{"month":"12月","accuracy_rate":10},{"month":"13月","accuracy_rate":10},{"month":"14月","accuracy_rate":10},{"month":"15月","accuracy_rate":10},{"month":"16月","accuracy_rate":10}]},{"type":"c1","type_name":"表面缺陷","data":[{"month":"5月","accuracy_rate":12},{"month":"6月","accuracy_rate":12},{"month":"7月","accuracy_rate":12},{"month":"8月","accuracy_rate":12},{"month":"9月","accuracy_rate":12},{"month":"10月","accuracy_rate":12},{"month":"11月","accuracy_rate":12},{"month":"12月","accuracy_rate":12},{"month":"13月","accuracy_rate":12},{"month":"14月","accuracy_rate":12},{"month":"15月","accuracy_rate":12},{"month":"16月","accuracy_rate":12}]},{"type":"c2","type_name":"连接件","data":[{"month":"5月","accuracy_rate":14},{"month":"6月","accuracy_rate":14},{"month":"7月","accuracy_rate":14},{"month":"8月","accuracy_rate":14},{"month":"9月","accuracy_rate":14},{"month":"10月","accuracy_rate":14},{"month":"11月","accuracy_rate":14},{"month":"12月","accuracy_rate":14},{"month":"13月","accuracy_rate":14},{"month":"14月","accuracy_rate":14},{"month":"15月","accuracy_rate":14},{"month":"16月","accuracy_rate":14}]},{"type":"c3","type_name":"表面损伤","data":[{"month":"5月","accuracy_rate":16},{"month":"6月","accuracy_rate":16},{"month":"7月","accuracy_rate":16},{"month":"8月","accuracy_rate":16},{"month":"9月","accuracy_rate":16},{"month":"10月","accuracy_rate":16},{"month":"11月","accuracy_rate":16},{"month":"12月","accuracy_rate":16},{"month":"13月","accuracy_rate":16},{"month":"14月","accuracy_rate":16},{"month":"15月","accuracy_rate":16},{"month":"16月","accuracy_rate":16}]}]}
     */

    var errno: Int = 0
    /**
     * Stays null until it is assigned, so callers must null-check it before reaching types.
     */
    var result: ResultBean? = null
    var errstr: String? = null
    /**
     * In the sample this sits beside errstr and also reads "ok", so it is a second copy of the
     * status message rather than a separate error.
     */
    var errstr_cn: String? = null

    /**
     * The payload under the top-level result key, which pairs a single headline rate with the
     * per-category series.
     */
    class ResultBean {
        /**
         * basic_accuracy_rate : 90%
         * types : [{"type":"all","type_name":"总体准确率","data":[{"month":"5月","accuracy_rate":10},{"month":"6月","accuracy_rate":10},{"month":"7月","accuracy_rate":10},{"month":"8月","accuracy_rate":10},{"month":"9月","accuracy_rate":10},{"month":"10月","accuracy_rate":10},{"month":"11月","accuracy_rate":10},{"month":"12月","accuracy_rate":10},{"month":"13月","accuracy_rate":10},{"month":"14月","accuracy_rate":10},{"month":"15月","accuracy_rate":10},{"month":"16月","accuracy_rate":10}]},{"type":"c1","type_name":"表面缺陷","data":[{"month":"5月","accuracy_rate":12},{"month":"6月","accuracy_rate":12},{"month":"7月","accuracy_rate":12},{"month":"8月","accuracy_rate":12},{"month":"9月","accuracy_rate":12},{"month":"10月","accuracy_rate":12},{"month":"11月","accuracy_rate":12},{"month":"12月","accuracy_rate":12},{"month":"13月","accuracy_rate":12},{"month":"14月","accuracy_rate":12},{"month":"15月","accuracy_rate":12},{"month":"16月","accuracy_rate":12}]},{"type":"c2","type_name":"连接件","data":[{"month":"5月","accuracy_rate":14},{"month":"6月","accuracy_rate":14},{"month":"7月","accuracy_rate":14},{"month":"8月","accuracy_rate":14},{"month":"9月","accuracy_rate":14},{"month":"10月","accuracy_rate":14},{"month":"11月","accuracy_rate":14},{"month":"12月","accuracy_rate":14},{"month":"13月","accuracy_rate":14},{"month":"14月","accuracy_rate":14},{"month":"15月","accuracy_rate":14},{"month":"16月","accuracy_rate":14}]},{"type":"c3","type_name":"表面损伤","data":[{"month":"5月","accuracy_rate":16},{"month":"6月","accuracy_rate":16},{"month":"7月","accuracy_rate":16},{"month":"8月","accuracy_rate":16},{"month":"9月","accuracy_rate":16},{"month":"10月","accuracy_rate":16},{"month":"11月","accuracy_rate":16},{"month":"12月","accuracy_rate":16},{"month":"13月","accuracy_rate":16},{"month":"14月","accuracy_rate":16},{"month":"15月","accuracy_rate":16},{"month":"16月","accuracy_rate":16}]}]
         */

        var basic_accuracy_rate: String? = null
        /**
         * One entry per category; the sample has four, the aggregate "all" first and then c1 to
         * c3, each with twelve months of data.
         */
        var types: List<TypesBean>? = null

        /**
         * One category: a machine key in type, a display label in type_name, and its monthly
         * points.
         */
        class TypesBean {
            /**
             * type : all
             * type_name : 总体准确率
             * data : [{"month":"5月","accuracy_rate":10},{"month":"6月","accuracy_rate":10},{"month":"7月","accuracy_rate":10},{"month":"8月","accuracy_rate":10},{"month":"9月","accuracy_rate":10},{"month":"10月","accuracy_rate":10},{"month":"11月","accuracy_rate":10},{"month":"12月","accuracy_rate":10},{"month":"13月","accuracy_rate":10},{"month":"14月","accuracy_rate":10},{"month":"15月","accuracy_rate":10},{"month":"16月","accuracy_rate":10}]
             */

            var type: String? = null
            /**
             * Text meant for display, while type is the key to compare against.
             */
            var type_name: String? = null
            /**
             * Points in the order received; the sample lists them by month label in ascending
             * order.
             */
            var data: List<DataBean>? = null

            /**
             * A single point in a category's series.
             */
            class DataBean {
                /**
                 * month : 5月
                 * accuracy_rate : 10
                 */

                var month: String? = null
                /**
                 * An integer, while basic_accuracy_rate is a string with a percent sign; comparing
                 * them needs "90%" stripped to 90 first, against values such as 10. A missing key
                 * leaves 0, indistinguishable from a real zero.
                 */
                var accuracy_rate: Int = 0
            }
        }
    }
}
