/*
 * Models the parsed reply of queryProjMilestones: a status made of errno and errstr, plus a result
 * with per-block stage counts and per-stage monthly counts. ResultBean.data gives one DataBean per
 * block, each listing StageBean entries with a cnt. ResultBean.stage_list gives one StageListBean
 * per stage, each with a total and a month_cnt series of MonthCntBean. Both views carry stage_id,
 * stage_name and stage_color, so a block's stage entry can be joined to its stage_list row by
 * stage_id. Every field is a mutable var with a null or 0 default, so a field missing from the
 * reply keeps that default instead of raising an error.
 */
package com.norsavel.cms.jtc.f_statistics.bean

/**
 *  db?
queryProjMilestones(td)
/ 方法名称：queryProjMilestones
/ 方法描述：查询计划与实际进度
/
 */
class QueryDBProjMilestones_T2ResultBean{
    /**
     * errno : 200
     * errstr : success
     * errstr_cn : success
     * result : {"data":[{"block":"TY1运行期现场支持","stage":[{"stage_id":"08d1a9a49a9b11e9b81fbe2ef74bdb95","stage_name":"P06运行维护","stage_color":"#95d108","dashboard_flag":"N","cnt":3}],"total":0},{"block":"TY2深调","stage":[{"stage_id":"08ce16869a9b11e9b81fbe2ef74bdb95","stage_name":"P03技术准备","stage_color":"#FFC27A","dashboard_flag":"Y","cnt":1}],"total":0},{"block":"原动机岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":13},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0},{"block":"原动机岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":9},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":21}],"total":0},{"block":"能源岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"能源岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"燃煤岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"燃煤岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"烟气束A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":11},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0},{"block":"烟气束B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":11},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0}],"pbu_count":408,"stage_list":[{"stage_id":"08ce16869a9b11e9b81fbe2ef74bdb95","stage_name":"P03技术准备","stage_color":"#FFC27A","dashboard_flag":"Y","total":2,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":0,"month_long":null},{"month":"5月","cnt":2,"month_long":null},{"month":"6月","cnt":0,"month_long":null},{"month":"7月","cnt":0,"month_long":null},{"month":"8月","cnt":0,"month_long":null},{"month":"9月","cnt":0,"month_long":null},{"month":"10月","cnt":0,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","total":99,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":8,"month_long":null},{"month":"3月","cnt":7,"month_long":null},{"month":"4月","cnt":10,"month_long":null},{"month":"5月","cnt":11,"month_long":null},{"month":"6月","cnt":20,"month_long":null},{"month":"7月","cnt":18,"month_long":null},{"month":"8月","cnt":15,"month_long":null},{"month":"9月","cnt":4,"month_long":null},{"month":"10月","cnt":6,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","total":198,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":6,"month_long":null},{"month":"5月","cnt":2,"month_long":null},{"month":"6月","cnt":36,"month_long":null},{"month":"7月","cnt":84,"month_long":null},{"month":"8月","cnt":33,"month_long":null},{"month":"9月","cnt":33,"month_long":null},{"month":"10月","cnt":4,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08d1a9a49a9b11e9b81fbe2ef74bdb95","stage_name":"P06运行维护","stage_color":"#95d108","dashboard_flag":"N","total":19,"month_cnt":[{"month":"0月","cnt":3,"month_long":null},{"month":"1月","cnt":3,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":0,"month_long":null},{"month":"5月","cnt":0,"month_long":null},{"month":"6月","cnt":0,"month_long":null},{"month":"7月","cnt":3,"month_long":null},{"month":"8月","cnt":3,"month_long":null},{"month":"9月","cnt":3,"month_long":null},{"month":"10月","cnt":3,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":1,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]}]}
     */

    var errno: Int = 0
    /**
     * errstr and errstr_cn carry the status text in two forms, and the sample shows success in
     * both. Nothing here links them to errno. A caller deciding success must choose which field to
     * test, and errno stays 0 when it is missing.
     */
    var errstr: String? = null
    /**
     * Null when absent, so display code needs a fallback before showing it.
     */
    var errstr_cn: String? = null
    /**
     * Null when the reply has no result object. Every read of data, stage_list or month_cnt goes
     * through it, so each such chain needs a null check at this level first.
     */
    var result: ResultBean? = null

    /**
     * A nested class, not an inner one, so it holds no reference to the outer bean and can be
     * created without an outer instance. It groups pbu_count, the per-block data list and the
     * per-stage stage_list.
     */
    class ResultBean {
        /**
         * data : [{"block":"TY1运行期现场支持","stage":[{"stage_id":"08d1a9a49a9b11e9b81fbe2ef74bdb95","stage_name":"P06运行维护","stage_color":"#95d108","dashboard_flag":"N","cnt":3}],"total":0},{"block":"TY2深调","stage":[{"stage_id":"08ce16869a9b11e9b81fbe2ef74bdb95","stage_name":"P03技术准备","stage_color":"#FFC27A","dashboard_flag":"Y","cnt":1}],"total":0},{"block":"原动机岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":13},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0},{"block":"原动机岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":9},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":21}],"total":0},{"block":"能源岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"能源岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"燃煤岛A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"燃煤岛B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":16},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":25}],"total":0},{"block":"烟气束A线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":11},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0},{"block":"烟气束B线","stage":[{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","cnt":11},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","cnt":17}],"total":0}]
         * pbu_count : 408
         * stage_list : [{"stage_id":"08ce16869a9b11e9b81fbe2ef74bdb95","stage_name":"P03技术准备","stage_color":"#FFC27A","dashboard_flag":"Y","total":2,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":0,"month_long":null},{"month":"5月","cnt":2,"month_long":null},{"month":"6月","cnt":0,"month_long":null},{"month":"7月","cnt":0,"month_long":null},{"month":"8月","cnt":0,"month_long":null},{"month":"9月","cnt":0,"month_long":null},{"month":"10月","cnt":0,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08ce17289a9b11e9b81fbe2ef74bdb95","stage_name":"P04设备制造","stage_color":"#FCAB88","dashboard_flag":"Y","total":99,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":8,"month_long":null},{"month":"3月","cnt":7,"month_long":null},{"month":"4月","cnt":10,"month_long":null},{"month":"5月","cnt":11,"month_long":null},{"month":"6月","cnt":20,"month_long":null},{"month":"7月","cnt":18,"month_long":null},{"month":"8月","cnt":15,"month_long":null},{"month":"9月","cnt":4,"month_long":null},{"month":"10月","cnt":6,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08d1a8979a9b11e9b81fbe2ef74bdb95","stage_name":"P05现场安装,调试,性能考核","stage_color":"#C12A9C","dashboard_flag":"Y","total":198,"month_cnt":[{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":6,"month_long":null},{"month":"5月","cnt":2,"month_long":null},{"month":"6月","cnt":36,"month_long":null},{"month":"7月","cnt":84,"month_long":null},{"month":"8月","cnt":33,"month_long":null},{"month":"9月","cnt":33,"month_long":null},{"month":"10月","cnt":4,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]},{"stage_id":"08d1a9a49a9b11e9b81fbe2ef74bdb95","stage_name":"P06运行维护","stage_color":"#95d108","dashboard_flag":"N","total":19,"month_cnt":[{"month":"0月","cnt":3,"month_long":null},{"month":"1月","cnt":3,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":0,"month_long":null},{"month":"5月","cnt":0,"month_long":null},{"month":"6月","cnt":0,"month_long":null},{"month":"7月","cnt":3,"month_long":null},{"month":"8月","cnt":3,"month_long":null},{"month":"9月","cnt":3,"month_long":null},{"month":"10月","cnt":3,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":1,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]}]
         */

        var pbu_count: String? = null
        /**
         * The per-block view, with one DataBean per block in the order of the reply. Unlike
         * stage_list it is typed as a read-only List, so callers cannot add, remove or sort
         * entries through this reference. The sample has ten blocks, each with one or two stage
         * entries.
         */
        var data: List<DataBean>? = null
        /**
         * The per-stage view, with one StageListBean per stage. It is typed as ArrayList, so
         * holders can reorder or filter it in place. The sample has four stages, P03 to P06, whose
         * totals 2 + 99 + 198 + 19 sum to 318, while pbu_count is 408. pbu_count is therefore not
         * the sum of these totals.
         */
        var stage_list: ArrayList<StageListBean>? = null

        /**
         * One block row: the block name, a total, and the stage entries counted inside that block.
         * The same stage_id can appear under many blocks. In the sample, P04 and P05 each appear
         * in eight of the ten blocks.
         */
        class DataBean {
            /**
             * block : TY1运行期现场支持
             * stage : [{"stage_id":"08d1a9a49a9b11e9b81fbe2ef74bdb95","stage_name":"P06运行维护","stage_color":"#95d108","dashboard_flag":"N","cnt":3}]
             * total : 0
             */

            var block: String? = null
            /**
             * Defaults to 0 when missing and is not derived from the stage counts here. In the
             * sample, 原动机岛A线 has stage cnt 13 and 17 yet a total of 0. A per-block count must be
             * summed from stage, which gives 13 + 17 = 30 in that case.
             */
            var total: Int = 0
            /**
             * Stage entries for this block, null when absent. A block may list just one stage, as
             * TY2深调 does with P03 and cnt 1. Code must not assume a fixed number of stages or a
             * fixed index per block.
             */
            var stage: List<StageBean>? = null

            /**
             * One stage inside one block, carrying a count local to that block. Unlike
             * StageListBean it has no total and no monthly series.
             */
            class StageBean {
                /**
                 * stage_id : 08d1a9a49a9b11e9b81fbe2ef74bdb95
                 * stage_name : P06运行维护
                 * stage_color : #95d108
                 * dashboard_flag : N
                 * cnt : 3
                 */

                var stage_id: String? = null
                /**
                 * In the sample, stage_name, stage_color and dashboard_flag repeat the values on
                 * the StageListBean with the same stage_id. Either view can therefore supply
                 * labels and colours.
                 */
                var stage_name: String? = null
                /**
                 * A colour kept as text, such as #FCAB88. Converting it to a colour value is left
                 * to the caller, which must handle null before parsing.
                 */
                var stage_color: String? = null
                /**
                 * Held as a String, with Y and N in the sample, not as a Boolean. Checks must
                 * compare string values, and null or any other value matches neither.
                 */
                var dashboard_flag: String? = null
                /**
                 * Count for this stage inside this block, 0 when absent. In the sample, summing
                 * cnt for P04 over all blocks gives 13 + 9 + 16 + 16 + 16 + 16 + 11 + 11 = 108.
                 * The stage_list total for P04 is 99, so the two views do not add up to each
                 * other.
                 */
                var cnt: Int = 0
            }
        }

        /**
         * One row of the per-stage view, with an overall total and a month_cnt series. Its
         * stage_id is the key shared with DataBean.StageBean.
         */
        class StageListBean {
            /**
             * stage_id : 08ce16869a9b11e9b81fbe2ef74bdb95
             * stage_name : P03技术准备
             * stage_color : #FFC27A
             * dashboard_flag : Y
             * total : 2
             * month_cnt : [{"month":"0月","cnt":0,"month_long":null},{"month":"1月","cnt":0,"month_long":null},{"month":"2月","cnt":0,"month_long":null},{"month":"3月","cnt":0,"month_long":null},{"month":"4月","cnt":0,"month_long":null},{"month":"5月","cnt":2,"month_long":null},{"month":"6月","cnt":0,"month_long":null},{"month":"7月","cnt":0,"month_long":null},{"month":"8月","cnt":0,"month_long":null},{"month":"9月","cnt":0,"month_long":null},{"month":"10月","cnt":0,"month_long":null},{"month":"11月","cnt":0,"month_long":null},{"month":"12月","cnt":0,"month_long":null},{"month":"1月2月","cnt":0,"month_long":null},{"month":"3月4月","cnt":0,"month_long":null},{"month":"5月6月","cnt":0,"month_long":null},{"month":"7月8月","cnt":0,"month_long":null},{"month":"9月10月","cnt":0,"month_long":null},{"month":"11月12月","cnt":0,"month_long":null},{"month":"上半年","cnt":0,"month_long":null},{"month":"下半年","cnt":0,"month_long":null},{"month":"全年","cnt":0,"month_long":null}]
             */

            var stage_id: String? = null
            var stage_name: String? = null
            var stage_color: String? = null
            /**
             * In the sample, only P06运行维护 carries N here and the other three stages carry Y.
             */
            var dashboard_flag: String? = null
            /**
             * Stage total, 0 when absent. In the sample it equals the sum of the month_cnt counts:
             * for P04, 8 + 7 + 10 + 11 + 20 + 18 + 15 + 4 + 6 = 99, and for P06, 3 + 3 + 3 + 3 + 3
             * + 3 + 1 = 19. Nothing here enforces that, so editing month_cnt does not update
             * total.
             */
            var total: Int = 0
            /**
             * Series of MonthCntBean, each identified by its month label text. In the sample there
             * are 22 entries: 0月 to 12月, six two-month pairs, then 上半年, 下半年 and 全年. It is typed as
             * ArrayList so it can be changed in place, and it is null when absent.
             */
            var month_cnt: ArrayList<MonthCntBean>? = null

            /**
             * One point of the monthly series: a label, a count and an optional month_long.
             */
            class MonthCntBean {
                /**
                 * month : 0月
                 * cnt : 0
                 * month_long : null
                 */

                var month: String? = null
                /**
                 * Count for that label, 0 when absent. In the sample, every two-month, half-year
                 * and full-year entry is 0 even where the single months are not. Those entries
                 * therefore cannot stand in for sums of the single months there.
                 */
                var cnt: Int = 0
                /**
                 * A nullable Long, so a JSON null, which every sample entry has, maps to null
                 * instead of requiring a number. Callers must null-check it before using it as a
                 * Long.
                 */
                var month_long: Long? = null

                /**
                 * Prints month, cnt and month_long, so a logged month_cnt list shows every point,
                 * and a missing month_long prints as null.
                 */
                override fun toString(): String {
                    return "MonthCntBean(month=$month, cnt=$cnt, month_long=$month_long)"
                }
            }
        }
    }
}
