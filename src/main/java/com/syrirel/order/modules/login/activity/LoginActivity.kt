/*
 * Phone and verification-code login screen. Both buttons check the phone number with RegexUtils
 * before calling the presenter. The login button also needs a code of at least four characters.
 * Login stays disabled and dimmed until the agreement checkbox is checked. The agreement dialog is
 * shown only while acceptance has not been stored. When the presenter reports success through
 * loginSuccess, the screen stores the login state and the username. It then registers the username
 * with analytics and push, broadcasts a LOGIN event and closes.
 */
package com.syrirel.order.modules.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.RegexUtils
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.analytics.MobclickAgent
import com.xiaomi.mipush.sdk.MiPushClient
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.MemberData
import com.syrirel.order.common.utils.DialogUtils
import com.syrirel.order.common.utils.GlideUtils
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.login.presenter.LoginPresenter
import com.syrirel.order.modules.login.view.LoginView

import kotlinx.android.synthetic.main.my_login_activity.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [LoginPresenter::class])
class LoginActivity: BaseMvpActivity<LoginPresenter>(), LoginView {

    companion object {
        /**
         * Opens the login screen with no extras; callers pass their own Context.
         */
        fun startActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    LoginActivity::class.java
                )
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The light-mode call makes the status bar icons dark so they stay visible on the white
        // bar. The margin keeps the top bar below the status bar.
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(thisContext, R.color.white))
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        BarUtils.addMarginTopEqualStatusBarHeight(qmuiTopbar)
        qmuiTopbar.run {
            setBackgroundDividerEnabled(false)
            addLeftImageButton(R.mipmap.base_back_black_icon, R.id.topbar_right_img_button).run {

                onClick {
                    finish()
                }
            }
        }

        btnLogin.onClick {

            // Validation runs in order: an invalid phone stops first. Otherwise a code such as
            // "123" (3 characters) shows the code prompt, while "1234" proceeds.
            val phone = edPhone.text.toString()
            val code = edCode.text.toString()
            if (!RegexUtils.isMobileExact(phone)) {
                Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            } else if (code.length < 4) {
                Toast.makeText(this@LoginActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
            } else {

                // The phone is saved before the request. On success it is overwritten with the
                // username the server returns.
                PreDataUtils.setPhone(phone)
                presenter.login(phone, code)
            }
        }

        tvCode.onClick {

            val phone = edPhone.text.toString()
            if (!RegexUtils.isMobileExact(phone)) {
                Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            } else {

                // The code view itself is handed to sendCode together with the validated phone.
                presenter.sendCode(phone, tvCode)
            }
        }

        // Set so the touchable span placed in this text can receive taps.
        tvAgreement.setMovementMethodDefault()
        // The span keeps theme-colored text and a white background in both normal and pressed
        // states. Tapping it opens AgreementActivity.
        tvAgreement.text = GlideUtils.setAgreement(resources.getString(R.string.agreement), "《用户协议和隐私协议》",object :
            QMUITouchableSpan(
                ContextCompat.getColor(thisContext, R.color.themeColor),
                ContextCompat.getColor(thisContext, R.color.themeColor),
                ContextCompat.getColor(thisContext, R.color.white),
                ContextCompat.getColor(thisContext, R.color.white)
            ) {
            override fun onSpanClick(widget: View) {

                AgreementActivity.startActivity(thisContext)
            }
        })

        ckAgreement.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            // Checking the box enables login at full opacity. Unchecking disables it again at 30%
            // opacity.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                btnLogin.isEnabled = isChecked
                btnLogin.alpha = if (isChecked) 1.0f else 0.3f
            }
        })

        // The button starts disabled regardless of the box. It is enabled only once the checkbox
        // reports a change to checked.
        btnLogin.isEnabled = false
        btnLogin.alpha = 0.3f

        // The dialog appears only while acceptance is not stored. Its first callback closes this
        // screen. Its second stores acceptance, so the dialog is skipped on later launches.
        if (!PreDataUtils.IsAgreement()) {

            DialogUtils.getAgreementDialog(thisContext, supportFragmentManager, {
                finish()
            }, {

                PreDataUtils.setAgreement(true)
            })
        }
    }

    /**
     * username must be non-null here, or the !! throws. It serves as the stored phone, the
     * analytics profile id and the push alias.
     */
    override fun loginSuccess(data: MemberData) {

        PreDataUtils.setLogin(true)
        PreDataUtils.setPhone(data.username!!)
        MobclickAgent.onProfileSignIn(data.username)
        MiPushClient.setAlias(thisContext, data.username, null)
        // The LOGIN event lets subscribers elsewhere react to the login before this screen closes.
        EventBus.getDefault().post(BaseEvent(EventCode.LOGIN, 0))
        finish()
    }

    override fun bindLayout(): Int {

        return R.layout.my_login_activity
    }
}
