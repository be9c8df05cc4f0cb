package com.rentedex.collie.ui.meeting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.collie.adapter.MeetingParagraphAdapter
import com.rentedex.collie.databinding.FragmentMeetingOriginBinding
import com.rentedex.comi.common.base.BaseDataBindFragment
import com.rentedex.model.network.MeetingParagraph

/**
 * The "original text" tab of a meeting record: its paragraphs; a tap on one plays the audio from there, and the
 * paragraph being played is shown as reading.
 */
class MeetingOriginFragment : BaseDataBindFragment<FragmentMeetingOriginBinding>() {
    private var id = ""
    private var originFlag = 0
    private val paragraphs = mutableListOf<MeetingParagraph>()
    private var adapter: MeetingParagraphAdapter? = null

    fun setId(id: String) {
        this.id = id
    }

    fun setOriginFlag(originFlag: Int) {
        this.originFlag = originFlag
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val binding = mBinding ?: return
        adapter = MeetingParagraphAdapter(requireContext(), paragraphs).apply {
            playAudioListener = object : MeetingParagraphAdapter.PlayAudioListener {
                override fun playAudio(pos: Int, startTime: Long) {
                    setReadingState(pos)
                    (activity as? MeetingDetailActivity)?.seekToTime(startTime)
                }
            }
        }
        binding.rc.layoutManager = LinearLayoutManager(requireContext())
        binding.rc.adapter = adapter
        val viewModel = ViewModelProvider(this).get(MeetingViewModel::class.java)
        viewModel.originText.observe(viewLifecycleOwner) { list ->
            paragraphs.clear()
            list?.let { paragraphs.addAll(it) }
            adapter?.notifyDataSetChanged()
            binding.originLoading.visibility = View.GONE
            binding.noContent.visibility = if (paragraphs.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.getOriginalMeeting(id, 1)
    }

    /** Marks the paragraph at position as the one being read; -1 clears the mark. */
    fun setReadingState(position: Int) {
        paragraphs.forEachIndexed { i, p -> p.isReading = i == position }
        adapter?.notifyDataSetChanged()
    }

    /** Marks the paragraph that the playback at ms has reached. */
    fun refreshProgress(ms: Long) {
        val position = paragraphs.indexOfLast { it.startTime <= ms }
        if (position >= 0 && !paragraphs[position].isReading) setReadingState(position)
    }
}
