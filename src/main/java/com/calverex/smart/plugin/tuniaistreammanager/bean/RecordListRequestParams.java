/*
 * Has the same paging fields and filter lists as RecordListParams but no sort type, and all fields
 * start null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class RecordListRequestParams {
  public Long offset;
  public Long limit;
  public List<Long> id;
  public List<Long> homeId;
  public List<Integer> bizCode;
  public List<String> solutionCode;
  public List<String> devId;
  public List<String> type;
  public List<String> index;
  public List<String> index1;
  public List<String> index2;
}
