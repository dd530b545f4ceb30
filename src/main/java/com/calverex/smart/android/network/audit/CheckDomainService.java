package com.calverex.smart.android.network.audit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;

/**
 * Audits hosts against the cloud's list of grey and black listed domains ("list" of
 * {"domain", "type"}); a domain lists itself and its subdomains. The list is asked once the user
 * is signed in and kept; until the cloud answers, every host is fine.
 */
public class CheckDomainService extends AbsCheckDomainService {

    private static final String TAG = "CheckDomainService";

    static final String API_DOMAIN_AUDIT_LIST = "thing.m.app.domain.audit.list";

    private volatile JSONArray audited;

    @Override
    public int checkDomain(String host) {
        if (host == null) {
            return 0;
        }
        JSONArray list = audited();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            String domain = entry.getString("domain");
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return entry.getIntValue("type");
            }
        }
        return 0;
    }

    private JSONArray audited() {
        if (audited == null) {
            ApiParams params = new ApiParams(API_DOMAIN_AUDIT_LIST, "1.0");
            params.setSessionRequire(true);
            Business.BusinessResult<JSONObject> result = new Business().syncRequest(params, JSONObject.class);
            if (result.getBizResponse().isSuccess()) {
                audited = result.getBizResult().getJSONArray("list");
            } else {
                L.e(TAG, "domain audit list: " + result.getBizResponse().getErrorCode());
            }
        }
        return audited;
    }
}
