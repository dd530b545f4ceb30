/*
 * Stand-in for the DCloud uni-app runtime: a JS callback handed to a module method. invoke
 * answers once; invokeAndKeepAlive answers and keeps the callback for later answers.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
