/*
 * Collects mortgage inputs on one screen and hands them to FindHomeLoanPresenter when the start
 * button is tapped. The inputs are the amount, loan type, term, rate and repayment method. The
 * fields hold the current choices, and each dialog or picker callback overwrites one of them.
 * Until the user picks something, the defaults are sent. The presenter answers through
 * getHomeLoan, which adds the amount and repayment method to the result and opens
 * HomeLoanDetailActivity.
 */
package com.syrirel.order.modules.find.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.FindHomeLoanData
import com.syrirel.order.common.data.FindLoanTypeData
import com.syrirel.order.common.data.HomeLoanPickerData
import com.syrirel.order.common.utils.AppDataUtils
import com.syrirel.order.modules.find.activity.HomeLoanDetailActivity
import com.syrirel.order.modules.find.adapter.FindLoanTypeAdapter
import com.syrirel.order.modules.find.presenter.FindHomeLoanPresenter
import com.syrirel.order.modules.find.view.FindHomeLoanView
import kotlinx.android.synthetic.main.fragment_home_loan.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.toast

/**
 * 房贷计算器
 */
@CreatePresenter(presenter = [FindHomeLoanPresenter::class])
class HomeLoanFragment : BaseMvpFragment<FindHomeLoanPresenter>(), FindHomeLoanView {
    /**
     * 0 selects interest and shows tvInterest; any other value selects interestGone and shows
     * tvGongInterest.
     */
    var loanType: Int = 0
    /**
     * Sent to the presenter as a string and replaced by the value of the picked entry.
     */
    var loanYear = "30"
    /**
     * Index of the chosen menu item, 0 or 1; on submit it becomes the boolean argument
     * interestType == 0.
     */
    var interestType: Int = 0
    /**
     * Rates are kept as strings and passed to the presenter without parsing.
     */
    var interest: String = "0.049"
    var interestGone: String = "0.0325"
    lateinit var mAdapter: FindLoanTypeAdapter

    override fun getContentViewId(): Int = R.layout.fragment_home_loan

    override fun initView() {
        typeRecycle.layoutManager = LinearLayoutManager(getThisContext(), RecyclerView.HORIZONTAL, false)
        mAdapter = FindLoanTypeAdapter(AppDataUtils.getFindLoanType())
        typeRecycle.adapter = mAdapter

        // Keeps a single selection: every item is cleared, then the tapped one is set. For
        // example, tapping position 2 of 3 leaves items 0 and 1 false and item 2 true.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data
            for (d in data) {
                d as FindLoanTypeData
                d.isSelected = false
            }

            (data[position] as FindLoanTypeData).isSelected = true
            loanType = (data[position] as FindLoanTypeData).type
            // Redraws every row so that the previously selected item loses its highlight.
            adapter.notifyDataSetChanged()

            // Only the rate row matching the loan type is visible, so the user edits the rate that
            // will be submitted.
            if (loanType == 0) {
                tvInterest.visibility = View.VISIBLE
                tvGongInterest.visibility = View.GONE
            } else {
                tvInterest.visibility = View.GONE
                tvGongInterest.visibility = View.VISIBLE
            }
        }

        tvInterestType.onClick {
            // Closes the keyboard left open by edMoney before the menu appears.
            KeyboardUtils.hideSoftInput(_mActivity)
            QMUIDialog.MenuDialogBuilder(getThisContext())
                .addItems(arrayOf("等额本息", "等额本金")) { dialog, which ->
                    dialog.dismiss()
                    // Item 0 gets the first label and any other index gets the second; the index
                    // itself is stored as interestType.
                    tvInterestType.setRightString(if (which == 0) "等额本息" else "等额本金")
                    interestType = which
                }
                .create().show()
        }

        tvYear.onClick {
            KeyboardUtils.hideSoftInput(_mActivity)
            val year = AppDataUtils.getHomeLoanYear()
            // A new picker is built on each tap, and options1 indexes the same list given to
            // setPicker, so the name and value come from one entry.
            val pvCustomOptions = OptionsPickerBuilder(getThisContext(),
                OnOptionsSelectListener { options1, _, _, _ ->
                    tvYear.setRightString(year[options1].name)
                    loanYear = year[options1].value
                }).build<HomeLoanPickerData>()
            pvCustomOptions.setPicker(year)
            pvCustomOptions.show()
        }

        tvGongInterest.onClick {
            KeyboardUtils.hideSoftInput(_mActivity)
            val homeLoanGoneInterest = AppDataUtils.getHomeLoanGoneInterest()
            val pvCustomOptions = OptionsPickerBuilder(getThisContext(),
                OnOptionsSelectListener { options1, _, _, _ ->
                    tvGongInterest.setRightString(homeLoanGoneInterest[options1].name)
                    interestGone = homeLoanGoneInterest[options1].value
                }).build<HomeLoanPickerData>()
            pvCustomOptions.setPicker(homeLoanGoneInterest)
            pvCustomOptions.show()
        }

        tvInterest.onClick {
            KeyboardUtils.hideSoftInput(_mActivity)
            val homeLoanInterest = AppDataUtils.getHomeLoanInterest()
            val pvCustomOptions = OptionsPickerBuilder(getThisContext(),
                OnOptionsSelectListener { options1, _, _, _ ->
                    tvInterest.setRightString(homeLoanInterest[options1].name)
                    interest = homeLoanInterest[options1].value
                }).build<HomeLoanPickerData>()
            pvCustomOptions.setPicker(homeLoanInterest)
            pvCustomOptions.show()
        }

        btnStart.onClick {
            // Only emptiness is checked here; any non-empty text goes to the presenter unparsed.
            if (StringUtils.isEmpty(edMoney.text)) {
                toast("请输入贷款金额")
            } else {
                // The rate is chosen by loanType at tap time, so a rate picked for the other loan
                // type is kept but not sent.
                presenter.getHomeLoanData(edMoney.text.toString(), if (loanType == 0) interest else interestGone, loanYear, interestType == 0)
            }
        }
    }

    override fun getHomeLoan(data: FindHomeLoanData) {
        // The amount is re-read from edMoney when the result arrives, so it reflects the field at
        // that moment.
        data.money = edMoney.text.toString()
        data.type = interestType
        HomeLoanDetailActivity.startActivity(getThisContext(), data)
    }

    companion object {
        /**
         * Builds a new instance with an empty arguments Bundle.
         */
        fun startFragment(): BaseFragment {
            val args = Bundle()
            val fragment = HomeLoanFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
