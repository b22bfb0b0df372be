/*
 * Supplies fixed lookup data for the app's screens: order tags, service entries, constellation
 * images, province names, sample garbage terms, loan types, loan terms and interest-rate choices.
 * Every function sits in the companion object, so callers use them without an instance. Each call
 * builds a new list, so a caller that changes a result does not affect later calls. The functions
 * share no state and may be called in any order. getFindConstellationList supplies the names that
 * getConstellationChildBg maps back to image ids.
 */
package com.syrirel.order.common.utils

import com.syrirel.order.R
import com.syrirel.order.common.data.ConstellationImgData
import com.syrirel.order.common.data.FindLoanTypeData
import com.syrirel.order.common.data.FindServiceData
import com.syrirel.order.common.data.HomeLoanPickerData
import com.syrirel.order.common.data.OilProvinceData
import com.syrirel.order.common.data.OrderTagData

class AppDataUtils{
    /**
     * Holds every member, so callers reach the data as AppDataUtils.getXxx() without creating an
     * AppDataUtils.
     */
    companion object {
        /**
         * Compares type with 1 only: 1 yields 32 tags that each carry type 1. Any other value,
         * whether 0, 2 or negative, falls to the else branch and yields 6 tags that carry type 2.
         * So the Int inside each OrderTagData always matches the branch taken.
         */
        fun getOrderTags(type: Int): List<OrderTagData>{
            if(type == 1){
                val typeOrder = arrayListOf<OrderTagData>()
                typeOrder.add(OrderTagData(1, "餐饮"))
                typeOrder.add(OrderTagData(1, "购物"))
                typeOrder.add(OrderTagData(1, "日用"))
                typeOrder.add(OrderTagData(1, "交通"))
                typeOrder.add(OrderTagData(1, "蔬菜"))
                typeOrder.add(OrderTagData(1, "水果"))
                typeOrder.add(OrderTagData(1, "零食"))
                typeOrder.add(OrderTagData(1, "运动"))
                typeOrder.add(OrderTagData(1, "娱乐"))
                typeOrder.add(OrderTagData(1, "通讯"))
                typeOrder.add(OrderTagData(1, "服饰"))
                typeOrder.add(OrderTagData(1, "美容"))
                typeOrder.add(OrderTagData(1, "住房"))
                typeOrder.add(OrderTagData(1, "居家"))
                typeOrder.add(OrderTagData(1, "孩子"))
                typeOrder.add(OrderTagData(1, "长辈"))
                typeOrder.add(OrderTagData(1, "社交"))
                typeOrder.add(OrderTagData(1, "旅行"))
                typeOrder.add(OrderTagData(1, "烟酒"))
                typeOrder.add(OrderTagData(1, "数码"))
                typeOrder.add(OrderTagData(1, "汽车"))
                typeOrder.add(OrderTagData(1, "医疗"))
                typeOrder.add(OrderTagData(1, "书籍"))
                typeOrder.add(OrderTagData(1, "宠物"))
                // This text also appears in the second list; the two entries differ only by their
                // type value, so a caller that matches by text alone cannot tell them apart.
                typeOrder.add(OrderTagData(1, "礼金"))
                typeOrder.add(OrderTagData(1, "礼物"))
                typeOrder.add(OrderTagData(1, "办公"))
                typeOrder.add(OrderTagData(1, "维修"))
                typeOrder.add(OrderTagData(1, "还款"))
                typeOrder.add(OrderTagData(1, "捐赠"))
                typeOrder.add(OrderTagData(1, "彩票"))
                typeOrder.add(OrderTagData(1, "亲友"))
                return typeOrder
            }else {
                val typeProfit = arrayListOf<OrderTagData>()
                typeProfit.add(OrderTagData(2,"工资"))
                typeProfit.add(OrderTagData(2,"兼职"))
                typeProfit.add(OrderTagData(2,"理财"))
                typeProfit.add(OrderTagData(2,"贷款"))
                typeProfit.add(OrderTagData(2,"礼金"))
                typeProfit.add(OrderTagData(2,"其他"))
                return typeProfit
            }

        }

        /**
         * Returns 8 entries, each pairing a mipmap icon id with its label, in the order added
         * here.
         */
        fun getFindServiceList(): List<FindServiceData>{
            val mList = arrayListOf<FindServiceData>()
            mList.add(FindServiceData(R.mipmap.find_oil_icon, "油价查询"))
            mList.add(FindServiceData(R.mipmap.find_almanac_icon,  "老黄历查询"))
            mList.add(FindServiceData(R.mipmap.find_constellation_icon,"星座运势查询"))
            mList.add(FindServiceData(R.mipmap.find_rate_icon,"汇率计算"))
            mList.add(FindServiceData(R.mipmap.find_dictionaries_icon,"成语字典"))
            mList.add(FindServiceData(R.mipmap.find_garbage_icon, "垃圾分类"))
            mList.add(FindServiceData(R.mipmap.find_today_icon, "历史上的今天"))
            mList.add(FindServiceData(R.mipmap.find_font_icon,"火星字体转换"))
            return mList
        }

        /**
         * Returns 12 entries, each pairing a sign's background image with its name. Each name here
         * is matched exactly by a case in getConstellationChildBg, so an item's name can be passed
         * straight to it to get the child image.
         */
        fun getFindConstellationList(): List<ConstellationImgData> {
            val mConsList = arrayListOf<ConstellationImgData>()
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_baiyang_bg,"白羊座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_jinniu_bg, "金牛座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_shuangzi_bg, "双子座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_juxie_bg, "巨蟹座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_shizi_bg,"狮子座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_chunv_bg,"处女座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_tianpin_bg,"天秤座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_tianxie_bg,"天蝎座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_sheshou_bg,"射手座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_moxie_bg,"摩羯座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_suipin_bg, "水瓶座"))
            mConsList.add(ConstellationImgData(R.mipmap.find_constellation_shuangyu_bg,"双鱼座"))
            return mConsList
        }

        /**
         * Maps a sign name to its child background id by exact string match. Both spellings in the
         * seventh case map to the same image. Any unmatched name, including an empty or unknown
         * string, falls to else and gets the last sign's image rather than an error.
         */
        fun getConstellationChildBg(name: String): Int{
            return when(name){
                "白羊座" -> R.mipmap.find_constellation_baiyang_child_bg
                "金牛座" -> R.mipmap.find_constellation_jinniu_child_bg
                "双子座" -> R.mipmap.find_constellation_shuangzi_child_bg
                "巨蟹座" -> R.mipmap.find_constellation_juxie_child_bg
                "狮子座" -> R.mipmap.find_constellation_shizi_child_bg
                "处女座" -> R.mipmap.find_constellation_chunv_child_bg
                "天秤座", "天枰座" -> R.mipmap.find_constellation_tianpin_child_bg
                "天蝎座" -> R.mipmap.find_constellation_tianxie_child_bg
                "射手座" -> R.mipmap.find_constellation_sheshou_child_bg
                "摩羯座" -> R.mipmap.find_constellation_moxie_child_bg
                "水瓶座" -> R.mipmap.find_constellation_suipin_child_bg
                else ->  R.mipmap.find_constellation_shuangyu_child_bg
            }
        }

        // 油价
        fun getOilProvinceList(): List<OilProvinceData> {
            // Builds 30 province-level names, each wrapped in OilProvinceData with only the name
            // set.
            val listOil = arrayListOf<OilProvinceData>()
            listOil.add(OilProvinceData("北京"))
            listOil.add(OilProvinceData("上海"))
            listOil.add(OilProvinceData("浙江"))
            listOil.add(OilProvinceData("安徽"))
            listOil.add(OilProvinceData("福建"))
            listOil.add(OilProvinceData("江苏"))
            listOil.add(OilProvinceData("江西"))
            listOil.add(OilProvinceData("甘肃"))
            listOil.add(OilProvinceData("广东"))
            listOil.add(OilProvinceData("四川"))
            listOil.add(OilProvinceData("重庆"))
            listOil.add(OilProvinceData("广西"))
            listOil.add(OilProvinceData("贵州"))
            listOil.add(OilProvinceData("海南"))
            listOil.add(OilProvinceData("河北"))
            listOil.add(OilProvinceData("河南"))
            listOil.add(OilProvinceData("黑龙江"))
            listOil.add(OilProvinceData("湖北"))
            listOil.add(OilProvinceData("湖南"))
            listOil.add(OilProvinceData("吉林"))
            listOil.add(OilProvinceData("内蒙古"))
            listOil.add(OilProvinceData("辽宁"))
            listOil.add(OilProvinceData("宁夏"))
            listOil.add(OilProvinceData("青海"))
            listOil.add(OilProvinceData("山东"))
            listOil.add(OilProvinceData("山西"))
            listOil.add(OilProvinceData("陕西"))
            listOil.add(OilProvinceData("西藏"))
            listOil.add(OilProvinceData("新疆"))
            listOil.add(OilProvinceData("云南"))
            return listOil
        }

        /**
         * Returns a fresh list of 10 fixed sample terms on each call.
         */
        fun getGarbageFlexList(): List<String> {
            return arrayListOf("花生壳", "龙虾头", "手机电池", "塑料袋", "女性护理套装", "厨房垃圾", "建筑垃圾", "卫生纸", "手机数据线", "使用过的尿不湿")

        }

        // 贷款计算
        fun getFindLoanType(): List<FindLoanTypeData>{
            // Two loan types with indexes 0 and 1; only the first is created with its flag set to
            // true.
            val loanData = arrayListOf<FindLoanTypeData>()
            loanData.add(FindLoanTypeData("商业贷款", 0, true))
            loanData.add(FindLoanTypeData("公积金贷款", 1, false))
            return loanData
        }

        fun getHomeLoanYear(): List<HomeLoanPickerData>{
            val loanYearData = arrayListOf<HomeLoanPickerData>()
            // Loops over the closed range 1..30, so there are 30 entries. Each pairs a display
            // label with the bare number as a string, e.g. i = 5 gives ("5年", "5").
            for (i in 1..30){
                loanYearData.add(HomeLoanPickerData("${i}年", "$i"))
            }
            return loanYearData
        }

        fun getHomeLoanInterest(): List<HomeLoanPickerData>{
            val loanInData = arrayListOf<HomeLoanPickerData>()
            // Each value is the rate as a decimal string equal to the base 0.049 times the
            // multiplier in its label, e.g. 0.049 × 0.7 = 0.0343 and 0.049 × 1.4 = 0.0686. Entries
            // run from the lowest to the highest multiplier.
            loanInData.add(HomeLoanPickerData("基准利率(4.9%)", "0.049"))
            loanInData.add(HomeLoanPickerData("7折(3.43%)", "0.0343"))
            loanInData.add(HomeLoanPickerData("8折(3.92%)", "0.0392"))
            loanInData.add(HomeLoanPickerData("8.3折(4.067%)", "0.04067"))
            loanInData.add(HomeLoanPickerData("8.5折(4.165%)", "0.04165"))
            loanInData.add(HomeLoanPickerData("8.8折(4.312%)", "0.04312"))
            loanInData.add(HomeLoanPickerData("9折(4.41%)", "0.0441"))
            loanInData.add(HomeLoanPickerData("9.5折(4.655%)", "0.04655"))
            loanInData.add(HomeLoanPickerData("1.05倍(5.145%)", "0.05145"))
            loanInData.add(HomeLoanPickerData("1.1倍(5.39%)", "0.0539"))
            loanInData.add(HomeLoanPickerData("1.15倍(5.635%)", "0.05635"))
            loanInData.add(HomeLoanPickerData("1.2倍(5.88%)", "0.0588"))
            loanInData.add(HomeLoanPickerData("1.25倍(6.125%)", "0.06125"))
            loanInData.add(HomeLoanPickerData("1.3倍(6.37%)", "0.0637"))
            loanInData.add(HomeLoanPickerData("1.35倍(6.615%)", "0.06615"))
            loanInData.add(HomeLoanPickerData("1.4倍(6.86%)", "0.0686"))
            return loanInData
        }

        fun getHomeLoanGoneInterest(): List<HomeLoanPickerData>{
            val loanInData = arrayListOf<HomeLoanPickerData>()
            // Same pattern on a base of 0.0325: 0.0325 × 1.1 = 0.03575 and 0.0325 × 1.2 = 0.039,
            // again kept as strings.
            loanInData.add(HomeLoanPickerData("基准利率(3.25%)", "0.0325"))
            loanInData.add(HomeLoanPickerData("1.1倍(3.575%)", "0.03575"))
            loanInData.add(HomeLoanPickerData("1.2倍(3.9%)", "0.039"))
            return loanInData
        }
    }
}
