/*
 * Gson-mapped container of optional result sections, such as contents, chapters, risks, keywords
 * and Q&A. Any section missing from the JSON stays null. Most fields map to capitalized keys.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

class Args {
    @SerializedName("Contents") var contents:MutableList<TopicAndConclusion>? = null
    @SerializedName("Works") var works:MutableList<WorkBean>? = null
    @SerializedName("Chapters") var chapters:MutableList<Chapter>? = null
    /**
     * This field has no SerializedName, so Gson matches it by its own field name.
     */
    var meetingDuration:String? = null
    @SerializedName("Items") var items:MutableList<Actions>? = null
    @SerializedName("Keywords") var keywords:MutableList<String>? = null
    @SerializedName("Risks") var risks:MutableList<RiskItem>? = null
    @SerializedName("QuestionsAnswers") var questionsAnswers:MutableList<QuestionsAnswer>? = null
    @SerializedName("ParagraphSummary") var paragraphSummary:String? = null
}
