package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * The life cycle of the JS engine corresponding to the function page
 */
public interface IFunctionPageJSLifeCycle {

  /**
   * The logical JS corresponding to the function page is loaded
   */
  void onFunctionLogicJSLoaded();

  /**
   * Whether the function page logic JS is loaded
   */
  boolean isFunctionLogicJSLoaded();

  /**
   * Join the loaded callback interface
   */
  void addFunctionLogicJSLoadedListener(
      OnFunctionLogicJSLoadedListener listener);

  /**
   * Callback registered through addFunctionLogicJSLoadedListener for when the function page logic
   * JS has finished loading.
   */
  interface OnFunctionLogicJSLoadedListener {

    /**
     * When the logic is loaded, the callback
     */
    void loaded();
  }

}
