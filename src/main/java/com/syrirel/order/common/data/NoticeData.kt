/*
 * Holds one page of notifications with its paging counters; every property is a mutable var
 * defaulting to null, zero or false, so an instance can be built without arguments and filled in
 * later.
 */
package com.syrirel.order.common.data

data class NoticeData(var pageInfo: PageInfoBean? = null, var notificationInfo: MutableList<NotificationInfoBean>? = null) {
    data class PageInfoBean(var num: String? = null,
                            var pagenow: Int = 0,
                            var pagesize: Int = 0,
                            var sum: Int = 0,
                            var pagesum: Int = 0,
                            var pagestart: Int = 0)

    /**
     * Each notification keeps its recipient as a nested RecmemberBean holding only a member id;
     * messageType and readFlag are plain ints.
     */
    data class NotificationInfoBean(var isIsNewRecord: Boolean = false,
                                    var createDate: String? = null,
                                    var messageId: Int = 0,
                                    var messageTitle: String? = null,
                                    var messageContent: String? = null,
                                    var recmember: RecmemberBean? = null,
                                    var messageType: Int = 0,
                                    var readFlag: Int = 0) {
        data class RecmemberBean(var memberId: Int = 0)
    }
}
