package com.calverex.smart.homepage.simple

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * A lifecycle observer whose callbacks do nothing unless overridden.
 */
open class SimpleLifecycleWrapper : DefaultLifecycleObserver
