/*
 * Decides whether a file path is dangerous for one mini app. A path is safe only when its
 * canonical form lies inside that app's sandbox temp, cache or data directory, and any other path
 * is logged at warning level. The app id comes from the MiniApp or MiniAppInfo given to the
 * constructor, and each directory is looked up from GZLSandboxMiniApp by that id.
 * interceptDangerousPath only exposes TTTRule's file-security switch; isPathDangerous does not
 * read it. Logging is delegated to a private Tag.
 */
package com.zenlanex.smart.gzlminiapp.core.app

import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.tangram.TTTRule
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.calverex.android.universal.base.TUNISecurityManager
import java.io.File
import java.io.IOException

/**
 * The primary constructor is private, so every instance comes from one of the two secondary
 * constructors with exactly one id source set.
 */
class TUNISecurityManagerImpl private constructor(): TUNISecurityManager, Loggable {
    private val tag = Tag("TUNISecurityManager")
    /**
     * Built on first use, so an instance never asked for the switch never creates a TTTRule.
     */
    private val tttRule: TTTRule by lazy { TTTRule() }

    private var miniApp: MiniApp? = null
    private var miniAppInfo: MiniAppInfo? = null

    private var userRoot: String? = null
    private var userTempDir: String? = null
    private var userCacheDir: String? = null
    private var userDataDir: String? = null

    //region Constructors
    constructor(miniApp: MiniApp): this() {
        this.miniApp = miniApp
    }

    constructor(miniAppInfo: MiniAppInfo): this() {
        this.miniAppInfo = miniAppInfo
    }
    //endregion

    //region TUNISecurityManager Overrides
    /**
     * File security protection switch.
     * @return True if dangerous paths should be intercepted.
     */
    override fun interceptDangerousPath(): Boolean {
        return tttRule.isFileSecurityEnabled()
    }

    /**
     * Check for dangerous path.
     * @param absolutePath The path to check.
     * @return True if a dangerous path is found; otherwise false.
     */
    override fun isPathDangerous(absolutePath: String): Boolean {
        val userTempDir = getUserTempDir()
        // Elvis binds tighter than ||, so each check turns a null directory into false, and the
        // next directory is tried only if the previous one did not contain the path. With no mini
        // app id, all three are null and every path counts as dangerous.
        val safe = userTempDir?.run { isWithinDir(this, absolutePath) } ?: false || let {
            val userCacheDir = getUserCacheDir()
            userCacheDir?.run { isWithinDir(this, absolutePath) } ?: false
        } || let {
            val userDataDir = getUserDataDir()
            userDataDir?.run { isWithinDir(this, absolutePath) } ?: false
        }
        if (!safe && this.isEnabled(LogType.W)) {
            this.logW("Detected dangerous file path: $absolutePath")
        }
        return !safe
    }

    override fun reportDangerousPath(module: String, method: String, absolutePath: String) {
        // Sends module, method and the mini app id, using an empty string when neither id source
        // yields one.
        GZLWrapper.event("fefc72acd8345eb8faaed97c6b4972f3", mapOf(
            "module" to module,
            "method" to method,
            "contextId" to (obtainMiniAppId() ?: "")
        ))
    }
    //endregion

    //region PrivateMethods
    private fun isWithinDir(baseDir: String, absolutePath: String): Boolean {
        // Both paths are canonicalized so ".." segments and symlinks are resolved before
        // comparing. The separator-terminated prefix keeps siblings out: base /u/tmp accepts
        // /u/tmp and /u/tmp/a but rejects /u/tmpx and /u/tmp/../data/f.
        return try {
            val base = File(baseDir).canonicalPath
            val target = File(absolutePath).canonicalPath
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            target == base || target.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    private fun obtainMiniAppId(): String? {
        // miniApp wins when set; otherwise miniAppInfo supplies the id, and null results when
        // neither does.
        val miniAppId = this.miniApp?.miniAppId ?:(this.miniAppInfo?.miniProgramId)
        return miniAppId
    }

    private fun getUserRoot(): String? {
        this.userRoot?.let { return it }
        return createUserRoot()
    }

    private fun createUserRoot(): String? {
        val miniAppId = obtainMiniAppId()
        miniAppId?.let {
            return GZLSandboxMiniApp.getInstance().getUserPathRoot(it)
        }
        return null
    }

    /**
     * Returns userTempDir when non-null, otherwise queries the sandbox without storing the result;
     * the cache and data getters below follow the same pattern.
     */
    private fun getUserTempDir(): String? {
        this.userTempDir?.let { return it }
        return createUserTempDir()
    }

    private fun createUserTempDir(): String? {
        val miniAppId = obtainMiniAppId()
        miniAppId?.let {
            return GZLSandboxMiniApp.getInstance().getUserTempPath(it)
        }
        return null
    }

    private fun getUserCacheDir(): String? {
        this.userCacheDir?.let { return it }
        return createUserCacheDir()
    }

    private fun createUserCacheDir(): String? {
        val miniAppId = obtainMiniAppId()
        miniAppId?.let {
            return GZLSandboxMiniApp.getInstance().getUserCachePath(it)
        }
        return null
    }

    private fun getUserDataDir(): String? {
        this.userDataDir?.let { return it }
        return createUserDataDir()
    }

    private fun createUserDataDir(): String? {
        val miniAppId = obtainMiniAppId()
        miniAppId?.let {
            return GZLSandboxMiniApp.getInstance().getUserDataPath(it)
        }
        return null
    }
    //endregion

    //region Loggable Impl Delegate
    override fun isEnabled(level: LogType): Boolean {
        // Every Loggable member forwards to tag, so this class logs under "TUNISecurityManager"
        // with GZLWrapper's level and debug settings.
        return tag.isEnabled(level)
    }

    override val logTag: String
        get() = tag.logTag

    override val isAssertEnabled: Boolean
        get() = tag.isAssertEnabled

    override fun assert_(expr: Boolean, lazyMessage: () -> String) {
        tag.assert_(expr, lazyMessage)
    }

    override fun logV(message: String) {
        tag.logV(message)
    }

    override fun logD(message: String) {
        tag.logD(message)
    }

    override fun logI(message: String) {
        tag.logI(message)
    }

    override fun logW(message: String) {
        tag.logW(message)
    }

    override fun logE(message: String) {
       tag.logE(message)
    }

    override fun logE(ex: Exception, message: String) {
        tag.logE(ex, message)
    }

    //endregion
}
