/*
 * Screen for recording one income or expense entry under a tag chosen by the caller. The tag
 * arrives as a parcelable extra and sets the title and amount colour. It is then sent with the
 * typed amount, picked date and note to AddOrderPresenter. When the presenter reports success, the
 * screen notifies listeners over EventBus and closes.
 */
package com.syrirel.order.modules.order.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.Toast

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OrderTagData
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.order.presenter.AddOrderPresenter
import com.syrirel.order.modules.order.view.AddOrderView

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_order.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [AddOrderPresenter::class])
class AddOrderActivity : BaseTitleMvpActivity<AddOrderPresenter>(), AddOrderView {
    companion object {
        /**
         * Opening the screen through here puts in place the "tagData" extra that getBundleExtras
         * reads.
         */
        fun startActivity(context: Context, tagData: OrderTagData) {
            context.startActivity(Intent(context, AddOrderActivity::class.java).putExtra("tagData", tagData))
        }
    }

    /**
     * Must be filled by getBundleExtras before initView reads it; type 1 means expense, and any
     * other value means income.
     */
    lateinit var tagData: OrderTagData

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        tagData = extras.getParcelable("tagData")
    }

    lateinit var pvTime: TimePickerView
    override fun bindLayout(): Int = R.layout.activity_add_order

    @SuppressLint("SimpleDateFormat")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // For example, type 1 with tag "A" gives the title "支出(A)", and type 2 gives "收入(A)".
        titleView.setTitle("${if (tagData.type == 1) "支出" else "收入"}(${tagData.tag})")
        edMoney.setTextColor(ContextCompat.getColor(getThisContext(), if (tagData.type == 1) R.color.black else R.color.themeRed))
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this is 1 January 2017, the earliest date that can be
        // picked; the latest and initial date are today.
        startDate.set(2017, 0, 1)
        pvTime = TimePickerBuilder(getThisContext(), OnTimeSelectListener { date, _ ->
            tvDate.setCenterString(TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd")))
        }).setRangDate(startDate, Calendar.getInstance())
                .setDate(Calendar.getInstance())
                .build()
        tvDate.onClick {
            KeyboardUtils.hideSoftInput(this@AddOrderActivity)
            if (pvTime != null) pvTime.show()
        }
        btnSave.onClick {
            val money = edMoney.text.toString()
            val mark = edMark.text.toString()
            val date = tvDate.getCenterString()
            // Money is checked before date, so with both empty only the amount prompt appears; the
            // note may be empty.
            when {
                StringUtils.isEmpty(money) -> Toast.makeText(this@AddOrderActivity, "请输入金额", Toast.LENGTH_SHORT).show()
                StringUtils.isEmpty(date) -> Toast.makeText(this@AddOrderActivity, "请选择日期", Toast.LENGTH_SHORT).show()
                else -> {
                    // Type is sent in string form, so 1 becomes "1".
                    presenter.addOrder(PreDataUtils.getPhone(), tagData.type.toString(), money, date, mark, tagData.tag)
                }
            }
        }
    }

    /**
     * Shows the returned message, posts ORDER_HOME so listeners can refresh, then closes this
     * screen.
     */
    override fun addOrder(data: String) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(BaseEvent(EventCode.ORDER_HOME, 0))
        finish()
    }
}
