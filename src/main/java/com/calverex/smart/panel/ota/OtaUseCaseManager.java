package com.calverex.smart.panel.ota;

import com.calverex.smart.ota.biz.usecase.DefaultOtaUseCase;
import com.calverex.smart.panel.ota.api.IOtaUseCase;

/**
 * Hands each upgrade screen a use case of its own; the screen destroys it when it closes.
 */
public final class OtaUseCaseManager {

    private static final OtaUseCaseManager INSTANCE = new OtaUseCaseManager();

    private OtaUseCaseManager() {
    }

    public static OtaUseCaseManager getInstance() {
        return INSTANCE;
    }

    public IOtaUseCase getOtaUseCase() {
        return new DefaultOtaUseCase();
    }
}
