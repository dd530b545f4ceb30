/*
 * Declares one method, returning the IUser that answers login and user queries.
 */
package com.calverex.sdk.user.api;

import com.calverex.sdk.user.model.IUser;

public interface IThingUserAggregationPlugin {

    IUser getUserCoreManager();
}
