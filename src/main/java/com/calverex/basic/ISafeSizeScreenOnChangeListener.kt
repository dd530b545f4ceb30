package com.calverex.basic

/**
 * Told when the usable window size changes (a foldable opened or closed): new and old [w, h] px.
 */
interface ISafeSizeScreenOnChangeListener {
    fun onSafeSizeScreenChange(size: IntArray, size2: IntArray)
}
