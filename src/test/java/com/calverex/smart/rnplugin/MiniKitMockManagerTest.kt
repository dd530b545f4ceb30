/*
 * Calls TRCTMiniKitMockManager directly, as the RN bridge would. Each callback and promise answer
 * is recorded as a line in calls, so one list comparison checks the order and content of
 * everything the module answered. The fail and reject flags in the argument maps steer each call
 * into its error path. The calls that should stay silent are made too and must add nothing.
 */
package com.calverex.smart.rnplugin

import com.calverex.smart.rnplugin.trctminikitmockmanager.TRCTMiniKitMockManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The RN bridge test module called from Java as the bridge would: its name, the failure
 * callback, the rejected promise and the calls that answer nothing. Its success answers are
 * built with Arguments.createMap (a WritableNativeMap of RN's native bridge library, which this
 * JVM can't load); that path is shown to stop there.
 */
@RunWith(RobolectricTestRunner::class)
class MiniKitMockManagerTest {

    private val module = TRCTMiniKitMockManager(ReactApplicationContext(RuntimeEnvironment.getApplication()))
    private val calls = mutableListOf<String>()
    /**
     * Each callback records its label followed by its arguments in list form, for example "failure
     * [RN method invoked failure callback]".
     */
    private fun callback(name: String) = Callback { args -> calls.add("$name ${args.toList()}") }

    /**
     * Only resolve and the code-and-message reject record anything. The other reject overloads are
     * empty, so a rejection through any of them would not show up in calls.
     */
    private val promise = object : Promise {
        override fun resolve(value: Any?) { calls.add("resolve $value") }
        override fun reject(code: String?, message: String?) { calls.add("reject $code $message") }
        override fun reject(code: String?, throwable: Throwable?) {}
        override fun reject(code: String?, message: String?, throwable: Throwable?) {}
        override fun reject(throwable: Throwable?) {}
        override fun reject(throwable: Throwable?, userInfo: WritableMap?) {}
        override fun reject(code: String?, userInfo: WritableMap) {}
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) {}
        override fun reject(code: String?, message: String?, userInfo: WritableMap) {}
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {}
        @Deprecated("") override fun reject(message: String?) {}
    }

    @Test
    fun failuresRejectionsAndSilentCalls() {
        assertEquals("TRCTMiniKitMockManager", module.name)
        // Both invokers get a success and a failure callback, and with fail set to true only the
        // failure one fires.
        module.invokeSenderWithErrorBlock(JavaOnlyMap.of("fail", true), callback("success"), callback("failure"))
        module.invokeDualSenderCallback(JavaOnlyMap.of("fail", true), callback("success"), callback("failure"))
        // With reject set, code and message are both "RN promise rejected", hence that text twice
        // in the expected line.
        module.invokePromise(JavaOnlyMap.of("reject", true), promise)
        // neverCallback and noopNone (given null) add nothing to calls, as the expected list of
        // exactly three entries shows.
        module.neverCallback(JavaOnlyMap(), callback("never"))
        module.noopNone(null)
        assertEquals(listOf(
            "failure [RN method invoked failure callback]",
            "failure [RN method invoked failure callback]",
            "reject RN promise rejected RN promise rejected"), calls)
    }

    @Test
    fun successAnswersNeedRnsNativeBridge() {
        // runCatching keeps the link error as a value, so the test can first check that no
        // callback ran and then assert on the error.
        val error = runCatching { module.echoSingleCallback(JavaOnlyMap.of("a", 1), callback("success")) }.exceptionOrNull()
        assertTrue(calls.isEmpty())
        // "couldn't find DSO to load: libreactnativejni.so"
        assertTrue(error is UnsatisfiedLinkError)
    }
}
