/*
 * Carries request parameters for alert queries: uid and token, project identifiers, block,
 * location, and single or ranged month and date filters, all nullable Strings left null until set.
 */
package com.norsavel.bes_vision.function.aiva.bean

class QueryAIVAAlertTotalRequestBean {
    var uid: String? = null
    var token: String? = null
    var bes_project_id:String?= null
    var project_id: String? = null
    var block: String? = null
    var month: String? = null
    var start_month: String? = null
    var end_month: String? = null
    var start_date: String? = null
    var end_date: String? = null
    var location_name: String? = null

}
