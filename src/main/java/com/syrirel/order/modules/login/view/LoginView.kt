/*
 * View callback contract that receives member data once login succeeds.
 */
package com.syrirel.order.modules.login.view

import com.syrirel.order.common.base.mvp.BaseMvpView
import com.syrirel.order.common.data.MemberData

interface LoginView : BaseMvpView {
    fun loginSuccess(data: MemberData)
}
