// Replacement for the speech SDK's SpeechError, a type in SynthesizerListener.
package com.iflytek.cloud;

public class SpeechError {
}
