/*
 * Routes twice through UrlRouter with one interceptor on the RedirectService, which records each
 * target and devId and passes the builder on unless the target is blocked. A URL built from the
 * router's scheme yields target unknown_target and devId d1, while a UrlBuilder made directly
 * carries no devId, so null is appended. Both calls are expected to return false, and the second
 * stops at the interceptor.
 */
package com.calverex.smart.api.router;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.RedirectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void aRoutePassesTheInterceptorsAndStopsWhereOneHoldsIt() {
        Context context = RuntimeEnvironment.getApplication();
        RedirectService redirect = (RedirectService) MicroContext.findServiceByInterface(RedirectService.class.getName());
        StringBuilder seen = new StringBuilder();
        redirect.registerUrlInterceptor((builder, callback) -> {
            seen.append(builder.target).append(builder.params.getString("devId")).append(';');
            if (!"blocked".equals(builder.target)) {
                callback.onContinue(builder);
            }
        });

        assertFalse(UrlRouter.execute(context, UrlRouter.getScheme() + "://unknown_target?devId=d1"));
        assertFalse(UrlRouter.execute(new UrlBuilder(context, "blocked")));
        assertEquals("unknown_targetd1;blockednull;", seen.toString());
    }
}
