package com.calverex.smart.optimus.sdk;

import android.content.Context;

/**
 * A bundle's SDK manager: its id and version, and its start work.
 */
public abstract class AbstractOptimusManager {

    public abstract Object identifier();

    public abstract String version();

    public abstract void init(Context context);
}
