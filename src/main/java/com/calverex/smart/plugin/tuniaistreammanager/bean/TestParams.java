/*
 * Holds one string and one integer, and neither has a default.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class TestParams {
    public String testB;
    public Integer testA;
}
