package com.calverex.smart.video.weiget.draweeview;

/**
 * The zoom of a ZoomableDraweeView as the message viewers set it up.
 */
public interface ZoomableController {

    void setMaxScaleFactor(float maxScaleFactor);
}
