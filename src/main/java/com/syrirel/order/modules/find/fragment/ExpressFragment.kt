/*
 * Tracks a parcel: the user picks a carrier and enters a tracking number, the presenter fetches
 * the result, and the FindExpressView callbacks fill in the status, number and timeline. initView
 * first asks for the carrier list, getExpressList stores it with an auto-detect entry in front,
 * and the tvType picker writes the chosen carrier into type, which the search button sends along
 * with the number.
 */
package com.syrirel.order.modules.find.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseFragment
import com.syrirel.order.common.base.BaseMvpFragment
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.FinaExpressTypeData
import com.syrirel.order.common.data.FindExpressData
import com.syrirel.order.modules.find.adapter.FindExpressAdapter
import com.syrirel.order.modules.find.presenter.FindExpressPresenter
import com.syrirel.order.modules.find.view.FindExpressView
import kotlinx.android.synthetic.main.fragment_tax.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindExpressPresenter::class])
class ExpressFragment : BaseMvpFragment<FindExpressPresenter>(), FindExpressView {

    companion object {
        /**
         * The argument bundle is empty and nothing reads it back here.
         */
        fun startFragment(): BaseFragment {
            val args = Bundle()
            val fragment = ExpressFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewId() :Int= R.layout.fragment_tax

    override fun initView() {
        // This is requested before the adapter exists; the reply only replaces expressList and
        // never touches the adapter.
        presenter.getExpressList()
        recyclerView.layoutManager=LinearLayoutManager(thisContext)
        mAdapter= FindExpressAdapter(mutableListOf())
        recyclerView.adapter=mAdapter
        btnSearch.onClick {
            // StringUtils.isEmpty catches only null or zero-length text, so input made of spaces
            // still triggers a query.
            if(StringUtils.isEmpty(edOrder.text)){
                Toast.makeText(requireActivity(),"请输入快递单号",Toast.LENGTH_SHORT).show()
            }else{
                presenter.getExpressData(edOrder.text.toString(), type)
            }
        }

        tvType.onClick {
            KeyboardUtils.hideSoftInput(_mActivity)
            // Until the carrier list has answered there is nothing to pick.
            if (expressList.isEmpty()) return@onClick
            OptionsPickerBuilder(thisContext, OnOptionsSelectListener { options1, option2, options3, v ->
                type=expressList[options1].type
                tvType.text=expressList[options1].name
            }).build<FinaExpressTypeData>().run {
                setPicker(expressList)
                show()
            }
        }
    }
    lateinit var mAdapter:FindExpressAdapter
    /**
     * This is the carrier code sent with each search, starting as auto to match the auto-detect
     * entry.
     */
    var type:String="auto"
    @SuppressLint("SetTextI18n")
    override fun getExpressData(data: FindExpressData) {
        // A status outside 1 to 4 leaves tvExpressState showing its previous text.
        when(data.deliverystatus){
            1->{
                tvExpressState.text="在途中"
            }
            2->{
                tvExpressState.text="派件中"
            }
            3->{
                tvExpressState.text="已签收"
            }
            4->{
                tvExpressState.text="派送失败"
            }
        }

        // For example, typename X and number 123 display as "X: 123".
        tvOrder.text="${data.typename}: ${data.number}"
        // The timeline rows are replaced, not appended, so each search shows only its own entries.
        mAdapter.setNewData(data.list)
    }

    var expressList=mutableListOf<FinaExpressTypeData>()
    override fun getExpressList(list: List<FinaExpressTypeData>) {
        // The auto-detect option always comes first
        expressList=list.toMutableList()
        // run returns this, so the configured entry is what gets inserted at index 0.
        expressList.add(0, FinaExpressTypeData().run {
            name="自动识别"
            type="auto"
            this
        })
    }

}
