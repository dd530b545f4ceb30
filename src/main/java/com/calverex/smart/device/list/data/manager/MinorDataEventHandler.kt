/*
 * Routes minor-data events and named fires to the provided repositories on the device list thread.
 * notifyEvent first informs registered listeners, then passes the event to notifyEventEx.
 * notifyEventEx selects repositories by bitmask, and fireEx selects them by name. Repositories
 * that implement IMinorDataRepositoryEx get runEx with the bundle; the rest get run.
 */
package com.calverex.smart.device.list.data.manager

import android.os.Bundle
import android.os.Looper
import com.calverex.smart.device.list.api.ListenerManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandlerEx
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryEx
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread

class MinorDataEventHandler(
    private val provider: IMinorDataRepositoryProvider,
) : ListenerManager<IMinorEventListener>(), IMinorDataEventHandlerEx {
    override fun notifyEventEx(event: Int, bundle: Bundle?) {
        runOnDeviceListThread {
            logDevList(
                "MinorDataEventHandler on event => " + when(event) {
                    1 -> {
                        "TRIGGER_WHEN_NETWORK_RESTORE"
                    }
                    16 -> {
                        "TRIGGER_WHEN_REFRESH_START"
                    }
                    256 -> {
                        "TRIGGER_WHEN_REFRESH_END"
                    }
                    else -> {
                        "UNKNOWN EVENT"
                    }
                } + ", main thread:" + (Looper.getMainLooper() == Looper.myLooper())
            )
            for (repository in provider.provideMinorDataRepositories()) {
                // Infix and binds tighter than ==, so this tests (timing and event) == event,
                // meaning every bit of event must be set in the timing. For timing 256, event 256
                // runs; event 16 gives 0 and is skipped; event 272 gives 256 and is also skipped.
                if (repository.triggerTiming() and event == event) {
                    if (repository is IMinorDataRepositoryEx) {
                        repository.runEx(bundle)
                    } else {
                        repository.run()
                    }
                }
            }
        }
    }

    override fun fireEx(name: String, bundle: Bundle?) {
        runOnDeviceListThread {
            logDevList("MinorDataEventHandler fire $name")
            for (repository in provider.provideMinorDataRepositories()) {
                // Every repository whose name matches runs, not just the first.
                if (repository.name() == name) {
                    if (repository is IMinorDataRepositoryEx) {
                        repository.runEx(bundle)
                    } else {
                        repository.run()
                    }
                }
            }
        }
    }

    override fun notifyEvent(event: Int) {
        runOnDeviceListThread {
            // The listener collection stays locked while all listeners run.
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.onEvent(event)
                }
            }
            // Repositories are dispatched only after every listener has seen the event, and with a
            // null bundle.
            notifyEventEx(event, null)
        }
    }

    override fun fire(name: String) {
        fireEx(name, null)
    }
}
