// Stand-in for androidx.core's ActivityCompat (androidx is not served here): the called member only,
// handing on to the platform's own permission request.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
