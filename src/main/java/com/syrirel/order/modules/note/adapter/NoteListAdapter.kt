/*
 * Binds each note to a list row showing its update date and its HTML content with every img tag
 * collapsed to a text placeholder, and routes content taps to the adapter's child-click listener.
 */
package com.syrirel.order.modules.note.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.NoteDetailData
import org.sufficientlysecure.htmltextview.HtmlTextView

class NoteListAdapter(data: List<NoteDetailData>) : BaseQuickAdapter<NoteDetailData, BaseViewHolder>(R.layout.note_list_recycle_item, data) {
    override fun convert(helper: BaseViewHolder, item: NoteDetailData) {
        var content = item.content
        // Show image tags as a text placeholder in the list
        content = content.replace(Regex("<img\\s[^>]+/>"), "(图片)")
        // Catches img tags that are not self-closed, e.g. <img src=a.png> becomes (图片).
        content = content.replace(Regex("<img\\s[^>]+>"), "(图片)")
        helper.getView<HtmlTextView>(R.id.tvContent).setHtml(content)
        helper.setText(R.id.tvDate, item.updateDate)
                .addOnClickListener(R.id.tvContent)
    }
}
