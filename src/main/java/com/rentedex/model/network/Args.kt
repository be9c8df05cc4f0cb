package com.rentedex.model.network

/**
 * Every field starts as null, so a missing list stays null rather than empty.
 */
class Args {
    var Contents:MutableList<TopicAndConclusion>? = null
    var Works:MutableList<WorkBean>? = null
    var Chapters:MutableList<Chapter>? = null
    var meetingDuration:String? = null
    var Items:MutableList<Actions>? = null
    var Keywords:MutableList<String>? = null
    var Risks:MutableList<RiskItem>? = null
    var QuestionsAnswers:MutableList<QuestionsAnswer>? = null
    var ParagraphSummary:String? = null
}
