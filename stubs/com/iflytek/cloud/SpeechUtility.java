// Stand-in for the iFlytek cloud speech engine (not served, and not rebuilt here): the called members only.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
