/*
 * Sends text from an input field to FindFontPresenter with a mode code, and shows the returned
 * outstr in tvResult. On start it converts a fixed sample character with STATE_FAN, so a result
 * shows before any input. Two buttons resend the input with STATE_FAN or STATE_HUO. A third button
 * copies the result. Results arrive through getFontChange.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.R
import com.syrirel.order.common.api.FindFontData
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.utils.Utils
import com.syrirel.order.modules.find.presenter.FindFontPresenter
import com.syrirel.order.modules.find.view.FindFontView

import kotlinx.android.synthetic.main.activity_find_font.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindFontPresenter::class])
class FindFontActivity : BaseWhiteTitleMvpActivity<FindFontPresenter>(),
    FindFontView {

    companion object {

        /**
         * Starts the screen with a plain Intent that carries no extras, so the caller passes no
         * input to it.
         */
        fun startActivity(
            context: Context
        ) {
            context.startActivity(
                Intent(context, FindFontActivity::class.java)
            )
        }

        // Conversion modes passed to the presenter
        val STATE_FAN = "1"
        /**
         * Both codes are passed unchanged as the mode argument of getFontData.
         */
        val STATE_HUO = "2"
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("火星字体转换")
        presenter.getFontData("龙", STATE_FAN)
        tvCopy.onClick {
            // Copies whatever tvResult shows at the time of the click. If no result has arrived
            // yet, that may be empty text.
            Utils.corpClipboard(thisContext, tvResult.text.toString())
            Toast.makeText(this@FindFontActivity, "已复制${tvResult.text}至剪贴板", Toast.LENGTH_SHORT).show()
        }

        tvFan.onClick {
            // StringUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces is still sent for conversion.
            if (!StringUtils.isEmpty(edSearch.text)) {
                presenter.getFontData(edSearch.text.toString(), STATE_FAN)
            } else {
                Toast.makeText(this@FindFontActivity, "请输入需要转换的内容", Toast.LENGTH_SHORT).show()
            }
        }

        tvHuo.onClick {
            if (!StringUtils.isEmpty(edSearch.text)) {
                presenter.getFontData(edSearch.text.toString(), STATE_HUO)
            } else {
                Toast.makeText(this@FindFontActivity, "请输入需要转换的内容", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun getFontChange(data: FindFontData) {
        // Each result overwrites the previous one.
        tvResult.text = data.outstr
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_font
    }


}
