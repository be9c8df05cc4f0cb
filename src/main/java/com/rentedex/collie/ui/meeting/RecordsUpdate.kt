/*
 * Describes a new meeting list for the UI, together with whether the list should jump to the top.
 * Only BackgroundRefresh defaults to keeping the scroll position, while the other three default to
 * scrolling up. Any caller can override the default.
 */
package com.rentedex.collie.ui.meeting

import com.rentedex.model.network.MeetingListItem

// 密封类：用于更精确地描述更新事件
sealed class RecordsUpdate {
    abstract val list: List<MeetingListItem>
    abstract val shouldScrollToTop: Boolean

    data class InitialLoad(
        override val list: List<MeetingListItem>,
        override val shouldScrollToTop: Boolean = true
    ) : RecordsUpdate()

    data class BackgroundRefresh(
        override val list: List<MeetingListItem>,
        override val shouldScrollToTop: Boolean = false
    ) : RecordsUpdate()

    data class Sort(
        override val list: List<MeetingListItem>,
        override val shouldScrollToTop: Boolean = true
    ) : RecordsUpdate()

    data class Search(
        override val list: List<MeetingListItem>,
        override val shouldScrollToTop: Boolean = true
    ) : RecordsUpdate()
}
