package com.zenlanex.smart.gzlminiapp.core.api.bridge;

import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * The service (in the registry) that gives a mini-app a bridge to React Native modules.
 */
public abstract class AbsRNBridgeService extends MicroService {

    public abstract <T, V> RNBridgeProtocol<V> getRNBridge(MiniApp miniApp, JSHelper<T, V> jsHelper);
}
