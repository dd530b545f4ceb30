package com.calverex.smart.commonbiz.business

/**
 * The kinds of business entrances the cloud can switch on and off.
 */
enum class BusinessEntryType {
    ENTRY_TYPE_FIXED, ENTRY_TYPE_DYNAMIC
}
