package com.syrirel.order.common.utils.retrofit;

/**
 * The access token of the logged-in user, kept in memory. Empty means none yet: the next call
 * through RetrofitUtil.getProxy fetches one.
 */
public class GlobalToken {

    public static volatile String token = "";

    public static String getToken() {
        return token;
    }

    public static void updateToken(String newToken) {
        token = newToken;
    }
}
