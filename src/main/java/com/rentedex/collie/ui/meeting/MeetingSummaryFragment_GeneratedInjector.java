/*
 * Declares one method that injects dependencies into a MeetingSummaryFragment.
 */
package com.rentedex.collie.ui.meeting;

public interface MeetingSummaryFragment_GeneratedInjector {
  void injectMeetingSummaryFragment(MeetingSummaryFragment meetingSummaryFragment);
}
