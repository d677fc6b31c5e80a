/*
 * Holds a group id and a group name, both null until set.
 */
package com.norsavel.cms.jtc.f_statistics.bean

//获取登录者的角色分组id
class DFMAGroupBean {
    /**
     * group_id : 00000000-gp00-0000-0000-000000000011
     */

     var group_id: String? = null//00000000-gp00-0000-0000-000000000011
     var group_name: String? = null
}
