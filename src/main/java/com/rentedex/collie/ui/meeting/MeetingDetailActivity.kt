/*
 * Shows one recording: it loads the meeting info by id, streams its audio through an ExoPlayer and
 * hosts two pages (original text and summary) kept in step with a radio group. A menu popup
 * collects the recording, exports it as audio or as a document (which is then shared), or deletes
 * it. Playback state lives in isPlaying, pauseOffset and job: a coroutine timer adds 100 ms per
 * tick while not buffering and pushes the position to the origin fragment and the circular
 * progress. The audio URL carries a short token; a 401 from the player, or a seek more than five
 * minutes after the last load, fetches a new token and resumes at pauseOffset. Closing or deleting
 * sets an activity result describing the recording's id, collected state, title and whether it was
 * deleted.
 */
package com.rentedex.collie.ui.meeting

import com.rentedex.comi.common.base.BaseDataBindActivity
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.ExoPlayer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.rentedex.collie.R
import com.rentedex.collie.databinding.ActivityMeetingDetailBinding
import com.rentedex.collie.dialog.CommonDialog
import com.rentedex.collie.dialog.EditMeetingDialog
import com.rentedex.collie.dialog.ExportRecordFileDialog
import com.rentedex.collie.dialog.MeetingMenuPopup
import com.rentedex.collie.fragment.PagerAdapter
import com.rentedex.collie.util.formatTime
import com.rentedex.comi.common.android.dpToPx
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.http.bean.BaseResponse
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.FileDownloader
import com.rentedex.model.network.MeetingInfo
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With the Hilt Gradle plugin, the generated Hilt_MeetingDetailActivity extends the named
 * BaseDataBindActivity, so injection and the data-binding base both reach this class through it.
 */
@AndroidEntryPoint(BaseDataBindActivity::class)
class MeetingDetailActivity : Hilt_MeetingDetailActivity<ActivityMeetingDetailBinding>() {

    private val mViewModel: MeetingViewModel by viewModels()

    /**
     * MainScope dispatches on the main thread, so the timer loop started in runTimer does not run
     * until the current main-thread handler returns.
     */
    private val scope = MainScope()

    private var isBuffing = false
    private var isPlaying = false
    private var isPlayEnd = false
    /**
     * Playback position in milliseconds as counted by the timer, always a multiple of 100; used to
     * resume after a token refresh and to choose the time-text width.
     */
    private var pauseOffset: Long = 0L
    /**
     * Filled from player.duration once the player is ready; it is the denominator of the circular
     * progress.
     */
    private var totalMillSeconds = 0L

    /**
     * The running timer coroutine; runTimer starts a new one only while this is null, so the pause
     * paths must null it.
     */
    private var job: Job? = null
    lateinit var player: ExoPlayer
    lateinit var adapter: PagerAdapter
    private lateinit var menuPopup: MeetingMenuPopup

    /**
     * Both pages are created up front so their ids can be set in onCreate before they are added to
     * the pager adapter.
     */
    private val meetingOriginFragment = MeetingOriginFragment()
    private val meetingSummaryFragment = MeetingSummaryFragment()

    /**
     * Whether the time text beside the play button is shown at full width (45 or 60 dp) rather
     * than collapsed to 0.
     */
    private var isExpand = true

    var taskId = ""

    /**
     * Time-text widths: 45 dp below one hour of position, 60 dp from one hour on.
     */
    private val dp45 = 45.dpToPx()
    private val dp60 = 60.dpToPx()
    var originFlag = 0

    private var shortToken = ""

    var meetingInfo: MeetingInfo? = null
    private var isDownLoading = false

    private var exportDialog: ExportRecordFileDialog? = null

    /**
     * Keeps the activity flag and the popup's copy in step, so both the title click and the popup
     * see the same export state.
     */
    private fun setDownLoading(isDownLoading: Boolean) {
        this.isDownLoading = isDownLoading
        menuPopup.isDownLoading = isDownLoading
    }

    lateinit var fileDownloader: FileDownloader

    /**
     * When the short token was last fetched; seekToTime reloads the audio once this is more than
     * five minutes old.
     */
    private var lastLoadAudioTime = 0L

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuPopup = MeetingMenuPopup(this)
        fileDownloader = FileDownloader(this)

        // A missing "id" extra becomes the string "null" here, because toString on a null String?
        // returns that text.
        taskId = intent.getStringExtra("id").toString()
        originFlag = intent.getIntExtra("originFlag", 0)

        meetingOriginFragment.setId(taskId)
        meetingOriginFragment.setOriginFlag(originFlag)
        meetingSummaryFragment.setTaskId(taskId)

        // The info callback calls loadAudioUrl, which uses player; player is assigned on the next
        // line.
        requestRecordInfo(taskId)
        player = ExoPlayer.Builder(this).build()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> Log.e("#####", "播放状态：STATE_IDLE")
                    Player.STATE_BUFFERING -> {
                        isBuffing = true
                        Log.e("#####", "播放状态：STATE_BUFFERING")
                    }

                    Player.STATE_READY -> {
                        isBuffing = false
                        Log.e("#####", "播放状态：STATE_READY")
                        // Duration is read on READY, the first state in which the player reports
                        // it.
                        totalMillSeconds = player.duration
                    }

                    // On end the timer is reset to 00:00 and isPlayEnd is set, so the next play
                    // click seeks back to 0 before playing.
                    Player.STATE_ENDED -> {
                        stopTimer()
                        isPlaying = false
                        isPlayEnd = true
                        job?.cancel()
                        job = null
                        meetingOriginFragment.setReadingState(-1)
                        mBinding.playLayout.visibility = View.GONE
                        Log.e("#####", "播放状态：STATE_ENDED")
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                val causeError = error.cause
                // A 401 from the HTTP source means the token in the URL was rejected;
                // loadAudioUrl(true) fetches a new one and resumes at pauseOffset. Other HTTP
                // codes are neither retried nor logged.
                if (causeError is HttpDataSource.InvalidResponseCodeException) {
                    if (causeError.responseCode == 401){
                        loadAudioUrl(true)
                    }
                }else{
                    Log.e("ExoPlayer", "播放錯誤：${error.message}")
                }
            }
        })
        mBinding.pager.isUserInputEnabled = true
        mBinding.meetingDetailTitle.setOnClickListener {
            // The title cannot be edited while an export is running.
            if (isDownLoading){
                ToastUtil.showToast(R.string.downloading_connot_modify_title)
                return@setOnClickListener
            }
            EditMeetingDialog(this, mBinding.meetingDetailTitle.text.toString()) { newName ->
                if (meetingInfo?.title == newName) return@EditMeetingDialog
                mViewModel.updateMeetingTitle(taskId, newName) { isSuccess, msg ->
                    if (isSuccess) {
                        mBinding.meetingDetailTitle.text = newName
                        meetingInfo?.title = newName
                        ToastUtil.showToast(R.string.modify_title_success)
                    } else {
                        ToastUtil.showToast(msg)
                    }
                }
            }.show()
        }
        mBinding.playLayout.visibility = View.GONE


        menuPopup.onItemClick = {
            when (it) {
                /** 设为收藏 */
                2 -> {
                    // The collect state is flipped before the request and flipped back at the
                    // failure branch, so the popup shows the new state at once.
                    menuPopup.isCollect = !menuPopup.isCollect
                    mViewModel.collectMeeting(taskId, menuPopup.isCollect) { isSuccess, msg ->
                        if (isSuccess) {
                            ToastUtil.showToast(if (menuPopup.isCollect) getString(R.string.collect_success) else getString(
                                R.string.un_collect_success
                            ))
                        } else {
                            ToastUtil.showToast(msg)
                            menuPopup.isCollect = !menuPopup.isCollect
                        }
                    }
                    menuPopup.dismiss()
                }

                /** 导出文件 */
                1 -> {
                    menuPopup.dismiss()
                    exportDialog = ExportRecordFileDialog(this, { dialog, fileType, exportWay ->
                        val exportPath = getExternalFilesDir("ExportFiles")?.absolutePath
                        val exportFile = File(exportPath)
                        if (!exportFile.exists()) {
                            exportFile.mkdirs()
                        }
                        setDownLoading(true)
                        // fileType 1 downloads the audio with resume support from the
                        // download-audio endpoint; 2 and 3 are document exports handled by the
                        // view model.
                        if (fileType == 1) {
                            //音频
                            val url = UrlConfigManager.baseUrl + "/comi/api/biz/transcript-task/download-audio/" + taskId
                            fileDownloader.downloadWithResume(
                                "mp3", url,
                                "${meetingInfo?.title}.mp3".sanitizeFileName(),
                                onComplete = { audioFile ->
                                    setDownLoading(false)
                                    dialog.dismiss()
                                    ToastUtil.showToast("文件导出成功")
                                    GlobalScope.launch {
                                        delay(500)
                                        withContext(Dispatchers.Main) {
                                            val uri = FileProvider.getUriForFile(
                                                this@MeetingDetailActivity,
                                                "$packageName.fileprovider", audioFile
                                            )
                                            val shareIntent = Intent()
                                            shareIntent.action = Intent.ACTION_SEND
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                            shareIntent.type = "audio/mpeg" // 根据文件类型设置MIME类型
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            startActivity(
                                                Intent.createChooser(
                                                    shareIntent,
                                                    getString(R.string.share_audio_to)
                                                )
                                            )
                                        }
                                    }
                                }, onError = {
                                    setDownLoading(false)
                                    dialog.dismiss()
                                    ToastUtil.showLongToast(R.string.export_failed)
                                }
                            )
                        } else if (fileType == 2 || fileType == 3) {
                            // Mapping: fileType 2 or 3 with exportWay 1 gives server type 1 or 3
                            // and a .docx file; with exportWay 2 it gives type 2 or 4 and a .txt
                            // file. For example, title "a/b", fileType 2 and exportWay 1 give type
                            // 1 and "a_b-原文.docx". Any other exportWay keeps type 0 and an empty
                            // path.
                            var exportFileType = 0
                            var exportFilePath = ""
                            val fileName: String
                            if (exportWay == 1) {
                                exportFileType = if (fileType == 2) 1 else 3
                                fileName = if (fileType == 2) "原文" else "导读"
                                exportFilePath = "$exportPath/" + meetingInfo?.title.toString()
                                    .sanitizeFileName() + "-$fileName.docx"
                            } else if (exportWay == 2) {
                                exportFileType = if (fileType == 2) 2 else 4
                                fileName = if (fileType == 2) "原文" else "导读"
                                exportFilePath = "$exportPath/" + meetingInfo?.title.toString()
                                    .sanitizeFileName() + "-$fileName.txt"
                            }
                            mViewModel.downloadDocumentFile(
                                id = taskId,
                                type = exportFileType,
                                path = exportFilePath,
                            ) { isSuccess, msg ->
                                runOnUiThread {
                                    setDownLoading(false)
                                    dialog.dismiss()
                                    if (isSuccess) {
                                        ToastUtil.showToast("文件导出成功")
                                        GlobalScope.launch {
                                            delay(500)
                                            withContext(Dispatchers.Main) {
                                                val uri = FileProvider.getUriForFile(
                                                    this@MeetingDetailActivity,
                                                    "$packageName.fileprovider",
                                                    File(exportFilePath)
                                                )
                                                val shareIntent = Intent()
                                                shareIntent.action = Intent.ACTION_SEND
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                                //根据文件类型设置MIME类型
                                                shareIntent.type = if (exportWay == 1) {
                                                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                                                } else {
                                                    "text/*"
                                                }
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                                startActivity(
                                                    Intent.createChooser(
                                                        shareIntent,
                                                        getString(R.string.share_file_to)
                                                    )
                                                )

                                            }
                                        }
                                    } else {
                                        // A failure message containing "code" is parsed as a
                                        // BaseResponse JSON body and its message is shown, falling
                                        // back to a fixed text. A parse error only prints the
                                        // stack trace and shows no toast.
                                        if (msg != null && msg.contains("code")) {
                                            try {
                                                val response: BaseResponse<String?>? =
                                                    Gson().fromJson(
                                                        msg,
                                                        BaseResponse::class.java
                                                    ) as? BaseResponse<String?>
                                                val responseMsg =
                                                    response?.message ?: "文件导出失败"
                                                ToastUtil.showLongToast(responseMsg)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        } else {
                                            ToastUtil.showLongToast(R.string.export_failed)
                                        }
                                    }
                                }
                            }
                        }

                    })
                    exportDialog?.show()
                }

                /** 删除 */
                3 -> {
                    menuPopup.dismiss()
                    CommonDialog(this, getString(R.string.confirm_delete_record), "")
                        .setLeftText(getString(R.string.cancel))
                        .setLeftTextColor(getColor(R.color.text_blue))
                        .setRightText(getString(R.string.delete))
                        .setRightTextColor(getColor(R.color.text_red))
                        .setRightClick {
                            // After a successful delete the result is set with isDelete true
                            // before finishing, so the caller can drop the recording.
                            mViewModel.deleteMeeting(taskId) {
                                ToastUtil.showToast(getString(R.string.record_delete_success))
                                assembleBackInfo(true)
                                finish()
                            }
                        }
                        .show()
                }
            }
        }

        //关闭详情
        mBinding.closeDetail.setOnClickListener {
            confirmStopDownload()
        }


        // The timer text is expanded first on every click. Because the timer coroutine only starts
        // after this handler returns, it already sees isPlaying as true when its loop begins.
        mBinding.playButton.setOnClickListener {
            expandRightPlay()
            // 播放暂停音频
            if (isPlaying) {
                pauseTimer()
                mBinding.playIcon.text = String(Character.toChars(0xE6A0))
                player.pause()
            } else {
                runTimer()
                mBinding.playIcon.text = String(Character.toChars(0xE69F))
                // After playback ended, the player is rewound to 0; pauseOffset was already reset
                // by stopTimer.
                if (isPlayEnd) {
                    player.seekTo(0)
                }
                player.play()
            }
            isPlaying = !isPlaying
            isPlayEnd = false
        }

        mBinding.more.setOnClickListener {
            menuPopup.show(it)
        }

        // Radio checks and pager pages drive each other; setting currentItem to the page already
        // shown does not fire onPageSelected again, so there is no loop. The checked label gets
        // weight 600, the other 400.
        mBinding.naviGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.origin) {
                mBinding.pager.currentItem = 0
                mBinding.origin.typeface = Typeface.create(mBinding.origin.typeface, 600, false)
                mBinding.summary.typeface = Typeface.create(mBinding.origin.typeface, 400, false)
            } else if (checkedId == R.id.summary) {
                mBinding.pager.currentItem = 1
                mBinding.origin.typeface = Typeface.create(mBinding.origin.typeface, 400, false)
                mBinding.summary.typeface = Typeface.create(mBinding.origin.typeface, 600, false)
            }
        }

        mBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mBinding.naviGroup.check(R.id.origin)
                } else if (position == 1) {
                    mBinding.naviGroup.check(R.id.summary)
                }
            }
        })

        // Fragments are added in order, so page 0 is the original text and page 1 the summary,
        // matching the radio ids above.
        adapter = PagerAdapter(this)
        adapter.addFragment(meetingOriginFragment)
        adapter.addFragment(meetingSummaryFragment)
        mBinding.pager.adapter = adapter

        // When the network drops, the document download is stopped, the export flag is cleared and
        // the export dialog is closed.
        setOnNetworkDisconnectedListener {
            mViewModel.stopDownLoad()
            setDownLoading(false)
            exportDialog?.dismiss()
        }

    }

    /**
     * pauseOffset is kept, so the next runTimer continues counting from where playback paused.
     */
    fun pauseTimer() {
        job?.cancel()
        job = null
    }

    /**
     * Resets the counted position, progress, icon and time text. job is cancelled but not nulled
     * here; the STATE_ENDED handler nulls it afterwards.
     */
    fun stopTimer() {
        job?.cancel()
        pauseOffset = 0L
        mBinding.circularProgress.setProgress(0f)
        mBinding.playIcon.text = String(Character.toChars(0xE6A0))
        mBinding.playText.text = "00:00"
        //恢复初始宽度
        setTimerWidth(false)
    }


    /**
     * Each tick adds 100 ms unless buffering. Progress is pauseOffset / totalMillSeconds * 100;
     * for example, 30,000 of 120,000 gives 25. The loop ends once isPlaying turns false or the job
     * is cancelled.
     */
    private fun runTimer() {
        if (job == null) {
            job = scope.launch {
                while (isPlaying) {
                    delay(100L)
                    //不是缓冲状态才递增
                    if (!isBuffing) {
                        pauseOffset += 100L
                        withContext(Dispatchers.Main) {
                            meetingOriginFragment.refreshProgress(pauseOffset)
                            mBinding.circularProgress.setProgress(
                                (pauseOffset.toFloat() / totalMillSeconds).times(100))
                            // pauseOffset stays on 100 ms steps, so this is true on every tenth
                            // tick. At 3,600,000 ms the text widens to 60 dp.
                            if (pauseOffset % 1000 == 0L) {
                                mBinding.playText.text = (pauseOffset / 1000L).toInt().formatTime()
                                //是否显示60宽度
                                if (isExpand){
                                    setTimerWidth(pauseOffset >= 1 * 60 * 60 * 1000L)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestRecordInfo(id: String) {
        mViewModel.getMeetingInfo(id) {
            if (it != null) {
                // type 1 marks the recording as collected. A non-empty meetingId selects the
                // meeting-recording tag, otherwise the real-time tag is shown.
                menuPopup.isCollect = it.type == 1
                meetingInfo = it
                mBinding.meetingDetailTitle.text = meetingInfo?.title
                loadAudioUrl(false)
                if (meetingInfo?.meetingId != null && meetingInfo?.meetingId.orEmpty().isNotEmpty()) {
                    mBinding.meetingTag.setText("会议录音")
                }else{
                    mBinding.meetingTag.setText("实时录音")
                }
            }
        }
    }

    /**
     * Each call fetches a new short token and rebuilds the media item; a null token leaves the
     * player as it was. With needRefreshToken, playback resumes at pauseOffset and the timer
     * restarts.
     */
    fun loadAudioUrl(needRefreshToken: Boolean) {
        mViewModel.getShortToken{ shortToken ->
            shortToken?.let {
                this.shortToken = it
                lastLoadAudioTime = System.currentTimeMillis()
                val audioPath = mViewModel.getAudioPath(taskId, this.shortToken)
                val mediaItem = MediaItem.fromUri(Uri.parse(audioPath))
                player.setMediaItem(mediaItem) // MediaItem可以直连URL
                player.prepare()

                if (needRefreshToken){
                    displayRightPlay()
                    Log.e("#####", "刷新token，播放开始时间:$pauseOffset" +",原始值："+pauseOffset)
                    isPlaying = true
                    mBinding.playIcon.text = String(Character.toChars(0xE69F))
                    player.play()
                    player.seekTo(pauseOffset)
                    runTimer()
                    isPlayEnd = false
                }
            }

        }
    }

    fun displayRightPlay(){
        mBinding.playLayout.visibility = View.VISIBLE
        expandRightPlay()
    }

    fun seekToTime(time: Long) {
        // The counted position is rounded down to 100 ms so the timer's whole-second check still
        // matches; for example, 12,345 becomes 12,300. The player itself seeks to the exact time,
        // except on the refresh path, which resumes at the rounded value.
        pauseOffset = time - time % 100L
        Log.e("#####", "播放开始时间:$pauseOffset" +",原始值："+time)
        if (System.currentTimeMillis() - lastLoadAudioTime > 5 * 60 * 1000L){
            // 超过5分钟，需要刷新token
            loadAudioUrl(true)
        }else{
            displayRightPlay()
            player.seekTo(time)
            if (!isPlaying){
                isPlaying = true
                mBinding.playIcon.text = String(Character.toChars(0xE69F))
                player.play()
                runTimer()
            }
            isPlayEnd = false
        }
    }


    /**
     * Collapses the time text from its current width (45 or 60 dp) to 0; it only animates when it
     * was expanded.
     */
    fun unExpandRightPlay(){
        if (isExpand){
            val newWidth = if (pauseOffset>=1 * 60 * 60 * 1000L) dp60 else dp45
            animatePlayLayoutMargin(mBinding.playText, newWidth, 0)
        }
        isExpand = false

    }

    /**
     * Grows the time text back from 0 to 45 or 60 dp, depending on whether the position has
     * reached one hour.
     */
    fun expandRightPlay(){
        if (!isExpand){
            val newWidth = if (pauseOffset>=1 * 60 * 60 * 1000L) dp60 else dp45
            animatePlayLayoutMargin(mBinding.playText, 0, newWidth)
        }
        isExpand = true
    }

    /**
     * Sets the width without animation; used by the timer and by stopTimer.
     */
    fun setTimerWidth(isTimeOverOneHour:Boolean) {
        mBinding.playText.layoutParams.width  = if (isTimeOverOneHour) dp60 else dp45
        mBinding.playLayout.requestLayout()
    }


    /**
     * Animates the given view's layout width from start to end pixels over 300 ms, requesting a
     * layout on each frame.
     */
    fun animatePlayLayoutMargin(playLayout: View, start: Int, end: Int) {
        val animator = ValueAnimator.ofInt(start, end)
        animator.setDuration(300) // 动画时长(毫秒)
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            val layoutParams = playLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = animatedValue
            playLayout.requestLayout()
        }
        animator.start()
    }

    override fun onBackPressed() {
        confirmStopDownload()
    }

    /**
     * During an export, closing needs confirmation, because finishing leads to onDestroy, which
     * stops the downloads.
     */
    fun confirmStopDownload(){
        if (isDownLoading) {
            CommonDialog(this, "", "文件导出中，关闭弹窗会终止导出，确定关闭吗？")
                .setLeftTextColor(getColor(R.color.black60))
                .setRightTextColor(getColor(R.color.text_blue))
                .allowOutCancel(false)
                .setRightClick{
                    assembleBackInfo(false)
                    finish()
                }.show()
        }else{
            assembleBackInfo(false)
            finish()
        }
    }

    /**
     * The result carries the recording id, type 1 if collected else 0, the current title and
     * whether it was deleted.
     */
    fun assembleBackInfo(isDelete:Boolean){
        val backInfo = Intent()
        backInfo.putExtra("id", meetingInfo?.id)
        backInfo.putExtra("type", if (menuPopup.isCollect) 1 else 0)
        backInfo.putExtra("title", meetingInfo?.title)
        backInfo.putExtra("isDelete", isDelete)
        setResult(Activity.RESULT_OK, backInfo)
    }

    override fun onStop() {
        super.onStop()
        //播放中，则暂停播放
        if (isPlaying) {
            // The play button's click handler is reused to pause, so the icon, timer and isPlaying
            // stay consistent.
            mBinding.playButton.performClick()
        }
    }

    /**
     * Releases the player and stops both download paths when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.stop()
        player.release()
        mViewModel.stopDownLoad()
        fileDownloader.cancelAllDownloads()
    }

    // Replaces characters that are not allowed in file names
    private fun String.sanitizeFileName(): String {
        // Replaces each of \ / : * ? " < > | with an underscore; for example, "a:b?" becomes
        // "a_b_".
        return Regex("[\\\\/:*?\"<>|]").replace(this, "_")
    }

}
