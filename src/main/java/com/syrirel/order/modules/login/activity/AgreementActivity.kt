/*
 * Full-screen page that shows the agreement_content string under a fixed title. It reads no
 * extras, so startActivity needs only a context.
 */
package com.syrirel.order.modules.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleActivity
import kotlinx.android.synthetic.main.my_agreement_activity.*

/**
 * Shows the user agreement and privacy text, opened from the login screen's link.
 */
class AgreementActivity : BaseWhiteTitleActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AgreementActivity::class.java))
        }
    }

    override fun bindLayout(): Int = R.layout.my_agreement_activity

    override fun initView(savedInstanceState: Bundle?) {
        titleView.setTitle("用户协议和隐私协议")
        // The text is read from resources every time the view is built, so nothing has to be saved
        // for recreation.
        tvAgreementContent.text = resources.getString(R.string.agreement_content)
    }
}
