// Replacement for the speech SDK's ErrorCode (no registry serves the SDK): the code Tts checks.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
