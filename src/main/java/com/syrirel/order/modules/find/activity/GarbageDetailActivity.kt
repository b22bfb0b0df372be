/*
 * Shows the sorting result for one item passed in as a GarbageData extra. startActivity stores it
 * under "data", getBundleExtras reads it back into the data field, and initView fills the name,
 * category, icon and guidance views from it. initView only shows item content if getBundleExtras
 * has already set data.
 */
package com.syrirel.order.modules.find.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleActivity
import com.syrirel.order.common.data.GarbageData
import kotlinx.android.synthetic.main.activity_garbage_detail.*

/**
 * 垃圾分类详情
 */
class GarbageDetailActivity : BaseWhiteTitleActivity() {

    companion object {
        fun startActivity(context: Context, garbageData: GarbageData){
            // The "data" key must match the one read in getBundleExtras, or data stays null.
            context.startActivity(Intent(context, GarbageDetailActivity::class.java)
                .putExtra("data",garbageData))
        }
    }

    // Stays null if the extra is missing.
    var data: GarbageData? = null

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        data = extras.getParcelable("data")
    }

    override fun bindLayout(): Int = R.layout.activity_garbage_detail

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        titleView.setTitle("垃圾分类查询")

        // Without data, only the title is set and every other view keeps its layout contents.
        data?.let {
            tvName.text = it.itemName
            tvType.text = "属于${it.itemCategory}"
            tvTypeName.text = "${it.itemCategory}投放指导"

            // Categories are matched by exact string. Any other value, even one with an extra
            // space, matches no branch and leaves the icon and guidance text as the layout defines
            // them.
            when(it.itemCategory){
                "干垃圾" -> {
                    imgIcon.setImageResource(R.mipmap.find_garbage_dry_icon)
                    tvTypeDateil.text = "尽量沥干水分；难以辨别的生活垃圾应投入干垃圾容器内"
                }
                "湿垃圾" -> {
                    imgIcon.setImageResource(R.mipmap.find_garbage_wet_icon)
                    tvTypeDateil.text = "餐厨垃圾应沥干水分后再投放，有包装物的应取出后分类投放；大块骨头和椰子壳，榴莲壳等不易生化降解，作为干垃圾进行投放；纯液体（如牛奶等），可直接倒入下水口"
                }
                "可回收物" -> {
                    imgIcon.setImageResource(R.mipmap.find_garbage_recovery_icon)
                    tvTypeDateil.text = "轻投轻放；清洁干燥，避免污染；废纸尽量平整；立体包装物请清空内容物，清洁后压扁投放；有尖锐边角的，应包裹后投放"
                }
                "有害垃圾" -> {
                    imgIcon.setImageResource(R.mipmap.find_garbage_harmful_icon)
                    tvTypeDateil.text = "充电电池、纽扣电池、蓄电池投放时应注意轻放；油漆桶、杀虫剂如有残留请密闭后投放；荧光灯、节能灯易破损连带包装或包裹后投放；废药品及其包装一并投放"
                }
            }
        }
    }
}
