/*
 * Reports the current home's id, role and admin status by forwarding to the family service's role
 * manager and to the home repo's device core proxy, both looked up lazily on first use. If a
 * service is missing, the queries fall back to 0, -999 or false, and the two check methods do
 * nothing, so their callbacks never run.
 */
package com.calverex.smart.device.list.initializer

import android.content.Context
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy

class RelationManagerImpl : IRelationManager {

    private val service by lazy {
        serviceOf<AbsFamilyService>()
    }

    private val proxy: IHomeDeviceCoreProxy? by lazy {
        serviceOf<AbsHomeRepoService>()?.getDeviceCoreProxy()
    }

    /**
     * Passes relationId(), so without a family service this asks the proxy about home 0.
     */
    override fun isAdmin(): Boolean = proxy?.isHomeAdmin(relationId()) ?: false

    override fun relationId(): Long = service?.currentHomeId ?: 0L

    override fun getRole(): Int =
        service?.roleManager?.role ?: -999

    override fun isCustomRole(): Boolean = service?.roleManager?.isCustomRole ?: false

    override fun isAdminRestricted(): Boolean =
        service?.roleManager?.isAdminRestricted ?: false

    override fun adminCheck(
        context: Context,
        callback: () -> Unit
    ) {
        service?.roleManager?.adminCheck(context, callback)
    }

    override fun adminWithRestrictionCheck(
        context: Context,
        callback: () -> Unit
    ) {
        service?.roleManager?.adminWithRestrictionCheck(context, callback)
    }
}
