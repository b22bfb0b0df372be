package com.syrirel.order.common.data

/**
 * Reply of getToken/accessToken; access_token is what the proxied calls send.
 */
data class TokenData(var access_token: String? = null)
