package com.calverex.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view for pictures that the cloud keeps encrypted: it shows what its controller loads,
 * a DecryptImageRequest ("url@key" pictures) as well as a plain one.
 */
public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
