/*
 * Asks for a count of amplitude values, and the count starts null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class RecordAmplitudesParams {
  public Integer count;
}
