/*
 * Wraps the app's confirmation prompts. Each function builds a TipDialog or AgreementDialog with a
 * fixed title and message, passes the caller's callbacks through unchanged, and shows it on the
 * given fragment manager under a string tag. The functions keep no state, and their callbacks are
 * typed to take a Dialog.
 */
package com.syrirel.order.common.utils

import android.app.Dialog
import android.content.Context
import android.support.v4.app.FragmentManager

import com.syrirel.order.common.widget.AgreementDialog
import com.syrirel.order.common.widget.TipDialog

class DialogUtils{
    companion object {
        /**
         * The first lambda given to AgreementDialog opens a second TipDialog tagged "noagree", and
         * onFailBtn is handed only to that TipDialog. onSureBtn goes straight to AgreementDialog,
         * which is shown under the tag "agree".
         */
        fun getAgreementDialog(context: Context, fragmentManager: FragmentManager?, onFailBtn:(Dialog) -> Unit, onSureBtn: (Dialog) -> Unit){
            AgreementDialog.startFragment(context, {
                TipDialog.startFragment("提示","若不同意协议则无法继续登陆哦?", onFailBtn).show(fragmentManager, "noagree")
            }, onSureBtn)
                .show(fragmentManager, "agree")
        }

        fun getLogout(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("温馨提示", "确认退出?",  onSureBtn).show(fragmentManager, "logout")
        }

        fun getDeleteDialog(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("温馨提示","是否删除选中内容?",  onSureBtn).show(fragmentManager, "logout")
        }

        fun getUsageDialog(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("温馨提示", "需要您打开手机授权才能进行下一步操作!",  onSureBtn).show(fragmentManager, "usage")
        }

        fun giveUpTask(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("温馨提示", "确定放弃此任务?",  onSureBtn).show(fragmentManager, "uptask")
        }

        fun setPayPsd(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("提示", "您还未设置提现密码，是否立即设置", onSureBtn).show(fragmentManager, "paypsd")
        }

        fun downloadApp(fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("提示","是否立即下载应用?", onSureBtn).show(fragmentManager, "download")
        }

        /**
         * min is inserted into the message as given, e.g. min = 5 puts 5 into the minute count;
         * the value is not checked.
         */
        fun foregroundTimeApp(min: Int, fragmentManager: FragmentManager?, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("提示","此任务要求APP使用${min}分钟以上才算完成,是否立即前往APP完成任务", onSureBtn)
                .show(fragmentManager, "foreground")
        }

        /**
         * Unlike the other functions, this one passes a cancel callback as well. onCancel goes
         * before onSureBtn in the startFragment call, and permissName is inserted into the message
         * text.
         */
        fun getPermissDialog(permissName: String, fragmentManager: FragmentManager?, onCancel: (Dialog) -> Unit, onSureBtn: (Dialog) -> Unit){
            TipDialog.startFragment("温馨提示", "检测到您未开启${permissName}权限，是否现在开启", onCancel, onSureBtn)
                .show(fragmentManager, "permiss")
        }
    }
}
