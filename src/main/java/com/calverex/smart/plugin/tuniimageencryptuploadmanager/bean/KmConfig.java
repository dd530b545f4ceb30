package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** Upload settings of a V2 (Km) session: the same fields as the V1 session's Config. */
public class KmConfig extends Config {
}
