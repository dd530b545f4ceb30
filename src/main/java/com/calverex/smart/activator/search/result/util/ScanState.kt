/*
 * Marks where a device scan stands: started, finished or failed.
 */
package com.calverex.smart.activator.search.result.util

enum class ScanState {
    START_SCAN,
    FINISH_SCAN,
    FAILURE_SCAN
}
