/*
 * Abstract MicroService contract for hand landmark detection: init receives a Context and a
 * HandConfig choosing model, running mode and delegate, then frames are detected from a Bitmap or
 * a raw ThingHandBufferBuilder, either returning a HandResult or, for live streams, reporting to a
 * listener.
 */
package com.calverex.smart.handlandmarker.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;

public abstract class HandLandmarkerService extends MicroService {
    public abstract void init(Context context, HandConfig config);

    public abstract HandResult detectImage(Bitmap bitmap);

    public abstract HandResult detect(ThingHandBufferBuilder bufferBuilder);

    /**
     * Returns nothing; each frame's outcome reaches the supplied listener instead.
     */
    public abstract void detectLiveStream(ThingHandBufferBuilder bufferBuilder,
                                          ThingHandLandmarkerListener listener);

    public abstract void onHandLandmarkerDestroy();
}
