/*
 * Base for a retryable step. run() calls onTriggered when onCheckTrigger returns true and
 * onContinue when it returns false. An exception thrown by any of the three goes to onFail.
 */
package com.valdania.service;

public abstract class RunnableTrigger implements Runnable {

    @Override
    public void run() {
        try {
            boolean res = onCheckTrigger();
            if (res)
                onTriggered();
            else
                onContinue();
        } catch (Exception ex) {
            onFail(ex);
        }
    }

    protected abstract boolean onCheckTrigger() throws Exception;
    protected abstract void onTriggered(); 
    protected abstract void onContinue();
    protected abstract void onFail(Exception ex);

}
