/*
 * Holds a block name and an is_in flag, defaulting to null and false; toString prints both.
 */
package com.norsavel.cms.jtc.f_statistics.bean

//分区化二合一的专业列表请求参数
class BlockMultipleBean {
    /**
     * block_name : 原动机岛B线
     * is_in : true
     */

    var block_name: String? = null

    var is_in: Boolean = false

    override fun toString(): String {
        return "BlockMultipleBean(block_name=$block_name, is_in=$is_in)"
    }
}
