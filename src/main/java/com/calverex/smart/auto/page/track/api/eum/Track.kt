package com.calverex.smart.auto.page.track.api.eum

/**
 * A screen that the automatic page tracking follows; its fragments too unless turned off.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Track(val enabled: Boolean = true, val childrenDefaultEnabled: Boolean = true)
