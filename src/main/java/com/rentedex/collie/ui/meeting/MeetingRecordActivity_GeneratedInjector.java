/*
 * Declares one method that injects dependencies into a MeetingRecordActivity.
 */
package com.rentedex.collie.ui.meeting;

public interface MeetingRecordActivity_GeneratedInjector {
  void injectMeetingRecordActivity(MeetingRecordActivity meetingRecordActivity);
}
