/*
 * Initialization parameters: a device id, a type, a boxed keySource and an untyped extData object.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class InitBean {
    public Integer keySource;
    public String deviceId;
    public String type;
    public Object extData;
}
