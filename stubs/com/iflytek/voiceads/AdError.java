// Plain stand-in for iFlytek voice ads' AdError.
package com.iflytek.voiceads;

public class AdError {

    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getErrorDescription() {
        return description;
    }
}
