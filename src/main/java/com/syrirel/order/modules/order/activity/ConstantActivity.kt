/*
 * Static about screen opened without extras. It only sets its title and fills the tvQQ row with
 * the QQ value read from PreDataUtils, with no presenter or network call.
 */
package com.syrirel.order.modules.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syrirel.order.R
import com.syrirel.order.common.base.BaseTitleActivity
import com.syrirel.order.common.utils.PreDataUtils

import kotlinx.android.synthetic.main.activity_constant.*

class ConstantActivity : BaseTitleActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ConstantActivity::class.java))
        }
    }

    override fun bindLayout(): Int = R.layout.activity_constant

    override fun initView(savedInstanceState: Bundle?) {
        titleView.setTitle("关于我们")
        tvQQ.setRightString(PreDataUtils.getQQ())
    }
}
