/*
 * Plain holder of one value string plus two integer codes, all public and nullable.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class Attribute {
    public String value;
    public Integer type;
    public Integer payloadType;
}
