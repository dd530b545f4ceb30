/*
 * The steps a transfer reports: start, progress, finish or failure.
 */
package com.calverex.smart.sdk.device.filetrans

enum class Status { Begin, Progress, Finish, Failed }
