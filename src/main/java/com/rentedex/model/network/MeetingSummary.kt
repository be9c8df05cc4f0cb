/*
 * Wraps a list of SummaryContent entries together with a needPoll flag.
 */
package com.rentedex.model.network

class MeetingSummary(
    val transcriptGuideVos: List<SummaryContent>,
    val needPoll : Boolean
)
