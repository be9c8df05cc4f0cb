/*
 * Shows the meeting guide as a column of cards that is rebuilt from scratch on each new value of
 * meetingSummary. The first request is made from initView, and each answer that still has needPoll
 * set schedules another request 5 s later. taskId must therefore be set before the view is
 * created. The card type is picked from whichever args field is filled.
 */
package com.rentedex.collie.ui.meeting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rentedex.collie.databinding.FragmentMeetingSummaryBinding
import com.rentedex.collie.layout.realtimerecord.ActionListView
import com.rentedex.collie.layout.realtimerecord.KeyWordsView
import com.rentedex.collie.layout.realtimerecord.MeetingSummaryView
import com.rentedex.collie.layout.realtimerecord.QuestionsAnswersView
import com.rentedex.collie.layout.realtimerecord.RiskSolutionsView
import com.rentedex.collie.layout.realtimerecord.SectionSummaryView
import com.rentedex.collie.layout.realtimerecord.TopicAndConclusionView
import com.rentedex.collie.layout.realtimerecord.WorkProcessView
import com.rentedex.comi.common.base.BaseDataBindFragment
import com.rentedex.model.network.SummaryContent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The "guide" tab of a meeting record: one card per guide entry (summary, keywords, chapters, actions, questions,
 * risks, work process, topics). While the record is still being made (needPoll) the guide is asked again every 5 s.
 */
@AndroidEntryPoint(BaseDataBindFragment::class)
class MeetingSummaryFragment : Hilt_MeetingSummaryFragment<FragmentMeetingSummaryBinding>() {
    private var taskId = ""

    fun setTaskId(taskId: String) {
        this.taskId = taskId
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val binding = mBinding ?: return
        // The ViewModel is scoped to this fragment, so its summary is not shared with other tabs.
        val viewModel = ViewModelProvider(this).get(MeetingViewModel::class.java)
        viewModel.meetingSummary.observe(viewLifecycleOwner) { summary ->
            binding.frameLoading.visibility = View.GONE
            // Clearing first keeps repeated answers from stacking duplicate cards.
            binding.container.removeAllViews()
            summary?.transcriptGuideVos?.forEach { card -> binding.container.addView(cardView(card)) }
            if (summary?.needPoll == true) {
                // Launched in the view's lifecycle scope, so a pending delay is cancelled when the
                // view is destroyed and no request follows.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(5000)
                    viewModel.getGuideInfo(taskId)
                }
            }
        }
        viewModel.getGuideInfo(taskId)
    }

    private fun cardView(card: SummaryContent): View {
        val args = card.args
        val activity = requireActivity()
        // Fields are tested in this order, so a card with both keywords and chapters becomes a
        // KeyWordsView; a card with none of them falls back to the summary view.
        return when {
            args.keywords != null -> KeyWordsView(activity, card)
            args.chapters != null -> SectionSummaryView(activity, card)
            args.items != null -> ActionListView(activity, card)
            args.questionsAnswers != null -> QuestionsAnswersView(activity, card)
            args.risks != null -> RiskSolutionsView(activity, card)
            args.works != null -> WorkProcessView(activity, card)
            args.contents != null -> TopicAndConclusionView(activity, card)
            else -> MeetingSummaryView(activity, card)
        }
    }
}
