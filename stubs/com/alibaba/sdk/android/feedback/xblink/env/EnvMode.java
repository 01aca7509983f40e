// Plain stand-in for the Alibaba feedback SDK's environment modes (com.alibaba.sdk.android.feedback.xblink.env.EnvMode):
// the feedback service is not reached from this build, so the one mode points at this machine.
package com.alibaba.sdk.android.feedback.xblink.env;

public enum EnvMode {
    ONLINE("127.0.0.1", "http://127.0.0.1/");

    private final String host;
    private final String baseUrl;

    EnvMode(String host, String baseUrl) {
        this.host = host;
        this.baseUrl = baseUrl;
    }

    public String getHost() {
        return host;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
