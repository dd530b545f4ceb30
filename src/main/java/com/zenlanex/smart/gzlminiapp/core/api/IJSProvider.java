package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Gives the text of a script to run.
 */
public interface IJSProvider {

    String getJS();
}
