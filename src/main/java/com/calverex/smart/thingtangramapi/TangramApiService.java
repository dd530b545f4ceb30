package com.calverex.smart.thingtangramapi;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.api.service.MicroService;

/**
 * Remote configuration by path ("module:key"). Callers treat a missing service as "use defaults".
 */
public abstract class TangramApiService extends MicroService {

    public abstract ConfigValueGetter path(String path);
}
