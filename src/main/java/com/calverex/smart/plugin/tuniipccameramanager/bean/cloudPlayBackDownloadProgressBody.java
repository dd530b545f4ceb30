/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class cloudPlayBackDownloadProgressBody {
}
