/*
 * Takes the next number from a process-wide counter and loads it as view_id.js, a one-line script
 * setting window.__gzlViewId.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives the service JS the id of the page view it starts with (window.__gzlViewId): one a
 * launch, counted over the process.
 */
class LoadJsViewIdTask(container: TaskContainer) : LoadJsTask<LoadJsViewIdTask.ViewIdArtifact>(container) {

    class ViewIdArtifact(val viewId: Int) : SingleJsArtifact {
        override val loadable: List<JsLoadable>
            get() = listOf(StringJsLoadable("view_id.js", "if(typeof window == 'undefined'){window = globalThis;}\nwindow.__gzlViewId = $viewId;"))
    }

    override val artifactType: Class<ViewIdArtifact>
        get() = ViewIdArtifact::class.java

    override fun createArtifact() {
        // incrementAndGet on a counter starting at 0 gives 1 to the first task run and 2 to the
        // second, and never the same id to two runs, even concurrent ones.
        onArtifactCreated(ViewIdArtifact(NEXT_VIEW_ID.incrementAndGet()))
    }

    private companion object {
        /**
         * Held in the companion, so every task instance shares it.
         */
        val NEXT_VIEW_ID = AtomicInteger()
    }
}
