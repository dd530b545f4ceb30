package com.calverex.smart.activator.ui.kit.helper

import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Decides when the pairing assistant is shown.
 *
 * Supported PIDs come from the `thing_activator_hty_pid_rules` config key
 * (comma-separated PIDs).
 */
object PairingAssistantDisplayHelper {

    private const val PID_RULES_CONFIG_KEY = "thing_activator_hty_pid_rules"

    private fun supportedPids(): Set<String> {
        // Re-read on every call, so config changes take effect. For example, " p1, ,p2" gives
        // {"p1", "p2"}.
        val raw = PackConfig.getString(PID_RULES_CONFIG_KEY, "")
        return raw.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
    }

    /**
     * Exact, case-sensitive match. An empty PID never matches because empty entries are filtered
     * out.
     */
    fun isSupportedPid(pid: String): Boolean = pid in supportedPids()

    /**
     * True when there is a failed device, its PID is in the rule list and Plan B is active.
     */
    fun shouldShowOnSearchResultFailure(
        hasFailureDevice: Boolean,
        failedDevicePid: String,
        isAbPlanB: Boolean,
    ): Boolean = hasFailureDevice && isSupportedPid(failedDevicePid) && isAbPlanB

    /**
     * True when the scan has finished without finding a device and Plan B is active.
     */
    fun shouldShowOnAutoScanFailure(
        isScanFinished: Boolean,
        hasFoundDevice: Boolean,
        isAbPlanB: Boolean,
    ): Boolean = isScanFinished && !hasFoundDevice && isAbPlanB
}
