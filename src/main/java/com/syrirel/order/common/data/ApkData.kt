/*
 * Serializable record of an APK's name, URL and icon URL, all nullable.
 */
package com.syrirel.order.common.data

import java.io.Serializable

data class ApkData(var name: String? = null, var url: String? = null, var iconUrl: String? = null) : Serializable {
    companion object {
        /**
         * A fixed UID keeps serialized instances readable while the class stays compatible.
         */
        private const val serialVersionUID = 2072893447591548402L
    }
}
