/*
 * Lists OkGo download tasks in a RecyclerView and lets each row start, pause, install, open or
 * remove its download. updateData rebuilds the list from the Progress records in OkDownload's
 * DownloadManager database and restores them as DownloadTask objects. Binding a row registers a
 * ListDownloadListener under the task's progress tag, and the holder keeps that same tag. A
 * finished or removed download reloads the whole list, and unRegister detaches the listeners from
 * the tasks in OkDownload's task map.
 */
package com.syrirel.order.modules.loan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.syrirel.order.R
import com.syrirel.order.common.data.ApkData
import com.syrirel.order.common.utils.GlideUtils
import java.io.File
import java.text.NumberFormat
import org.jetbrains.anko.sdk27.coroutines.onClick

class DownloadAdapter(context: Context) :
    RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Percent formatter with at least two decimals, so 0.1234 formats as 12.34% in an English
     * locale.
     */
    var numberFormat: NumberFormat = NumberFormat.getPercentInstance().apply {
        minimumFractionDigits = 2
    }

    private var mContext = context

    /**
     * Null until updateData first runs, so getItemCount reports 0 and no row is bound before then.
     */
    private var values: List<DownloadTask>? = null;

    fun updateData() {
        val data: List<Progress> = DownloadManager.getInstance().all
        values = OkDownload.restore(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.download_recycle_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return values?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = values!![position]
        // The listener and the holder get the same tag, and onProgress compares them, so a
        // recycled holder that now shows another task ignores this task's updates.
        val tag = createTag(task)
        task.register(ListDownloadListener(tag, holder))
        holder.tag = tag
        holder.setTask(task)
        holder.bind()
        holder.refresh(task.progress)
    }

    /**
     * Uses the same tag as onBindViewHolder, which detaches the listeners registered there from
     * every task OkDownload holds.
     */
    fun unRegister() {
        val tasks = OkDownload.getInstance().taskMap.values
        for (task in tasks) {
            task.unRegister(createTag(task))
        }
    }

    /**
     * The progress tag identifies the download, so a listener and a holder match only while the
     * holder is bound to that download.
     */
    private fun createTag(task: DownloadTask): String {
        return task.progress.tag
    }

    private inner class ListDownloadListener constructor(tag: Any, holder: ViewHolder) : DownloadListener(tag) {
        private val holder:ViewHolder

        init {
            this.holder = holder;
        }

        override fun onStart(progress: Progress) {
        }

        override fun onProgress(progress: Progress) {
            // only refresh while the holder still shows this task
            if (tag === holder.tag)
                holder.refresh(progress)
        }

        override fun onError(progress: Progress) {
            val throwable: Throwable? = progress.exception
            throwable?.printStackTrace()
        }

        /**
         * A finished download reloads the full list from the database and redraws every row, so
         * the button can switch to install or open.
         */
        override fun onFinish(t: File, progress: Progress) {
            updateData()
        }

        override fun onRemove(progress: Progress) {

        }

    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon : QMUIRadiusImageView
        var name: TextView
        var downloadSize:TextView
        var download:QMUIRoundButton
        var remove:Button
        var tag: String? = null
        private var task: DownloadTask? = null

        init {
            this.icon = itemView.findViewById(R.id.icon)
            this.name = itemView.findViewById(R.id.name)
            this.downloadSize = itemView.findViewById(R.id.downloadSize)
            this.download = itemView.findViewById(R.id.start)
            this.remove = itemView.findViewById(R.id.remove)
        }

        fun setTask(task: DownloadTask) {
            this.task = task
        }

        fun bind() {
            val data: Progress = task!!.progress

            // extra1 carries the ApkData attached to the download; without it the row shows the
            // file name and leaves the icon as it was.
            val apkInfo = data.extra1 as ApkData?
            if(apkInfo != null) {
                GlideUtils.loadImage(mContext, apkInfo?.iconUrl, this.icon)
                this.name.text = apkInfo.name
            } else {
                this.name.text = data.fileName
            }

            // The click handlers are set again on every bind and act on whatever task the holder
            // has when clicked.
            download.onClick { start() }
            remove.onClick { remove() }
        }

        @SuppressLint("SetTextI18n")
        fun refresh(progress: Progress) {
            // The size text uses only the total size; the button label follows the status, and
            // while loading it is the fraction as a whole percent, so 0.456 shows 45%.
            val currentSize = Formatter.formatFileSize(mContext, progress.currentSize)
            currentSize.replace("兆字节", "MB")

            val totalSize = Formatter.formatFileSize(mContext, progress.totalSize)
            val size: String? = totalSize.replace("兆字节", "MB")
            downloadSize.text = "大小:" + size
            when (progress.status) {
                Progress.NONE -> download.text = "下载"
                Progress.PAUSE -> download.text = "继续"
                Progress.WAITING -> download.text = "等待"
                Progress.ERROR -> download.text = "出错"
                Progress.LOADING -> download.text = (progress.fraction * 100).toInt().toString() + "%"
                Progress.FINISH -> {
                    // null when the file is gone or is no APK: shown as not installed
                    val apkInfo = AppUtils.getApkInfo(progress.filePath)
                    if(AppUtils.isAppInstalled(apkInfo?.packageName)) {
                        download.text = "打开"
                    } else {
                        download.text = "安装"
                    }
                }
            }
        }

        /**
         * Serves as the row's single button: it starts or resumes from none, pause or error, and
         * pauses while loading. When finished, it launches the app if its package is installed and
         * otherwise installs the APK file. While waiting, it only redraws the row.
         */
        fun start() {
            val p = task!!.progress
            val status = p.status
            if (status == Progress.NONE || status == Progress.PAUSE || status == Progress.ERROR) {
                task!!.start()
                refresh(p)
            }else if (status == Progress.LOADING){
                task!!.pause()
                refresh(p)
            } else if (status == Progress.FINISH){
                val apkInfo = AppUtils.getApkInfo(p.filePath)

                if(AppUtils.isAppInstalled(apkInfo?.packageName)) {
                    AppUtils.launchApp(apkInfo?.packageName)
                    refresh(p)
                } else {
                    AppUtils.installApp(File(p.filePath))
                    refresh(p)
                }
            } else {
                refresh(p)
            }
        }

        fun remove(){
            // The true flag also deletes the downloaded file, and the reload then drops the row
            // from the list.
            task!!.remove(true)
            updateData()
        }

        fun restart(){
            task!!.restart()
        }
    }

}
