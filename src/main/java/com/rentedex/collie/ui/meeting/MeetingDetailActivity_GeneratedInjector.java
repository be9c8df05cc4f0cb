/*
 * Declares one method that injects dependencies into a MeetingDetailActivity.
 */
package com.rentedex.collie.ui.meeting;

public interface MeetingDetailActivity_GeneratedInjector {
  void injectMeetingDetailActivity(MeetingDetailActivity meetingDetailActivity);
}
