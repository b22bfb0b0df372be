/*
 * Shows the fragment_simple layout and does no view setup, since initView is empty. startFragment
 * creates it with an empty arguments Bundle.
 */
package com.syrirel.order.modules.find.fragment

import android.os.Bundle
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment

class SimpleFragment : BaseFragment() {

    companion object {
        fun startFragment(): BaseFragment {
            val args = Bundle()

            val fragment = SimpleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
    }

    override fun getContentViewId() = R.layout.fragment_simple
}
