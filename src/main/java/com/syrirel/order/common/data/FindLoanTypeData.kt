package com.syrirel.order.common.data

/**
 * 选择贷款类型
 */
data class FindLoanTypeData(
    val name: String? = null,
    val type: Int = 0,
    var isSelected: Boolean = false
)
