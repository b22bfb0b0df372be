/*
 * Shows one loan product's details and lets a logged-in user download its app. The "id" extra is
 * read in getBundleExtras and passed to presenter.getLoanDetail. The getLoanDetail view callback
 * fills the text fields and builds the ApkData that both the button handler and addDownloan read.
 * Tapping the button checks login, then the storage permission, then whether OkDownload already
 * has a task for the url. If a task exists, the download list opens; otherwise
 * presenter.clickDownLoad is called, and the addDownloan callback creates and starts the task.
 */
package com.syrirel.order.modules.loan.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import com.blankj.utilcode.util.StringUtils
import com.lzy.okgo.OkGo
import com.lzy.okserver.OkDownload
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.ApkData
import com.syrirel.order.common.data.LoanDetailData
import com.syrirel.order.common.utils.GlideUtils
import com.syrirel.order.common.utils.PermissionHelper
import com.syrirel.order.common.utils.PreDataUtils
import com.syrirel.order.modules.login.activity.LoginActivity
import com.syrirel.order.modules.loan.presenter.LoanDetailNativePresenter
import com.syrirel.order.modules.loan.view.LoanDetailNativeView

import java.io.File

import kotlinx.android.synthetic.main.activity_loan_detail_native.*

import org.jetbrains.anko.sdk27.coroutines.onClick

@SuppressLint("SetTextI18n")
@CreatePresenter(presenter = [LoanDetailNativePresenter::class])
class LoanDetailNativeActivity:BaseTitleMvpActivity<LoanDetailNativePresenter>(),LoanDetailNativeView {
    override fun bindLayout(): Int {
        return R.layout.activity_loan_detail_native
    }

    /**
     * Filled from the "id" extra and used with !! in initView, so starting without that extra
     * throws.
     */
    private var loanId:String?=null
    /**
     * Stays null until getLoanDetail runs; taps before then take the toast branch below.
     */
    private var data: ApkData? = null

    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        loanId = extras.getString("id")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("详情")
        val btnApply = findViewById<Button>(R.id.btnApply)
        btnApply.onClick {
            // downloading needs a logged-in user and the storage permission
            if (PreDataUtils.IsLogin()) {
                PermissionHelper.getSavePermission(this@LoanDetailNativeActivity) {
                    // Covers both a tap before the details have loaded and a product whose
                    // download url is empty.
                    if (data == null || StringUtils.isEmpty(data!!.url)) {
                        Toast.makeText(this@LoanDetailNativeActivity, "该应用下载地址缺失，暂不可下载", Toast.LENGTH_SHORT).show()
                        return@getSavePermission
                    }
                    // Tasks are keyed by url, the same tag addDownloan passes to
                    // OkDownload.request, so a second tap finds the existing task instead of
                    // adding a duplicate.
                    var task = OkDownload.getInstance().getTask(data!!.url)
                    if (task != null) {
                        AllDownloadActivity.startActivity(thisContext)
                    } else {
                        presenter.clickDownLoad(loanId!!)
                    }
                }
            } else {
                LoginActivity.startActivity(thisContext)
            }
        }

        // Asked for after the button is wired; the result arrives in getLoanDetail.
        presenter.getLoanDetail(loanId!!)
    }

    /**
     * Reads data with !!, so it relies on getLoanDetail having set it; the tap handler only
     * reaches clickDownLoad after checking data and its url.
     */
    override fun addDownloan() {
        var request = OkGo.get<File>(data!!.url)
        // The ApkData is stored with the task as extra1, and save persists the task before start
        // begins the transfer.
        OkDownload.request(data!!.url, request)
                .extra1(data)
                .save()
                .start()
        val btnApply = findViewById<Button>(R.id.btnApply)
        btnApply.text = "打开"
        AllDownloadActivity.startActivity(thisContext)
    }

    override fun getLoanDetail(loanDetailData: LoanDetailData) {
        GlideUtils.loadImage(thisContext, loanDetailData.image,imgLogo)
        tvName.text = loanDetailData.name
        tvSynopsis.text = loanDetailData.signword
        // For example, minQuota 1000 and maxQuota 5000 show as "1000-5000".
        tvLimit.text = "${loanDetailData.minQuota}-${loanDetailData.maxQuota}"
        tvTime.text = "${loanDetailData.timestamp}${loanDetailData.timeUnit}"
        // For example, startPeriod 3, endPeriod 12 and a periodUnit show as "3-12" followed by the
        // unit.
        tvDate.text = "${loanDetailData.startPeriod}-${loanDetailData.endPeriod}${loanDetailData.periodUnit}"
        tvCondition.text = loanDetailData.condition
        tvDatum.text = loanDetailData.element
        tvAuditing .text= loanDetailData.introduce
        tvIntroduce.text = loanDetailData.detail

        // The download url comes from listsUrl; name and image are carried along for the download
        // list.
        this.data = ApkData(loanDetailData.name, loanDetailData.listsUrl, loanDetailData.image)
        if (this.data == null || StringUtils.isEmpty(this.data!!.url)) {
            btnApply.text = "下载申请"
            return
        }

        // Uses the same url-keyed lookup as the tap handler, so the label matches what a tap would
        // do.
        val task = OkDownload.getInstance().getTask(this.data!!.url)
        if (task != null) {
            btnApply.text = "打开"
        } else {
            btnApply.text = "下载申请"
        }
    }

    companion object {
        /**
         * Always puts the "id" extra that getBundleExtras reads.
         */
        fun startActivity(context:Context, id:String){
            context.startActivity(Intent(context,LoanDetailNativeActivity::class.java).putExtra("id",id))
        }
    }
}
