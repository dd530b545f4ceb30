/*
 * Pure decision functions that decide what the category search screen shows. The level-1 list
 * appears for a non-empty name list, unless that list is the single synthetic "all_type" entry.
 * Standard mode also needs the first type to be 0. The top search icon, the inline auto-scan
 * search and the manual search box all depend on shouldControlTopQrScanByStickyState. Auto-scan
 * support chooses between the inline search and the manual box, and the icon also needs a
 * collapsed sticky bar.
 */
package com.calverex.smart.activator.home.entrance.search

import com.calverex.smart.activator.home.entrance.bean.StickyBarState

object CategorySearchDisplayHelper {
    enum class ManualTitleAlignment {
        START,
        CENTER,
    }

    fun isNeedShowLevel1List(
        nameList: List<String>?,
        codeList: List<String>?,
        typeList: List<Int>?,
    ): Boolean {
        if (nameList.isNullOrEmpty()) return false
        return !isSyntheticAllType(nameList, codeList, typeList)
    }

    fun isStandardMode(
        nameList: List<String>?,
        codeList: List<String>?,
        typeList: List<Int>?,
    ): Boolean {
        // Example: names ["A"] with types [0] gives true. Names ["A"] with types [1] and a code
        // other than "all_type" passes the level-1 check but fails here. A null typeList always
        // gives false.
        return isNeedShowLevel1List(nameList, codeList, typeList) && typeList?.firstOrNull() == 0
    }

    fun shouldShowTopSearchIcon(
        isSupportAutoScan: Boolean,
        stickyBarState: StickyBarState?,
        isSearchModeResolved: Boolean,
        isStandardMode: Boolean,
    ): Boolean {
        return isSupportAutoScan &&
            stickyBarState == StickyBarState.Collapsed &&
            shouldControlTopQrScanByStickyState(
                isSearchModeResolved = isSearchModeResolved,
                isStandardMode = isStandardMode,
            )
    }

    fun shouldShowAutoScanInlineSearch(
        isSearchModeResolved: Boolean,
        isStandardMode: Boolean,
    ): Boolean {
        return shouldControlTopQrScanByStickyState(
            isSearchModeResolved = isSearchModeResolved,
            isStandardMode = isStandardMode,
        )
    }

    fun shouldShowManualSearchBox(
        isSupportAutoScan: Boolean,
        isSearchModeResolved: Boolean,
        isStandardMode: Boolean,
    ): Boolean {
        // For the same resolved standard state, either this box or the inline auto-scan search is
        // shown, never both, depending on isSupportAutoScan.
        return !isSupportAutoScan &&
            shouldControlTopQrScanByStickyState(
                isSearchModeResolved = isSearchModeResolved,
                isStandardMode = isStandardMode,
            )
    }

    fun getManualTitleAlignment(showSearch: Boolean): ManualTitleAlignment {
        return if (showSearch) ManualTitleAlignment.START else ManualTitleAlignment.CENTER
    }

    private fun isSyntheticAllType(
        nameList: List<String>?,
        codeList: List<String>?,
        typeList: List<Int>?,
    ): Boolean {
        // Only a list with exactly one name counts as synthetic. With two names this returns false
        // even when the first type is 1 and the first code is "all_type".
        return nameList?.size == 1 &&
            typeList?.firstOrNull() == 1 &&
            codeList?.firstOrNull() == ALL_TYPE_CODE
    }

    fun shouldControlTopQrScanByStickyState(
        isSearchModeResolved: Boolean,
        isStandardMode: Boolean,
    ): Boolean {
        return isSearchModeResolved &&
            isStandardMode
    }

    private const val ALL_TYPE_CODE = "all_type"
}
