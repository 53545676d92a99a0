// Stand-in for android.support.v4.app.ActivityCompat from the Android support library (v4),
// which is not available here. Only the member the code calls; it hands on to the framework.
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    /**
     * Hands on to Activity.requestPermissions (API 23 and up); the result arrives in the
     * activity's onRequestPermissionsResult. Below API 23 every permission of the manifest is
     * granted at install, so there is nothing to request.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no onRequestPermissionsResult follows here, unlike the library, which posts
        // it with each permission's state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
