/*
 * Keeps three registries keyed by name: logic blocks, event handlers and data observers. Each sits
 * in a concurrent map of copy-on-write lists, so a registry can change while a name is being run.
 * executeBlock and executeBlockEx differ only in passing a Bundle or any object along the same
 * handler-then-block path, both on the caller's thread. postData reaches a name's observers
 * synchronously, apart from the blocks and handlers.
 */
package com.calverex.smart.homepage

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.EventHandlerEx
import com.calverex.smart.homepage.block.OneShotBlock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home logic bus: event handlers of a name run first, by descending priority, until one says
 * not to proceed (a OneShotBlock is dropped after it ran); then the live blocks of the name run,
 * by descending priority. Blocks and observers of a destroyed owner are dropped.
 */
class HomeCommonLogicService : AbsHomeCommonLogicService() {

    private val blocks = ConcurrentHashMap<String, CopyOnWriteArrayList<BaseLogicBlock>>()

    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<EventHandlerEx>>()

    private class DataObserver(val owner: LifecycleOwner, val observer: (Any?) -> Unit)

    private val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<DataObserver>>()

    override fun addLogic(block: BaseLogicBlock) {
        val list = blocks.getOrPut(block.blockName) { CopyOnWriteArrayList() }
        // A unique block empties its name's list first, so afterwards the list holds just that
        // block; a non-unique block added later is still appended beside it.
        if (block.isUnique) {
            list.clear()
        }
        if (!list.contains(block)) {
            list.add(block)
        }
    }

    override fun removeLogic(block: BaseLogicBlock) {
        blocks[block.blockName]?.remove(block)
    }

    override fun addEventHandler(name: String, handler: EventHandlerEx) {
        val list = handlers.getOrPut(name) { CopyOnWriteArrayList() }
        if (!list.contains(handler)) {
            list.add(handler)
        }
    }

    override fun removeEventHandler(name: String, handler: EventHandlerEx) {
        handlers[name]?.remove(handler)
    }

    override fun executeBlock(name: String, bundle: Bundle?) {
        if (!runHandlers(name) { it.handle(bundle) }) {
            return
        }
        liveBlocks(name).forEach { it.run(bundle) }
    }

    override fun executeBlockEx(name: String, input: Any?) {
        if (!runHandlers(name) { it.handleEx(input) }) {
            return
        }
        liveBlocks(name).forEach { it.runEx(input) }
    }

    private fun runHandlers(name: String, call: (EventHandlerEx) -> Boolean): Boolean {
        val list = handlers[name] ?: return true
        // Sorting builds a separate list, so removing a one-shot handler from the registry does
        // not disturb this loop. The one-shot handler is removed before it is called, so it is
        // gone even if it stops the chain. For example, with priorities 5, 3 and 1, if the handler
        // with priority 3 returns false, the handler with priority 1 and all blocks are skipped.
        for (handler in list.sortedByDescending { it.priority() }) {
            if (handler is OneShotBlock) {
                list.remove(handler)
            }
            if (!call(handler)) {
                return false
            }
        }
        return true
    }

    private fun liveBlocks(name: String): List<BaseLogicBlock> {
        val list = blocks[name] ?: return emptyList()
        // Dead blocks are removed from the registry for good, not just skipped for this run.
        list.removeAll { !it.isAlive() }
        return list.sortedByDescending { it.priority }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> addDataObserver(name: String, owner: LifecycleOwner, observer: Observer<T>) {
        // Observers are not checked for duplicates, and the cast to T is unchecked, so data of
        // another type is not rejected here.
        observers.getOrPut(name) { CopyOnWriteArrayList() }
            .add(DataObserver(owner) { observer.onChanged(it as T) })
    }

    override fun postData(name: String, data: Any?) {
        val list = observers[name] ?: return
        // Observers of destroyed owners are pruned only when data is posted to their name.
        list.removeAll { it.owner.lifecycle.currentState == Lifecycle.State.DESTROYED }
        list.forEach { it.observer(data) }
    }
}
