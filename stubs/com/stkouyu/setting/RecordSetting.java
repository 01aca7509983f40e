// Stand-in for the 17kouyu speech-evaluation SDK (com.stkouyu.setting.RecordSetting): what to score.
package com.stkouyu.setting;

public class RecordSetting {
    private final String coreType, refText;

    public RecordSetting(String coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }
}
