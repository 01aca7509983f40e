// Plain stand-in for the translation wrapper's result listener.
package com.translate;

public interface QueryResultListener {
    void onSuccess(String msg);
    void onFailed(String msg);
}
