/*
 * Holds one result string and no other data.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class RecognizeBirdSuccessModel {
    public String result;
}
