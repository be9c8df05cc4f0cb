/*
 * Shows meeting transcript paragraphs, each with a start time, text, speaker label, avatar and
 * play control. The adapter plays no audio itself: a play tap goes to playAudioListener with the
 * row position and the paragraph's start time. A paragraph is blue while its isReading flag is
 * set, so the caller highlights the playing paragraph by setting that flag and refreshing the
 * rows.
 */
package com.rentedex.collie.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.R
import com.rentedex.collie.util.formatTime
import com.rentedex.model.network.MeetingParagraph

class MeetingParagraphAdapter(val context: Context, val data: List<MeetingParagraph>) :
    RecyclerView.Adapter<MeetingParagraphAdapter.ViewHolder>() {

    /**
     * While this is null, play taps do nothing.
     */
    var playAudioListener : PlayAudioListener? = null

    interface PlayAudioListener {
        fun playAudio(pos: Int, startTime: Long)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_meeting_speaker, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meetingParagraph = data[position]
        // startTime is in milliseconds, and integer division turns it into whole seconds before
        // formatTime, for example 125400 becomes 125.
        holder.time.text = (meetingParagraph.startTime / 1000).toInt().formatTime()
        holder.content.text = meetingParagraph.text
        holder.playImg.visibility = View.VISIBLE
        holder.playImg.setOnClickListener {
            playAudioListener?.playAudio(position, meetingParagraph.startTime)
        }
        val length = meetingParagraph.speaker.length
        // An empty speaker clears both label and avatar, so a recycled row does not keep the
        // previous speaker.
        if (length > 0) {
            holder.speaker.setText("发言人" + meetingParagraph.speaker)

            // 头像
            val i = meetingParagraph.speaker.toInt() % 3
            val avatar: Int = when (i) {
                1 -> R.mipmap.speaker1
                2 -> R.mipmap.speaker2
                else -> R.mipmap.speaker3
            }

            holder.headerImg.setImageResource(avatar)

        } else {
            holder.speaker.text = ""
            holder.headerImg.setImageDrawable(null)
        }

        // 正在播放的文本：更换为蓝色，否则还原为黑色
        val color = if (meetingParagraph.isReading) context.getColor(R.color.text_blue) else context.getColor(R.color.black)
        holder.content.setTextColor(color)
    }

    /**
     * The views are found once per inflated row and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById<TextView>(R.id.meeting_speaker_time)
        val content: TextView = itemView.findViewById<TextView>(R.id.meeting_speaker_content)
        val playImg: TextView = itemView.findViewById<TextView>(R.id.play)
        val speaker = itemView.findViewById<TextView>(R.id.speaker)
        val headerImg = itemView.findViewById<ImageView>(R.id.speaker_head_icon)
    }


}
