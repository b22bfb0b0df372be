/*
 * Shows fuel prices per province. initView requests a default province, and tapping layOil opens a
 * one-column picker of provinces. The chosen province updates tvOilProvince and requests that
 * province's prices. getOilData, the FindOilLiView callback, writes eight fuel-grade prices into
 * their rows.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.OilData
import com.syrirel.order.common.data.OilProvinceData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.presenter.FindOilPresenter
import com.syrirel.order.modules.find.view.FindOilLiView
import kotlinx.android.synthetic.main.activity_find_oil.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindOilPresenter::class])
class FindOilActivity : BaseWhiteTitleMvpActivity<FindOilPresenter>(), FindOilLiView {


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindOilActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("全国油价查询 ")
        presenter.getOilData("北京")
        layOil.onClick {
            // The province list is read again on each tap, and the picker indexes into this same
            // list, so the chosen position maps back to its entry.
            val list = AppDataUtils.getOilProvinceList()
            val op = OptionsPickerBuilder(thisContext) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置

                tvOilProvince.text = list[options1].province
                presenter.getOilData(list[options1].province)
            }
                    .build<OilProvinceData>()
            // Only one level is set, so options1 alone picks the province and the callback's
            // option2 and options3 are not used.
            op.setPicker(list)//一级选择器
            op.show()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_oil
    }

    override fun getOilData(data: OilData) {
        // Each value goes through a string template with the yuan suffix appended, e.g. an oil92
        // of 7.2 becomes "7.2元".
        tvOil89.setRightString("${data.oil89}元")
        tvOil92.setRightString("${data.oil92}元")
        tvOil95.setRightString("${data.oil95}元")
        tvOil98.setRightString("${data.oil98}元")
        tvOil0.setRightString("${data.oil0}元")
        tvOil90.setRightString("${data.oil90}元")
        tvOil93.setRightString("${data.oil93}元")
        tvOil97.setRightString("${data.oil97}元")
    }
}
