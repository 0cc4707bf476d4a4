// Replacement for the speech SDK's InitListener: told the init status of the synthesizer.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
