package com.calverex.loguploader.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The log uploader: free-form client logs that go with the next log upload.
 */
public abstract class LogUploaderService extends MicroService {

    public abstract void customLog(Context context, String log);
}
