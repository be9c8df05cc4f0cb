/*
 * Declares the method that injects dependencies into a VoiceCallActivity instance.
 */
package com.rentedex.collie;

public interface VoiceCallActivity_GeneratedInjector {
  void injectVoiceCallActivity(VoiceCallActivity voiceCallActivity);
}
