/*
 * Holds devtools-supplied settings for a mini app container, such as the JS SDK location and
 * version, the engine type, a router URL and several feature flags. Access is through plain
 * getters and setters with no validation, defaults or copying.
 */
package com.zenlanex.smart.gzlminiapp.core.api.ide;

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;

import java.util.ArrayList;

public class DToolsData {

  private String containerVersion;
  private String jssdkUrl;
  private String jssdkVersion;

  /**
   * Flags are Boolean objects rather than primitives, so each stays null until set, and unboxing a
   * flag that was never set throws NullPointerException.
   */
  private Boolean viewInjectParallel;
  private Boolean jssdkEagerInit;
  private Boolean memCache;

  /**
   * Null until setJsEngineType is called; nothing in this class picks a default engine.
   */
  private JSEngineType jsEngineType;
  private Boolean useNewLauncher;

  private String routerUrlString;

  private Boolean useApiManagerV2;

  /**
   * Stored and returned as the same list instance, so a caller that edits the list after
   * setPreChangeListData or getPreChangeListData changes what this object holds.
   */
  private ArrayList<DToolsPreChangeData> preChangeListData;

  public String getJssdkUrl() {
    return jssdkUrl;
  }

  public void setJssdkUrl(String jssdkUrl) {
    this.jssdkUrl = jssdkUrl;
  }

  public String getJssdkVersion() {
    return jssdkVersion;
  }

  public void setJssdkVersion(String jssdkVersion) {
    this.jssdkVersion = jssdkVersion;
  }

  public ArrayList<DToolsPreChangeData> getPreChangeListData() {
    return preChangeListData;
  }

  public void setPreChangeListData(
      ArrayList<DToolsPreChangeData> preChangeListData) {
    this.preChangeListData = preChangeListData;
  }

  public String getRouterUrlString() {
    return routerUrlString;
  }

  public void setRouterUrlString(String routerUrlString) {
    this.routerUrlString = routerUrlString;
  }

  public Boolean getMemCache() {
    return memCache;
  }

  public void setMemCache(Boolean memCache) {
    this.memCache = memCache;
  }

  public Boolean getUseNewLauncher() {
    return useNewLauncher;
  }

  public void setUseNewLauncher(Boolean useNewLauncher) {
    this.useNewLauncher = useNewLauncher;
  }

  public Boolean getUseApiManagerV2() {
    return useApiManagerV2;
  }

  public void setUseApiManagerV2(Boolean useApiManagerV2) {
    this.useApiManagerV2 = useApiManagerV2;
  }

  public Boolean getJssdkEagerInit() {
    return jssdkEagerInit;
  }

  public void setJssdkEagerInit(Boolean jssdkEagerInit) {
    this.jssdkEagerInit = jssdkEagerInit;
  }

  public Boolean getViewInjectParallel() {
    return viewInjectParallel;
  }

  public void setViewInjectParallel(Boolean viewInjectParallel) {
    this.viewInjectParallel = viewInjectParallel;
  }

  public JSEngineType getJsEngineType() {
    return jsEngineType;
  }

  public void setJsEngineType(JSEngineType jsEngineType) {
    this.jsEngineType = jsEngineType;
  }

  public String getContainerVersion() {
    return containerVersion;
  }

  public void setContainerVersion(String containerVersion) {
    this.containerVersion = containerVersion;
  }
}
