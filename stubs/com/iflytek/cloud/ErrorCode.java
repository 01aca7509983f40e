// Plain stand-in for iFlytek MSC's ErrorCode (the speech engine is not part of this build).
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The engine could not be reached. */
    public static final int ERROR_ENGINE_INIT_FAIL = 21002;
}
