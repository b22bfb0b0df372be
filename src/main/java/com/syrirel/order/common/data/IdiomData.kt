/*
 * Idiom entry holder; strings default to empty, the two word lists default to null.
 */
package com.syrirel.order.common.data

data class IdiomData(
    var name: String = "",
    var pronounce: String = "",
    var content: String = "",
    var comefrom: String = "",
    var example: String = "",
    var antonym: List<String>? = null,
    var thesaurus: List<String>? = null,
)
