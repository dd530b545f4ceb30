/*
 * Callback for conversion results, whose three-argument onComplete forwards just the success flag
 * to onComplete(boolean) by default.
 */
package com.calverex.smart.mediaplayer.callback;

public interface ThingConverLister {
    default void onComplete(boolean success,String[] filePaths,int totalCount) {
        //为了兼容老接口，转调onComplete(boolean success)
        onComplete(success);
    }
    void onComplete(boolean success);
    void onError(int id, final String message);
}
