/*
 * Shows live transcription grouped by speaker: the settled content is followed by words still
 * being recognized, drawn in gray, with an avatar and a play control. Every row shares one
 * ExoPlayer held by the adapter. Tapping a row's play control loads that row's audioFile into the
 * player, replacing anything already playing.
 */
package com.rentedex.collie.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.R
import com.rentedex.collie.bean.MeetingSpeaker
import com.rentedex.comi.common.view.ToastUtil

class MeetingSpeakerAdapter(val context: Context, val data: List<MeetingSpeaker>) : RecyclerView.Adapter<MeetingSpeakerAdapter.ViewHolder>() {
    /**
     * Built once per adapter and used by every row's play control.
     */
    val player = ExoPlayer.Builder(context).build()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_meeting_speaker, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meetingSpeaker = data[position]
        holder.time.text = meetingSpeaker.startTime
        var text = meetingSpeaker.content
        var originalContentLength = text.length
        holder.speakerTv.text = "发言人" + meetingSpeaker.speakerId

        // Unlike the label, the avatar is set only when speakerId is non-empty, and speakerId must
        // then parse as an integer. For example, "7" % 3 is 1, giving speaker1.
        val length = meetingSpeaker.speakerId.length
        if (length > 0) {
            // 头像
            val i = meetingSpeaker.speakerId.toInt() % 3
            val avatar: Int = when (i) {
                1 -> R.mipmap.speaker1
                2 -> R.mipmap.speaker2
                else -> R.mipmap.speaker3
            }

            holder.headerImg.setImageResource(avatar)
        }
        // The recognizing words are appended to the content. The gray span's start is the content
        // length plus one for each fixed word, so fixed words stay in the normal color.
        for (word in meetingSpeaker.recognizingWords) {
            text += word.text
            if (word.fixed) originalContentLength += 1
        }

        val spannable = SpannableString(text)
        val innerColor = ForegroundColorSpan(context.getColor(R.color.text_gray))
        // Example: content "abc" with words "d" (fixed) and "e" (not fixed). The text becomes
        // "abcde", the start becomes 4, and only "e" is gray. With no unfixed words, start equals
        // the text length and the span covers nothing.
        spannable.setSpan(
            innerColor,
            originalContentLength,
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        holder.content.text = spannable
        // A row with an empty audioFile hides the control, since it has nothing to play.
        holder.playImg.visibility = if (meetingSpeaker.audioFile.isNotEmpty()) View.VISIBLE else View.GONE
        // After the toast, setMediaItem replaces the player's current item, prepare loads it and
        // play starts it from the beginning.
        holder.playImg.setOnClickListener {
            ToastUtil.showToast("正在播放")
            val mediaItem = MediaItem.fromUri(meetingSpeaker.audioFile)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById<TextView>(R.id.meeting_speaker_time)
        val content: TextView = itemView.findViewById<TextView>(R.id.meeting_speaker_content)
        val playImg = itemView.findViewById<TextView>(R.id.play)
        val speakerTv = itemView.findViewById<TextView>(R.id.speaker)
        val headerImg = itemView.findViewById<ImageView>(R.id.speaker_head_icon)
    }


}
