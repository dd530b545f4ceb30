/*
 * Provides a clickable version-check row in the about list that sends the user to an app market.
 * show() makes the row visible only when the packaged config holds a market URL for the current
 * region. onBindViewHolder sets the row text and the new-version badge and wires the click to open
 * the market. Each onResume fetches the version config from the server and compares it with the
 * installed version code; when the badge state changes, it asks containerControl to update the
 * row. In the CN region, on devices with a supported vendor push setup, a click tries the local
 * market first; all other cases open the configured link.
 */
package com.calverex.smart.personal.about.cell

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.business.AppVersionBusiness
import com.calverex.smart.personal.about.cell.base.ClickableTextCell
import com.calverex.smart.personal.about.model.ApkUpdateModel
import com.calverex.smart.personal.about.model.VersionConfig
import com.calverex.smart.push.api.CheckPackageExistUtils
import com.calverex.smart.push.api.HonorPushService
import com.calverex.smart.push.api.OSPlatform
import com.calverex.smart.push.api.OppoService
import com.calverex.smart.push.api.VivoService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum

@ArcherCell(name = "personal_about_check_version", type = CellType.DEFAULT)
class CheckVersionCell : ClickableTextCell() {

    /**
     * Set on each bind from the item view. The click handlers use it to start activities, so they
     * depend on a bind having happened first.
     */
    private lateinit var context: Context
    /**
     * Drives the badge in onBindViewHolder and is changed only by the server callbacks below.
     */
    private var hasNewVersion: Boolean = false
    private var mApkUpdateModel: ApkUpdateModel? = null
    private var mDialog: Dialog? = null

    override suspend fun show(): Boolean {
        // Only the China region maps to CN; every other region type, including unknown ones, uses
        // INT.
        val regionLevel = if (ThingRegionEnum.CHINA == ThingAppConfig.getRegionType()) {
            "CN"
        } else {
            "INT"
        }
        return getAppMarketUrlFromNG(regionLevel).isNotEmpty()
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        context = viewHolder.itemView.context
        val regionConfig = if (ThingRegionEnum.CHINA == ThingAppConfig.getRegionType()) {
            "CN"
        } else {
            "INT"
        }

        // Read on each bind and captured by the click listener, so a config change takes effect on
        // the next bind.
        val regionUrls = getAppMarketUrlFromNG(regionConfig)
        L.d("BaseArcherCell", "regionUrls: $regionUrls")
        val versionCheckText = context.getString(R.string.version_check)

        val bean = ClickableTextBean()
        bean.setText(versionCheckText)
        bean.setHasNew(hasNewVersion)
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener {
            val packageName = context.packageName
            openAppMarket(regionUrls, packageName, regionConfig)
        }
    }

    private fun checkNewVersion() {
        val appVersionBusiness = AppVersionBusiness()
        appVersionBusiness.getAppNewVersion(object :
            Business.ResultListener<VersionConfig> {
            override fun onSuccess(response: BusinessResponse?, result: VersionConfig?, apiName: String?) {

                L.d("BaseArcherCell", "onSuccess: $result")
                var hasNewVersionTmp = false
                var appVersionCode: Long = 0

                // From API 28 (P), longVersionCode also carries the major version bits; older
                // releases only have the int versionCode. Either way the value is widened to Long
                // for the comparison.
                try {
                    val context = MicroContext.getApplication()
                    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        appVersionCode = packageInfo.longVersionCode
                    } else {
                        appVersionCode = packageInfo.versionCode.toLong()
                    }
                } catch (e: Exception) {
                    // The version code stays 0 if the package info can't be read
                }
                L.d("BaseArcherCell", "appVersionCode: $appVersionCode")
                val appRegion = getAppRegion()
                val versionConfig = result?.versionConfig ?: emptyList()

                // A new version exists if any entry for this region has a larger code, e.g.
                // installed 120 and an entry with "125" gives true. Entries for other regions are
                // ignored, and a missing or non-numeric code counts as 0, so it can never be
                // greater than the installed code.
                for (item in versionConfig) {
                    if (item.region == appRegion) {
                        val configVersionCode = item.versionCode?.toLongOrNull() ?: 0
                        if (configVersionCode > appVersionCode) {
                            hasNewVersionTmp = true
                            break
                        }
                    }
                }

                // The row is updated only when the flag actually changes, so an unchanged result
                // on resume does not redraw it.
                if (this@CheckVersionCell.hasNewVersion != hasNewVersionTmp) {
                    this@CheckVersionCell.hasNewVersion = hasNewVersionTmp
                    this@CheckVersionCell.containerControl.updateCell(this@CheckVersionCell)
                }
            }

            // A failed request clears the badge instead of keeping an earlier result.
            override fun onFailure(response: BusinessResponse?, result: VersionConfig?, apiName: String?) {
                L.d("BaseArcherCell", "onFailure: $response")
                if (this@CheckVersionCell.hasNewVersion) {
                    this@CheckVersionCell.hasNewVersion = false
                    this@CheckVersionCell.containerControl.updateCell(this@CheckVersionCell)
                }
            }

        });
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume keeps the badge in step with the server config each time the
        // screen comes back to the front.
        checkNewVersion()
    }

    /**
     * Returns the region code matched against the version config:
     * 4 for the Huawei package, 1 for China, 2 for international, otherwise 0.
     */
    private fun getAppRegion(): Int {
        // The package flag is checked before the region, so it overrides both region codes.
        if (PackConfig.staticValueBoolean("is_huawei_pkg", false)) {
            return 4
        }
        return when (ThingAppConfig.getRegionType()) {
            ThingRegionEnum.CHINA -> 1
            ThingRegionEnum.INTERNATION -> 2
            else -> 0
        }
    }

    /**
     * Gets the market URL for the given region from the app configuration.
     *
     * The "app_market_urls" config is a JSON object mapping region keys to market URLs.
     *
     * @return The market URL of the region, or an empty string if no data is found or parsing fails.
     */
    private fun getAppMarketUrlFromNG(region: String): String {
        // Region keys must match the CN or INT strings built by the callers. A missing key, a
        // blank config or malformed JSON all leave the empty string, which hides the row in
        // show().
        var appMarketUrls = ""

        val jsonData = PackConfig.getString("app_market_urls", "")
        L.d("BaseArcherCell", "jsonData: $jsonData")
        if (!jsonData.isNullOrEmpty()) {
            try {
                // The map is read untyped, so a non-string value is turned into text with
                // toString.
                val urls = JSON.parseObject(jsonData, Map::class.java)
                L.d("BaseArcherCell", "appMarketUrls: $urls")
                appMarketUrls = urls.get(region)?.toString() ?: ""
            } catch (e: Exception) {
                L.e("BaseArcherCell", "JSON parse error: $e")
            }
        }

        return appMarketUrls
    }

    /**
     * A convenient method to determine if it is a four major manufacturers (Vivo, Huawei, OPPO, Xiaomi, Honor) device.
     * @return true or false
     */
    private fun isFourMajorManufacturersDevice(): Boolean {
        // Each vendor check needs its credential configured plus a device or service check.
        // Services are looked up by interface name and count as absent when the lookup returns
        // null or an object of another type.
        val vivoPushService = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(VivoService::class.java.getName()) as? VivoService
        val supportVivoService = !CheckPackageExistUtils.vivoKeyEmpty()
                && CheckPackageExistUtils.vivoPackageExist()
                && (vivoPushService != null && vivoPushService.isSupportVivoPush())

        val oppoPushService = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(OppoService::class.java.getName()) as? OppoService
        val supportOppoService = !CheckPackageExistUtils.oppoKeyEmpty()
                && CheckPackageExistUtils.oppoPackageExist()
                && (oppoPushService != null && oppoPushService.isSupportOppoPush())

        // These two checks rely only on an app id being configured and on the platform name,
        // without any service lookup.
        val supportXMService = !CheckPackageExistUtils.miAppIdEmpty()
                && "xiaomi" == OSPlatform.getPlatform()

        val supportHuaweiService = !CheckPackageExistUtils.hwAppIdEmpty()
                && "huawei" == OSPlatform.getPlatform()

        val honorPushService = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(HonorPushService::class.java.getName()) as? HonorPushService
        val isHonorSupported = if (honorPushService != null) {
            honorPushService.isSupportHonorService(MicroContext.getApplication()) ?: false
        } else {
            false
        }

        // This branch qualifies either an older device with no hw app id configured, or a newer
        // device with its own app id and a service that reports support; a null answer from that
        // service counts as unsupported.
        val supportHonorService = (CheckPackageExistUtils.isHonorDevice()
                && ((CheckPackageExistUtils.isHonorOldDevice()
                && CheckPackageExistUtils.hwAppIdEmpty())
                || (!CheckPackageExistUtils.honorAppIdEmpty()
                && CheckPackageExistUtils.isHonorNewDevice()
                && isHonorSupported)))

        return supportVivoService || supportOppoService || supportXMService || supportHuaweiService || supportHonorService
    }

    /**
     * Opens the local app market on supported vendor devices in the CN region,
     * otherwise opens the configured market link.
     */
    private fun openAppMarket(marketUrl: String, packageName: String, currentTotalRegion: String?) {
        // Both conditions are required: outside CN, or on any other device, the configured link is
        // used even if a local market is installed.
        if (isFourMajorManufacturersDevice() && "CN" == currentTotalRegion) {
            openMarket(packageName, marketUrl)
        } else {
            openH5Link(packageName, marketUrl)
        }
    }

    // Opens the local market, falling back to the h5 link
    private fun openMarket(appPackageName: String, checkUpgradeUrl: String) {
        // The market scheme asks an installed store to show this app's own page; the configured
        // URL is used only as the fallback.
        val marketUrl = "market://details?id=$appPackageName"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
        // NEW_TASK is needed for startActivity when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If the market is not installed, open h5
            openH5Link(appPackageName, checkUpgradeUrl)
        }
    }

    // Opens the market link, filling in the package name where the URL has "%s"
    private fun openH5Link(packageName: String?, checkUpgradeUrl: String?) {
        // The IllegalArgumentException thrown here goes to the caller, because it is raised before
        // the try block below.
        if (checkUpgradeUrl.isNullOrBlank()) {
            throw IllegalArgumentException("Market URL is empty")
        }

        try {
            // Only a URL containing %s is formatted, e.g. "x?id=%s" with package "a.b" gives
            // "x?id=a.b"; a URL without it is used unchanged.
            val finalUrl = if (checkUpgradeUrl.contains("%s")) {
                String.format(checkUpgradeUrl, packageName)
            } else {
                checkUpgradeUrl
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e("BaseArcherCell", "No available application to open the link. ${e.message}")
        } catch (e: IllegalArgumentException) {
            L.e("BaseArcherCell", "Invalid URL or package name: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both calls are skipped when their field is null.
        mDialog?.dismiss()
        mApkUpdateModel?.onDestroy()
    }
}
