/*
 * Provides a screen for writing a new note or editing an existing one in a rich-text editor, with
 * a formatting popup, image insertion from the album and an optional reminder time. The caller
 * passes a mode and note id through startActivity; getBundleExtras reads them before initView
 * wires up the buttons and, in edit mode, asks the presenter for the note. The presenter answers
 * through getNodeDetail, updateImgSuccess and updateNoteSuccess. startPickerTime holds the
 * reminder shared by the picker, the save call and the calendar entry, and an empty value means no
 * reminder.
 */
package com.syrirel.order.modules.note.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.syrirel.order.R
import com.syrirel.order.common.api.EventCode
import com.syrirel.order.common.base.BaseEvent
import com.syrirel.order.common.base.BaseTitleMvpActivity
import com.syrirel.order.common.base.mvp.CreatePresenter
import com.syrirel.order.common.data.NoteDetailData
import com.syrirel.order.common.utils.PermissionHelper
import com.syrirel.order.common.utils.PictureManager
import com.syrirel.order.common.utils.ScheduleUtils
import com.syrirel.order.common.utils.SoftHideKeyBoardUtil
import com.syrirel.order.modules.note.presenter.EditNotePresenter
import com.syrirel.order.modules.note.view.EditNoteView
import jp.wasabeef.richeditor.RichEditor
import kotlinx.android.synthetic.main.note_edit_activity.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 编辑便签Activity
 */
@CreatePresenter(presenter = [EditNotePresenter::class])
class EditNoteActivity : BaseTitleMvpActivity<EditNotePresenter>(), EditNoteView {

    /**
     * Mode values passed in the "state" extra and compared against state to choose between adding
     * and updating.
     */
    companion object {
        val AddNOTE = 1
        val EDITNOTE = 2

        /**
         * Callers pass AddNOTE or EDITNOTE as state; noteId only matters in edit mode.
         */
        fun startActivity(context: Context, state: Int, noteId: String) {
            context.startActivity(Intent(context, EditNoteActivity::class.java).putExtra("state", state).putExtra("noteId", noteId))
        }
    }

    var state: Int = AddNOTE
    var noteId = ""
    var startPickerTime: String = ""//提醒时间

    override fun bindLayout(): Int = R.layout.note_edit_activity

    /**
     * 获取页面参数
     */
    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        // A missing extra reads as 0, which is not EDITNOTE, so the screen then behaves as add
        // mode.
        state = extras.getInt("state")
        noteId = extras.getString("noteId")
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //软键盘顶起输入框
        SoftHideKeyBoardUtil.assistActivity(this)
        titleView.setTitle("编辑便签")
        titleView.addRightImageButton(R.mipmap.note_sure_icon, R.id.topbar_right_img_button).onClick {
            // Saving is blocked while the editor's HTML is empty; the check looks at markup, not
            // at visible text.
            if (StringUtils.isEmpty(editorRich.html)) {
                toast("请输入便签内容")
                return@onClick
            }

            // The same confirm button serves both modes, and only updateNote sends the existing
            // noteId.
            if (state == AddNOTE)
                presenter.addNote(editorRich.html, startPickerTime)
            else
                presenter.updateNote(editorRich.html, noteId, startPickerTime)
        }

        editorRich.setPadding(10, 10, 10, 10)
        editorRich.setEditorFontSize(18)
        editorRich.setBackgroundColor(Color.parseColor("#f2f4f6"))

        imgNoteFont.onClick {
            // A new popup is inflated on each tap, so its alignment, quote and list buttons act on
            // the editor's current selection.
            val popupView = layoutInflater.inflate(R.layout.node_edit_font_popup_item, null)
            //生成PopupWindow弹出框对象，指定宽高
            val popupWindow = PopupWindow(
                    popupView,
                    matchParent,
                    wrapContent)

            popupView.findViewById<ImageView>(R.id.imgBack).onClick {
                popupWindow.dismiss()
            }

            popupView.findViewById<ImageView>(R.id.imgNoteCenter).onClick {
                editorRich.setAlignCenter()
            }

            popupView.findViewById<ImageView>(R.id.imgNoteRight).onClick {
                editorRich.setAlignRight()
            }

            popupView.findViewById<ImageView>(R.id.imgNoteQuote).onClick {
                editorRich.setBlockquote()
            }

            popupView.findViewById<ImageView>(R.id.imgNoteStress).onClick {
                editorRich.setBullets()
            }
            popupView.findViewById<ImageView>(R.id.imgNoteSort).onClick {
                editorRich.setNumbers()
            }

            //设置弹出框不获取焦点
            popupWindow.isFocusable = false
            //在字体栏上方弹出
            popupWindow.showAsDropDown(lay_font, 48, SizeUtils.dp2px(-160f), 0)
        }
        // The request code given here must match the one checked in onActivityResult.
        imgNoteAlbum.onClick {
            //选择图片
            PictureManager.getSingleImageForAlbum(this@EditNoteActivity, 1100)
        }

        imgNoteAlarm.onClick {
            // The picker is built only inside the callback given to PermissionHelper, so it
            // appears only after that helper runs the callback.
            PermissionHelper.getDatePermission(this@EditNoteActivity) {
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(this@EditNoteActivity)

                var selectedDate = Calendar.getInstance()
                var endDate = Calendar.getInstance()
                // Calendar months start at 0, so if the current year is Y, the selectable range
                // runs from now to January 1 of Y+3.
                endDate.set(endDate.get(Calendar.YEAR) + 3, 0, 1)
                //时间选择器
                TimePickerBuilder(
                        thisContext
                ) { date, v ->
                    //选中事件回调
                    startPickerTime = TimeUtils.date2String(date)
                    layAlarm.visibility = View.VISIBLE
                    tvAlarm.text = startPickerTime
                }
                        .setType(booleanArrayOf(true, true, true, true, true, false))
                        .setRangDate(selectedDate, endDate)
                        .setDate(Calendar.getInstance())
                        .build()
                        .show()
            }
        }

        // Clearing the reminder empties startPickerTime, so updateNoteSuccess then adds no
        // calendar entry, although the save request still carries the empty value.
        imgAlarmBack.onClick {
            startPickerTime = ""
            layAlarm.visibility = View.GONE
        }

        // Existing content is loaded only in edit mode with a non-empty id; otherwise the editor
        // starts blank.
        if (state == EDITNOTE && !StringUtils.isEmpty(noteId)) {
            presenter.getNodeData(noteId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent, such as when the album is left without a choice, is ignored.
        if (requestCode == 1100 && null != data) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val localMedia: LocalMedia = selectList[0]
            val path = localMedia.compressPath
            // The compressed file is uploaded first, and the editor only receives the resulting
            // URL in updateImgSuccess.
            presenter.updateImage(path)
        }
    }

    override fun updateImgSuccess(imgUrl: String) {
        // The appended quote and style are meant to close the image URL attribute and add a style
        // attribute, so the image shows at half width; this relies on the editor putting the URL
        // inside double quotes.
        editorRich.insertImage("$imgUrl\" style=\"width:50%;", "photo")
    }

    override fun updateNoteSuccess(str: String) {
        toast(str)
        if (!StringUtils.isEmpty(startPickerTime)) {
            // The calendar entry lasts five minutes, since 5 * 60 * 1000 = 300000 ms is added to
            // the reminder time parsed with the "yyyy-MM-dd HH:mm" pattern.
            val endTime = TimeUtils.millis2String(TimeUtils.string2Millis(startPickerTime, SimpleDateFormat("yyyy-MM-dd HH:mm")) + 5 * 60 * 1000)
            ScheduleUtils.addSchedule(this, startPickerTime, endTime, "记一笔记账", "日期提醒")
        }
        // The event is posted before finish() so any subscriber to UPDATENOTE can refresh its
        // data.
        EventBus.getDefault().post(BaseEvent(EventCode.UPDATENOTE, 0))
        finish()
    }

    override fun getNodeDetail(noteDetailData: NoteDetailData) {
        editorRich.html = noteDetailData.content

        // A calendar flag of 1 marks a stored reminder; its millisecond time is formatted with the
        // same pattern that updateNoteSuccess uses for parsing.
        if (noteDetailData.calendar == 1) {
            layAlarm.visibility = View.VISIBLE
            startPickerTime = TimeUtils.millis2String(noteDetailData.calendarTime, SimpleDateFormat("yyyy-MM-dd HH:mm"))
            tvAlarm.text = startPickerTime
        } else {
            layAlarm.visibility = View.GONE
            startPickerTime = ""
        }
    }
}
