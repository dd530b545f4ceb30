/*
 * Groups a business code with two string lists, one named for received data and one for sent data.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class BizConfig {
    public Integer bizCode;
    public List<String> revData;
    public List<String> sendData;
}
