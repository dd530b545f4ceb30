/*
 * Holds the id of an inserted record.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class InsertRecordResponse {
  public Long id;
}
