package com.calverex.smart.dpcore.bean;

import android.os.Bundle;

/**
 * What the container hands its providers and plugins when it creates them.
 */
public class ExtParam {
    public final Bundle extras;

    public ExtParam(Bundle extras) {
        this.extras = extras;
    }
}
