/*
 * One call's result: a nullable value, or the failure's Throwable.
 */
package com.calverex.smart.login.skt.api.callback

interface ILoginSdkCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(error: Throwable)
}
