/*
 * Callback that reports an operation's success, or its failure with a message.
 */
package com.sysavia.models;

public interface ModelCallbackInterface {
    public void success();
    public void failed(String msg);
}
