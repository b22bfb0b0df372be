/*
 * Groups one required settings record with an optional list of banner records, each of which may
 * point to a nested record that holds only an id.
 */
package com.syrirel.order.common.data

/**
 * Every HomeBasicData needs a setInfo, since it has no default, while a null bannerInfo is
 * distinct from an empty list.
 */
class HomeBasicData(
        var setInfo: SetInfoBean,
        var bannerInfo: List<BannerInfoBean>? = null
) {
    /**
     * Every field has a default, so this can be built with no arguments.
     */
    data class SetInfoBean(
            var createDate: String? = null,
            var setId: Int = 0,
            var displayA: Int = 0,
            var displayB: Int = 0,
            var disNote: Int = 0,
            var note: String? = null,
            var contactA: String? = null,
            var contactB: String? = null
    )

    data class BannerInfoBean(
            var createDate: String? = null,
            var advertisementId: Int = 0,
            var lists: ListsBean? = null,
            var showImg: String? = null,
            var showContent: String? = null,
            var showUrl: String? = null,
            var showType: Int = 0,
            var advTime: Int = 0,
            var advUnit: String? = null,
            var dueDate: Long = 0,
            var sort: Int = 0

    ) {
        /**
         * A missing value reads as 0, the default for listsId.
         */
        data class ListsBean(
                var listsId: Int = 0
        )
    }
}
