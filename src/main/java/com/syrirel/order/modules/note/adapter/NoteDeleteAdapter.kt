/*
 * Binds each note to a selectable list row showing its update date, its HTML content with images
 * replaced by a placeholder, and its checked state.
 */
package com.syrirel.order.modules.note.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syrirel.order.R
import com.syrirel.order.common.data.NoteDetailData
import org.sufficientlysecure.htmltextview.HtmlTextView

class NoteDeleteAdapter(data: List<NoteDetailData>) : BaseQuickAdapter<NoteDetailData, BaseViewHolder>(R.layout.note_delete_list_recycle_item, data) {
    override fun convert(helper: BaseViewHolder, item: NoteDetailData) {
        var content = item.content
        // Show image tags as a text placeholder in the list
        content = content.replace(Regex("<img\\s[^>]+/>"), "(图片)")
        // Catches img tags that are not self-closed, e.g. <img src=a.png> becomes (图片).
        content = content.replace(Regex("<img\\s[^>]+>"), "(图片)")
        helper.getView<HtmlTextView>(R.id.tvContent).setHtml(content)
        helper.setText(R.id.tvDate, item.updateDate)
                .addOnClickListener(R.id.tvContent)
        val imageView = helper.getView<ImageView>(R.id.imgSelect)
        // Selection is reset from item.checked on every bind, so a recycled row never keeps
        // another note's state.
        imageView.setSelected(item.checked)
    }
}
