/*
 * The smallest contract a view gives presenters: showing an error message.
 */
package com.syrirel.order.common.base.mvp

interface BaseMvpView {
    fun showError(error: String)
}
