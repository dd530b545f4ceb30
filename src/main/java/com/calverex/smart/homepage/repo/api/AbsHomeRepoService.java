package com.calverex.smart.homepage.repo.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The home page's repository of SDK data.
 */
public abstract class AbsHomeRepoService extends MicroService {

    public abstract IHomeDeviceCoreProxy getDeviceCoreProxy();
}
