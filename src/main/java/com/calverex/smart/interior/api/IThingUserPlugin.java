/*
 * Hands out the SDK's user instance through a plugin interface.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingUser;

public interface IThingUserPlugin {

    IThingUser getUserInstance();
}
