/*
 * Reads a video's first frame and its duration through one MediaMetadataRetriever, released after
 * both reads.
 */
package com.rentedex.common.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import com.rentedex.common.android.getFileTruePath

/**
 * 视频获取工具类
 */
object VideoUtil {

  class VideoInfo(var firstFrame: Bitmap?, var duration: Int)

  /**
   * 获取视频信息
   */
  fun getVideoInfo(uri: Uri, headerMap: Map<String, String>? = null): VideoInfo {
    val mmr = MediaMetadataRetriever()
    var firstFrame: Bitmap? = null
    try {
      // DataSource? 获取视频第一帧图
      val videoPathStr = uri.toString()
      if (videoPathStr.startsWith("file://")) {
        mmr.setDataSource(getFileTruePath(uri))
      } else if (uri.toString().startsWith("http")) {
        mmr.setDataSource(uri.toString(), headerMap ?: hashMapOf())
      }
      firstFrame = mmr.frameAtTime
    } catch (e: Exception) {
    }

    var vDuration = 0
    try {
      // ms 获取时长
      vDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
      // Rounds milliseconds up to a whole second: 2300 gives diff 300, so 2300 + 700 = 3000; a
      // missing or unparsable value stays 0.
      val diff = vDuration % 1000
      // 向上取整
      if (diff > 0) vDuration += (1000 - diff)
    } catch (e: Exception) {
    }
    mmr.release()
    return VideoInfo(firstFrame, vDuration)
  }
}
