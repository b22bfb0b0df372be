/*
 * Runs a two-field currency converter driven by an on-screen keypad. `check` marks which amount
 * field is being edited, and every digit key writes into that field. Each accepted edit calls
 * `requestRate`, which sends the active field's currency, the other currency and the typed text to
 * the presenter. The presenter answers through `getRateDetailData`, which writes the formatted
 * result into the other field. The currency list is requested once in `initView` and comes back
 * through `getAllRate` into `rateList`, which the picker dialog reads. `rate1` and `rate2` hold
 * the codes shown on the two sides.
 */
package com.syrirel.order.modules.find.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.AllRateData
import com.syrirel.order.common.data.RateDetailData
import com.syrirel.order.modules.find.presenter.FindRatePresenter
import com.syrirel.order.modules.find.view.FindRateView

import kotlinx.android.synthetic.main.activity_rate.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

/**
 * Currency exchange rate calculator.
 */
@CreatePresenter(presenter = [FindRatePresenter::class])
class FindRateActivity : BaseWhiteTitleMvpActivity<FindRatePresenter>(), FindRateView {

    // 1: the first amount is being edited, 2: the second one
    var check = 1
    /**
     * Currency code of the first field. It is the source when check is 1 and the target otherwise,
     * and only `selectCurrency("1")` replaces it.
     */
    var rate1 = "CNY"
    var rate2 = "USD"
    /**
     * Caps how many characters a keypad key may grow the active field to. It also decides when a
     * converted result is cut short in `getRateDetailData`.
     */
    var maxLength = 10
    /**
     * Stays empty until the presenter calls `getAllRate`, so the picker dialog has no items before
     * then.
     */
    var rateList: List<AllRateData> = arrayListOf()

    companion object {
        // Starts the screen with a plain Intent and no extras, so it always opens as CNY to USD
        // with the first field active.
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindRateActivity::class.java))
        }
    }

    /**
     * Suppresses the lint warning for setting literal and concatenated strings on the text views
     * below.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("汇率计算")
        // Asks for the currency list; the reply arrives later through `getAllRate`.
        presenter.getAllReatData()
        // Every tap re-highlights the first field. The amount is reset to "1" and converted only
        // when switching from the other field, so tapping the already active row keeps what was
        // typed.
        layRate1.onClick {
            tvRateNum1.textColor = ContextCompat.getColor(getThisContext(), R.color.themeRed)
            tvRateNum2.textColor = ContextCompat.getColor(getThisContext(), R.color.black)
            if (check != 1) {
                tvRateNum1.text = "1"
                check = 1
                requestRate()
            }
        }
        // Mirrors the first row's handler: it makes the second field the active source and resets
        // it to "1" only on an actual switch.
        layRate2.onClick {
            tvRateNum2.textColor = ContextCompat.getColor(getThisContext(), R.color.themeRed)
            tvRateNum1.textColor = ContextCompat.getColor(getThisContext(), R.color.black)
            if (check != 2) {
                tvRateNum2.text = "1"
                check = 2
                requestRate()
            }
        }
        // Both code labels open the same picker, and the argument says which side's currency it
        // replaces.
        tvRateCode1.onClick {
            selectCurrency("1")
        }
        tvRateCode2.onClick {
            selectCurrency("2")
        }
        // A digit key is ignored once the active field has maxLength characters. A lone "0" is
        // replaced rather than extended, so "0" becomes "1" and "12" becomes "121". Each accepted
        // key triggers a new conversion.
        tvNum1.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "1"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "1"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "1"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "1"
                    }
                    requestRate()
                }
            }
        }
        // Same rule as key 1, with the digit 2: "0" becomes "2" and "7" becomes "72".
        tvNum2.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "2"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "2"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "2"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "2"
                    }
                    requestRate()
                }
            }
        }
        // Keys 3 through 9 repeat the same pattern, each with its own digit.
        tvNum3.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "3"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "3"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "3"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "3"
                    }
                    requestRate()
                }
            }
        }
        tvNum4.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "4"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "4"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "4"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "4"
                    }
                    requestRate()
                }
            }
        }
        tvNum5.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "5"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "5"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "5"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "5"
                    }
                    requestRate()
                }
            }
        }
        tvNum6.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "6"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "6"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "6"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "6"
                    }
                    requestRate()
                }
            }
        }
        tvNum7.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "7"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "7"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "7"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "7"
                    }
                    requestRate()
                }
            }
        }
        tvNum8.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "8"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "8"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "8"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "8"
                    }
                    requestRate()
                }
            }
        }
        tvNum9.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text == "0") {
                        tvRateNum1.text = "9"
                    } else {
                        tvRateNum1.text = tvRateNum1.text.toString() + "9"
                    }
                    requestRate()
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text == "0") {
                        tvRateNum2.text = "9"
                    } else {
                        tvRateNum2.text = tvRateNum2.text.toString() + "9"
                    }
                    requestRate()
                }
            }
        }
        // The zero key does nothing when the field is exactly "0", which prevents "00". Text such
        // as "0." differs from "0", so zeros can still follow a decimal point, e.g. "0." becomes
        // "0.0", and that edit is converted.
        tvNum0.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (tvRateNum1.text != "0") {
                        tvRateNum1.text = tvRateNum1.text.toString() + "0"
                        requestRate()
                    }
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (tvRateNum2.text != "0") {
                        tvRateNum2.text = tvRateNum2.text.toString() + "0"
                        requestRate()
                    }
                }
            }
        }
        // A point is appended only if the field has none yet, so "0" becomes "0." and "1.5" is
        // left as it is. No conversion is requested here; the other field updates on the next
        // digit.
        tvNumdian.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length < maxLength) {
                    if (!tvRateNum1.text.contains(".")) {
                        tvRateNum1.text = tvRateNum1.text.toString() + "."
                    }
                }
            } else {
                if (tvRateNum2.text.length < maxLength) {
                    if (!tvRateNum2.text.contains(".")) {
                        tvRateNum2.text = tvRateNum2.text.toString() + "."
                    }
                }
            }
        }
        // Clears both amounts without a request, and it leaves `check` and both currencies
        // unchanged.
        tvAC.onClick {
            tvRateNum1.text = "0"
            tvRateNum2.text = "0"
        }
        // Backspace drops the last character and converts what is left, so "12" becomes "1". When
        // one character remains, both fields reset to "0" without a request instead of leaving an
        // empty field.
        tvBack.onClick {
            if (check == 1) {
                if (tvRateNum1.text.length > 1) {
                    tvRateNum1.text = tvRateNum1.text.subSequence(0,tvRateNum1.text.length -1).toString()
                    requestRate()
                } else {
                    tvRateNum1.text = "0"
                    tvRateNum2.text = "0"
                }
            } else {
                if (tvRateNum2.text.length > 1) {
                    tvRateNum2.text = tvRateNum2.text.subSequence(0,tvRateNum2.text.length -1).toString()
                    requestRate()
                } else {
                    tvRateNum1.text = "0"
                    tvRateNum2.text = "0"
                }
            }
        }
    }

    /**
     * Replaces the whole list; `selectCurrency` builds its items from whatever is stored here when
     * the dialog opens.
     */
    override fun getAllRate(list: List<AllRateData>) {
        rateList = list
    }

    /**
     * The active field is always the source. Example: with check 2, rate1 "CNY", rate2 "USD" and
     * the second field "5", the call is `getRateDetailData("USD", "CNY", "5")`. The amount is sent
     * as raw text, so a backspace from "1.5" sends "1.".
     */
    fun requestRate() {
        val from: String
        val to: String
        val amount: String
        if (check == 1) {
            from = rate1
            to = rate2
            amount = tvRateNum1.text.toString()
        } else {
            from = rate2
            to = rate1
            amount = tvRateNum2.text.toString()
        }
        presenter.getRateDetailData(from, to, amount)
    }

    /**
     * The target field is chosen from `check` at the time the reply arrives, not when the request
     * was sent.
     */
    override fun getRateDetailData(data: RateDetailData) {
        // Fixes four decimals, so 6.5 becomes "6.5000".
        var num = String.format("%.4f", data.camount)
        if (num.length > maxLength) {
            // A result longer than maxLength keeps its first 11 characters, so 12345678.9 formats
            // to "12345678.9000" and is shown as "12345678.90".
            num = num.substring(0, 11)
        }
        if (check == 1) {
            tvRateNum2.text = num
        } else {
            tvRateNum1.text = num
        }
    }

    /**
     * i is "1" or "2" and picks which field's code and name are replaced. Any other value changes
     * neither but still requests a conversion.
     */
    private fun selectCurrency(i: String) {
        // Each item is the code and name separated by two spaces, built in rateList order, so the
        // index the dialog reports maps straight back to rateList.
        MaterialDialog(getThisContext()).show {
            title(text = "选择货币")
            val list: MutableList<String> = mutableListOf()
            (0 until rateList.size).mapTo(list) { rateList[it].currency + "  " + rateList[it].name }
            listItems(items = list) { _, index, _ ->
                when (i) {
                    "1" -> {
                        // Only this side's code and both of its labels change; `check` stays as it
                        // was.
                        rate1 = rateList[index].currency
                        this@FindRateActivity.tvRateCode1.text = rateList[index].currency
                        this@FindRateActivity.tvRateName1.text = rateList[index].name
                    }
                    "2" -> {
                        rate2 = rateList[index].currency
                        this@FindRateActivity.tvRateCode2.text = rateList[index].currency
                        this@FindRateActivity.tvRateName2.text = rateList[index].name
                    }
                }
                // Runs after every pick, so changing either currency refreshes the non-active
                // field using the current direction.
                requestRate()
            }
        }
    }

    /**
     * Names the layout whose views are reached through the synthetic properties used throughout
     * this class.
     */
    override fun bindLayout(): Int = R.layout.activity_rate
}
