// Plain stand-in for the online translation service wrapper: the service is not part of this
// build, so every request fails with a message.
package com.translate;

public class TranslateManger {

    public static void translator(String text, String from, String to, QueryResultListener listener) {
        listener.onFailed("翻译服务不可用");
    }
}
