/*
 * Persists login state, agreement consent, contact details, location names, the device identifier,
 * notification and loan-display flags in SPUtils's default preferences. Each pair of functions
 * shares one Constant key: the setter writes it and the getter reads it back. Boolean getters
 * return false until their setter has run. String getters return "", except getQQ, which has its
 * own fallback. getPhone relies on SPUtils's built-in default instead of passing one.
 */
package com.syrirel.order.common.utils

import com.blankj.utilcode.util.SPUtils
import com.syrirel.order.common.api.Constant

//实用工具类
class PreDataUtils {

    companion object {

        fun setLogin(isLogin:Boolean){
            SPUtils.getInstance().put(Constant.LOGIN,isLogin)
        }
        /**
         * Reads false until setLogin has stored a value, so a fresh install counts as logged out.
         */
        fun IsLogin()=SPUtils.getInstance().getBoolean(Constant.LOGIN)

        fun setAgreement(b: Boolean) {
            SPUtils.getInstance().put(Constant.Agreement,b)
        }

        /**
         * Reads false until setAgreement(true) has been stored.
         */
        fun IsAgreement() =SPUtils.getInstance().getBoolean(Constant.Agreement)

        fun setPhone(phone:String){
            SPUtils.getInstance().put(Constant.PHONE,phone)
        }
        /**
         * No explicit default is given, so an unset phone comes back as SPUtils's default string.
         */
        fun getPhone()=SPUtils.getInstance().getString(Constant.PHONE)


        fun setProvince(provinceName:String){
            SPUtils.getInstance().put(Constant.LocationProvince,provinceName)
        }
        /**
         * Returns "" when no province has been saved.
         */
        fun getProvince()=SPUtils.getInstance().getString(Constant.LocationProvince,"")

        fun setCity(cityName:String){
            SPUtils.getInstance().put(Constant.LocationCity,cityName)
        }
        fun getCity()=SPUtils.getInstance().getString(Constant.LocationCity,"")

        fun setAdress(adress:String){
            SPUtils.getInstance().put(Constant.Adress,adress)
        }
        fun getAdress()=SPUtils.getInstance().getString(Constant.Adress,"")

        fun setImei(imei: String) {
            SPUtils.getInstance().put(Constant.IMEI,imei)
        }
        fun getImei() =SPUtils.getInstance().getString(Constant.IMEI,"")

        fun setNotication(isNotication: Boolean) {
            SPUtils.getInstance().put(Constant.NOTICATION,isNotication)
        }
        /**
         * Reads false until setNotication has stored a value.
         */
        fun getNotication()=SPUtils.getInstance().getBoolean(Constant.NOTICATION)

        fun setShowLoan(isShowLoan: Boolean) {
            SPUtils.getInstance().put(Constant.SHOWLOAN,isShowLoan)
        }
        /**
         * Reads false until setShowLoan(true) has been stored.
         */
        fun isShowLoan() =SPUtils.getInstance().getBoolean(Constant.SHOWLOAN)

        fun setQQ(qq: String) {
            SPUtils.getInstance().put(Constant.QQ,qq)

        }
        /**
         * Returns "100000001" whenever setQQ has never been called.
         */
        fun getQQ()=SPUtils.getInstance().getString(Constant.QQ,"100000001")
    }
}
