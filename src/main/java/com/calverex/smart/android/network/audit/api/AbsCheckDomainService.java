package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Audits a host before a page loads it: 0 when the host is fine, above 0 for a grey or black
 * listed host (1: not loadable).
 */
public abstract class AbsCheckDomainService extends MicroService {

    public abstract int checkDomain(String host);
}
