/*
 * Carries the parameters of a templated-data query as nullable strings, plus a list of model ids;
 * every field starts null and is filled in by the caller.
 */
package com.norsavel.cms.jtc.f_statistics_aiva.bean

import java.io.Serializable

class QueryPbuTemplatedDataRequestBean {

    var uid: String? = null
    var user: String? = null
    var token: String? = null
    var project_id: String? = null
    var bes_project_id: String? = null
    var template_id: String? = null
    var block: String? = null
    var level: String? = null
    var model_list: ArrayList<ModelListBean>? = null

    class ModelListBean : Serializable {

        var model_id: String? = null

        /**
         * Builds ModelListBean{model_id='m1'} for id m1, and prints the word null when model_id
         * was never set.
         */
        override fun toString(): String {
            return "ModelListBean{" +
                    "model_id='" + model_id + '\''.toString() +
                    '}'.toString()
        }
    }
}
