package com.norsavel.cms.jtc.f_statistics.bean

/**
 * ProjRevitModelList request: one page of the project's Revit models.
 */
class QueryBIMBean {
    var uid: String? = null
    var token: String? = null
    var project_id: String? = null
    var bes_project_id: String? = null
    var page: String? = null
    var pagesize: String? = null
}
