package com.calverex.smart.auto.page.track.api.eum

import com.calverex.smart.auto.page.track.api.PageType

/**
 * The kind of page a tracked screen is.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackPageType(val pageType: PageType)
