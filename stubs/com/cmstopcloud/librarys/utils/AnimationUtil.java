// Stand-in for the cmstopcloud library's utils (not served here): the called members only.
package com.cmstopcloud.librarys.utils;

import android.app.Activity;

public class AnimationUtil {
    /** Every type gets the platform's fade as the pending transition. */
    public static void setActivityAnimation(Activity activity, int type) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
