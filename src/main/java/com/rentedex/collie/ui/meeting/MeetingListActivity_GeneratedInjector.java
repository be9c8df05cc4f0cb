/*
 * Declares one method that injects dependencies into a MeetingListActivity.
 */
package com.rentedex.collie.ui.meeting;

public interface MeetingListActivity_GeneratedInjector {
  void injectMeetingListActivity(MeetingListActivity meetingListActivity);
}
