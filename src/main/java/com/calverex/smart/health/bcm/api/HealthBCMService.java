package com.calverex.smart.health.bcm.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Neither the params nor the result layout is checked here.
 */
public abstract class HealthBCMService extends MicroService {
    /**
     * 体脂秤算法
     * @param params 参数
     * @return 计算结果
     */
    public abstract float[] bodyScaleAlgorithm(float[] params);
}
