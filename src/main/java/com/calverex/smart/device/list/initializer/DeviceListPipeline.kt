/*
 * Startup pipeline step that wires up device list services, and only in the main process. It gives
 * the family service a RoleDialogMaker and then asks the device initialize service to initialize.
 * If either service is not registered, its call is skipped and the other still runs.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceInitializeService

class DeviceListPipeline: AbstractPipeLineRunnable(){
    override fun run() {
        // In any other process the whole step is skipped.
        if(!LauncherApplicationAgent.getInstance().isMainProcess){
            return
        }

        logDevList("DeviceListPipeline ==> pipeline start")

        serviceOf<AbsFamilyService>()?.setRoleDialogMaker(RoleDialogMaker())
        serviceOf<AbsDeviceInitializeService>()?.initialize()

    }

}
