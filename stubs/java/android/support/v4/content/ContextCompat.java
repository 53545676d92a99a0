// Stand-in for android.support.v4.content.ContextCompat from the Android support library (v4),
// which is not available here. Only the member the code calls; it hands on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    /**
     * Same as the library: asks the framework for this process's own uid and pid, so it works on
     * every API level (Context.checkSelfPermission exists only from API 23).
     *
     * @return PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
