package com.calverex.smart.thingsmart_videocutter.listener

/**
 * Result of a cut: failure type 1 when the source has no video track, 2 when it has no audio
 * track, 3 for any other error.
 */
interface MergeVideoListener {
    fun success()

    fun failure(type: Int)
}
