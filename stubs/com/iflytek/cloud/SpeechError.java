// Stand-in for the iFlytek cloud speech engine (not served, and not rebuilt here): the called members only.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
