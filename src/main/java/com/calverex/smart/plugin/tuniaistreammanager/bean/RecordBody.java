/*
 * One stored record, with an id, home, business and solution codes, a device, a type, three index
 * strings, and data and value strings.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class RecordBody {
  public Long id;
  public Long homeId;
  public Integer bizCode;
  public String solutionCode;
  public String devId;
  public String type;
  public String index;
  public String index1;
  public String index2;
  public String data;
  public String value;
  public String value1;
  public String value2;
}
