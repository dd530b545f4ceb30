package com.calverex.smart.framework.pipeline;

/**
 * A start scenario; its class name names the pipeline that PipeLineManager runs for it.
 */
public abstract class AbsScenarioType {
}
