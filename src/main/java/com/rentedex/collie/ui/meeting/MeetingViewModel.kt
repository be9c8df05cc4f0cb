/*
 * Wraps meeting-record operations for the meeting screens: each public method hands a repository
 * call to the inherited request helper. The helper gets a lambda for errors, which receives a code
 * and a message, and a response lambda for success. Results go back either through the two
 * LiveData fields or through a callback supplied by the caller. The two file downloads go through
 * OkHttpUtil and store their Call in the shared call field, so stopDownLoad can cancel whichever
 * download started most recently.
 */
package com.rentedex.collie.ui.meeting

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.rentedex.collie.model.BaseViewModel
import com.rentedex.comi.common.view.ToastUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.model.network.MeetingBean
import com.rentedex.model.network.MeetingInfo
import com.rentedex.model.network.MeetingParagraph
import com.rentedex.model.network.MeetingSummary
import com.rentedex.model.network.RecordTemplateBean
import com.rentedex.model.network.RelatedMeeting
import com.rentedex.model.network.TongyiASR
import com.rentedex.repository.MeetingRecordRepository
import okhttp3.Call
import java.io.File

class MeetingViewModel : BaseViewModel() {
    val originText = MutableLiveData<List<MeetingParagraph>>()
    val meetingSummary = MutableLiveData<MeetingSummary>()
    val repo = MeetingRecordRepository()
    /**
     * Holds only the most recent download started by either download method; starting a second
     * download replaces the reference to the first.
     */
    var call: Call? = null

    /**
     * 获取完整会议记录
     */
    fun getOriginalMeeting(id: String, pageNum: Int) {
        request({
            // The page size is fixed at 20 and passed between the page number and the id, which is
            // the repository's argument order.
            repo.getOriginalMeeting(pageNum, 20, id)
        }, { _, msg ->
            ToastUtil.showToast(msg)
        }, null, response = {
            originText.value = it
        })
    }


    /**
     * 创建会议纪要
     */
    fun createMeetingRecordTask(templateId: String, relatedMeetingId: String, result: (TongyiASR) -> Unit, onError: (Int, String) -> Unit) {
        request({
            repo.createMeetingTask(templateId, relatedMeetingId)
        }, { code, msg ->
            onError.invoke(code, msg)
            // onError has already run at this point. Code 2 triggers the guest-mode logout
            // notification instead of a toast, so the user sees no message for that case.
            if (code == 2) {
                LogoutLiveData.notifyGuestModeOut()
            } else {
                ToastUtil.showToast(msg)
            }
        }, response = {
            result.invoke(it)
        })
    }

    //获取会议纪要模版
    fun getRecordTemplateList(result: (List<RecordTemplateBean>) -> Unit) {
        request({
            repo.getRecordTemplateList()
        }, response = {
            result.invoke(it)
        })
    }

    //获取关联的会议
    fun getRelatedMeetings(result: (List<RelatedMeeting>) -> Unit) {
        request({
            repo.getRelatedMeetings()
        }, response = {
            result.invoke(it)
        })
    }


    //获取会议权限
    fun getMeetingPermissionList(permissions: Array<String>, result: (Map<String, Boolean>) -> Unit) {
        request({
            repo.getMeetingPermissionList(permissions)
        }, response = {
            result.invoke(it)
        })
    }

    //获取所有会议
    fun queryMeetings(pageNum: Int, pageSize: Int, result: (List<MeetingBean>) -> Unit) {
        request({
            repo.getMeetingRecordList(pageNum, pageSize)
        }, response = {
            result.invoke(it)
        })
    }


    //上传转写数据
    fun uploadRecord(meetingId: String, startTime: Int, duration: Int, content: String, speakerId: String) {
        request({
            // Arguments are reordered to match the repository signature: content first, then
            // meetingId, startTime and speakerId.
            repo.uploadRecord(content, meetingId, startTime, speakerId)
        }, response = {
        })
    }

    //结束或保存会议任务
    fun stopOrSaveMeetingTask(taskId: String, title: String, originText: String, duration: Int, isCancel: Boolean = false, result: (Boolean) -> Unit) {
        // Collapses the outcome to a Boolean, so callers cannot see the error code or message.
        // isCancel defaults to false unless the caller sets it.
        request({
            repo.saveOrStopTask(taskId, title, originText, duration, isCancel)
        }, { _, _ ->
            result.invoke(false)
        }, response = {
            result.invoke(true)
        })
    }


    //更改会议标题
    fun updateMeetingTitle(id: String, title: String, result: (Boolean, String) -> Unit) {
        // On success the message is an empty string, so callers should read the Boolean and not
        // test the text.
        request({
            repo.updateMeetingTitle(id, title)
        }, { _, msg ->
            result.invoke(false, msg)
        }, response = {
            result.invoke(true, "")
        })
    }

    //收藏会议(取消收藏)
    fun collectMeeting(id: String, isCollect: Boolean, result: (Boolean, String) -> Unit) {
        request({
            // One method serves both directions: isCollect true calls the collect endpoint and
            // false calls the cancel endpoint, and both share the same result handling.
            if (isCollect) {
                repo.collectMeeting(id)
            } else {
                repo.cancelCollectMeeting(id)
            }
        }, { _, msg ->
            result.invoke(false, msg)
        }, response = {
            result.invoke(true, "")
        })
    }


    //删除会议
    fun deleteMeeting(id: String, result: (Boolean) -> Unit) {
        request({
            repo.deleteMeeting(id)
        }, { _, _ ->
            result.invoke(false)
        }, response = {
            result.invoke(true)
        })
    }

    /**
     * 根据会议id获取会议信息
     */
    fun getMeetingInfo(taskId: String, result: (MeetingInfo?) -> Unit) {
        request({
            repo.getMeetingInfo(taskId)
        }, { _, msg ->
            ToastUtil.showToast(msg)
            // A null result means failure, and the toast has already been shown, so callers need
            // not report the error again.
            result.invoke(null)
        }, response = {
            result.invoke(it)
        })
    }

    /**
     * 获取短链分享id
     */
    fun getShortToken(result: (String?) -> Unit) {
        request({
            repo.getShortToken()
        }, { _, msg ->
            ToastUtil.showToast(msg)
            result.invoke(null)
        }, response = {
            result.invoke(it)
        })
    }


    /**
     * 获取原文引导
     */
    fun getGuideInfo(id: String) {
        request({
            repo.getGuideInfo(id)
        }, { _, msg ->
            meetingSummary.value = null
            ToastUtil.showToast(msg)
        }, response = {
            meetingSummary.value = it
        })

    }

    /**
     * 获取音频
     * */
    fun getAudioPath(id: String, token: String): String {
        // Builds the URL only and makes no request. For example, id "42" gives baseUrl followed by
        // "/comi/api/biz/transcript-task/download-audio/42?token=" and then the token.
        return UrlConfigManager.baseUrl + "/comi/api/biz/transcript-task/download-audio/$id?token=$token"
    }

    /**
     * 下载音频文件
     * @param id 会议id
     * */
    fun downloadExportFile(id: String, path: String, result: (Boolean) -> Unit) {
        // The download is started from a new thread, and result is invoked from within the
        // OkHttpUtil callbacks.
        Thread {
            call = OkHttpUtil.downloadFile(UrlConfigManager.baseUrl + "/comi/api/biz/transcript-task/download-audio/$id", File(path), object : OkHttpUtil.DownloadCallback {
                override fun onSuccess(file: File) {
                    result.invoke(true)
                }

                override fun onFailure(error: Throwable?) {
                    // A cancel made through stopDownLoad ends up here as a failure. Checking
                    // isCanceled suppresses the false result, so a user cancel is only logged.
                    if (call?.isCanceled() == true) {
                        //取消
                        Log.e("#####", "下载取消")
                    } else {
                        result.invoke(false)
                    }
                }
            })
        }.start()

    }


    /**
     * 下载导出的文档文件
     * @param id 会议id
     * @param path 手机文件path
     * @param type 导出类型
     * */
    fun downloadDocumentFile(id: String, type: Int, path: String, result: (Boolean, String?) -> Unit) {
        // The export type is a path segment after the id. This method has no cancel check, so a
        // stopped document download still reports false with an error message.
        call = OkHttpUtil.downloadFile(UrlConfigManager.baseUrl + "/comi/api/biz/transcript-task/export/$id/$type", File(path), object : OkHttpUtil.DownloadCallback {
            override fun onSuccess(file: File) {
                result.invoke(true, "")
            }

            override fun onFailure(error: Throwable?) {
                // Falls back to a fixed message when the throwable is null or has no message.
                result.invoke(false, error?.message ?: "下载失败")
            }
        })

    }

    fun stopDownLoad() {
        // Does nothing when no download has been started.
        call?.cancel()
    }
}
