package com.syrirel.order.common.api

import okhttp3.HttpUrl

/**
 * Keys, addresses and preference names. Plain vals (not const), so Java reads them as
 * Constant.Companion.getX().
 */
class Constant {
    companion object {

        /**
         * The one setting that points every API origin at this machine: the system property
         * "order.stub.origin", or else the environment variable ORDER_STUB_ORIGIN, for example
         * "http://127.0.0.1:8089". When set, every address given to origin() keeps its path and
         * query and takes that scheme, host and port; unset, the addresses stand as written.
         */
        fun origin(url: String): String {
            val stub = System.getProperty("order.stub.origin") ?: System.getenv("ORDER_STUB_ORIGIN") ?: return url
            val target = HttpUrl.parse(stub) ?: return url
            // An address that is not a URL (an environment without one) becomes the stub's root.
            val source = HttpUrl.parse(url) ?: return target.toString()
            return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString()
        }

        // Debug build: shows the environment switch entry on the "my" page
        val IS_DEBUG = true

        // SDK keys
        val KEY_BUGLY = "order-bugly-appid"
        val KEY_UMENG = "order-umeng-appkey"
        val KEY_MI_APPID = "2882303761500000001"
        val KEY_MI_APPKEY = "5000000000001"

        // Client of the app's own server (getCode/authorize, then getToken/accessToken)
        val CLIENT_ID = "order-android"
        val CLIENT_SECRET = "order-android-secret"
        val REDIRECT_URI = "http://market.example/oauth/callback"

        // 极速数据 (JiSu): sent as appkey
        val KEY_JISHU = "jisu-appkey"
        val URL_JISHU_ALLRATE: String get() = origin("http://jisu.example/exchange/currency")
        val URL_JISHU_RATE: String get() = origin("http://jisu.example/exchange/convert")
        val URL_JISHU_IDIOM: String get() = origin("http://jisu.example/chengyu/detail")
        val URL_JISHU_TODAY: String get() = origin("http://jisu.example/todayhistory/query")
        val URL_JISHU_OIL: String get() = origin("http://jisu.example/oil/query")
        val URL_JISHU_EXPRESSLIST: String get() = origin("http://jisu.example/express/type")
        val URL_JISHU_EXPRESS: String get() = origin("http://jisu.example/express/query")

        // 聚合数据 (JuHe): sent as key
        val KEY_JUHE_CONSTELLATION = "juhe-constellation-key"
        val KEY_JUHE_FONT = "juhe-font-key"
        val KEY_JUHE_HUANGLI = "juhe-huangli-key"
        val KEY_JUHE_GARBAGE = "juhe-garbage-key"
        val URL_JUHE_CONSTELLATION: String get() = origin("http://juhe.example/constellation/getAll")
        val URL_JUHE_FONT: String get() = origin("http://juhe.example/charconvert/change")
        val URL_JUHE_HUANGLI: String get() = origin("http://juhe.example/laohuangli/d")
        val URL_JUHE_GARBAGE: String get() = origin("http://juhe.example/garbage/search")

        // 万维易源 (WanWei): sent as showapi_appid and showapi_sign
        val KEY_WANWEI = "wanwei-appid"
        val SECRET_WANWEI = "wanwei-sign"
        val URL_WANWEI_HOMELOAN: String get() = origin("http://wanwei.example/homeloan/calc")

        // Preference keys (PreDataUtils)
        val LOGIN = "login"
        val Agreement = "agreement"
        val PHONE = "phone"
        val LocationProvince = "locationProvince"
        val LocationCity = "locationCity"
        val Adress = "adress"
        val IMEI = "imei"
        val NOTICATION = "notication"
        val SHOWLOAN = "showLoan"
        val QQ = "qq"
    }
}
