/*
 * Logs each message through L at its level under the single tag "SearchResult"; Java calls them as
 * SearchResultLog.d, i, w and e.
 */
@file:JvmName("SearchResultLog")

package com.calverex.smart.activator.search.result.util

import com.calverex.smart.android.common.utils.L

private const val TAG = "SearchResult"

fun d(message: String) = L.d(TAG, message)

fun i(message: String) = L.i(TAG, message)

fun w(message: String) = L.w(TAG, message)

fun e(message: String) = L.e(TAG, message)
