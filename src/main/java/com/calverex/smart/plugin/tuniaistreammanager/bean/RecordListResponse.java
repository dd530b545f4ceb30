/*
 * A page of records together with a total count.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class RecordListResponse {
  public Long total;
  public List<RecordBody> records;
}
