/*
 * Shows an idiom lookup screen. On start it asks FindIdiomPresenter for a fixed default idiom, and
 * the search icon asks for whatever is typed in edIdiom. getIdiomData, the FindIdiomView callback,
 * renders a result by filling five text views with colored label/value pairs. Because initView
 * sends a request before any input, a result can appear without a search.
 */
package com.syrirel.order.modules.find.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.Toast
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.syrirel.order.R
import com.syrirel.order.common.base.BaseWhiteTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.IdiomData
import com.syrirel.order.modules.find.presenter.FindIdiomPresenter
import com.syrirel.order.modules.find.view.FindIdiomView
import kotlinx.android.synthetic.main.activity_find_idiom.*
import org.jetbrains.anko.sdk27.coroutines.onClick

@CreatePresenter(presenter = [FindIdiomPresenter::class])
class FindIdiomActivity : BaseWhiteTitleMvpActivity<FindIdiomPresenter>(), FindIdiomView {


    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FindIdiomActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titleView.setTitle("成语大全")
        // Loads a default entry so the page is not blank on first display; user searches go
        // through the same presenter call.
        presenter.getIdiomData("叶公好龙")
        imgSearch.onClick {
            // StringUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces still goes to the presenter.
            if (StringUtils.isEmpty(edIdiom.text.toString())) {
                Toast.makeText(this@FindIdiomActivity, "请输入成语", Toast.LENGTH_SHORT).show()
            } else {
                presenter.getIdiomData(edIdiom.text.toString())
            }

        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_idiom
    }


    override fun getIdiomData(idiomData: IdiomData) {
        // In each SpanUtils chain, setForegroundColor colors the segment appended just before it,
        // so labels get text9 and values get text3. appendLine ends the name segment with a line
        // break, which puts the pronunciation on a second line of the same view.
        SpanUtils.with(tvName)
                .append("成语名称: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .appendLine(idiomData.name)
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .append("读音: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .append(idiomData.pronounce)
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .create()
        SpanUtils.with(tvContent)
                .append("解释: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .append(idiomData.content)
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .create()
        SpanUtils.with(tvComefrom)
                .append("出自: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .append(idiomData.comefrom)
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .create()
        SpanUtils.with(tvExample)
                .append("例子: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .append(idiomData.example)
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .create()

        // Expects both the thesaurus and antonym lists to be present. Each list is joined with
        // single spaces, so a two-word list shows as "w1 w2", and appendLine puts the two groups
        // on separate lines.
        SpanUtils.with(tvAntonym)
                .append("近义词: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .appendLine(idiomData.thesaurus!!.joinToString(" "))
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .append("反义词: ")
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text9))
                .append(idiomData.antonym!!.joinToString(" "))
                .setForegroundColor(ContextCompat.getColor(thisContext, R.color.text3))
                .create()
    }
}
