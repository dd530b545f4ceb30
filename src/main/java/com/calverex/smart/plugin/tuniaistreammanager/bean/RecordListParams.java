/*
 * Record query filters, each a list of accepted values, along with an offset, a limit and a sort
 * type.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class RecordListParams {
  public Long offset;
  public Long limit;
  /**
   * The sort type is the only field missing from RecordListRequestParams.
   */
  public Integer sortType;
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
