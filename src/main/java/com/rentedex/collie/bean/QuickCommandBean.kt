package com.rentedex.collie.bean

import com.rentedex.model.network.AIBean

/** A quick command picked in FloatingActivity, sent to the page as "quickOptClickItem". */
data class QuickCommandBean(
    var id: String? = null,
    var content: String? = null,
    var assist: AIBean? = null
)
