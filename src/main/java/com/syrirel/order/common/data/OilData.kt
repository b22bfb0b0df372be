/*
 * Carries one province's oil prices as one nullable string per oil field plus an update time, left
 * as unparsed text; every property defaults to null.
 */
package com.syrirel.order.common.data

data class OilData(var province: String? = null,
                   var oil89: String? = null,
                   var oil92: String? = null,
                   var oil95: String? = null,
                   var oil98: String? = null,
                   var oil0: String? = null,
                   var oil90: String? = null,
                   var oil93: String? = null,
                   var oil97: String? = null,
                   var updatetime: String? = null)
