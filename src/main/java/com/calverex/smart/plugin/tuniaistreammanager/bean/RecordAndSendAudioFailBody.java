/*
 * Holds only the integer code of a failed record-and-send.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class RecordAndSendAudioFailBody {
  public Integer code;
}
