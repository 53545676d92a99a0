// Stand-in for the phone the demo runs on: a Robolectric session (native graphics) that shows the activity and takes a user's commands from standard input.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * main starts the stand-in server on 127.0.0.1:18880 and runs the session below under Robolectric
 * (sdk and resources as in the tests). The session shows the activity named by the system property
 * device.activity (default: the demo), then reads one command a line from standard input:
 * tap TEXT|ID-NAME, type ID-NAME TEXT, back, home MS, allow, deny, wait MS, show, shot FILE, start, quit.
 * After each command it prints the new toasts, log lines, permission requests and started intents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    /** Log tags of Robolectric and the framework, left out of the transcript. */
    private static final List<String> NOISE = Arrays.asList("LifecycleMonitor", "SystemFonts", "OverlayConfig",
            "WindowOnBackDispatcher");

    public static void main(String[] args) throws Exception {
        StandInServer server = null;
        try {
            server = StandInServer.start(StandInServer.appPort());
            System.out.println("device: stand-in server at " + server.url());
        } catch (IOException e) {
            System.out.println("device: the app's server port is taken, using the server already there (" + e + ")");
        }
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("device: stopped by " + failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity activity;
    private int logsSeen;
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest answered;
    private ShadowActivity.PermissionsRequest announced;

    @Test
    public void session() throws Exception {
        String qualifiers = System.getProperty("device.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String name = System.getProperty("device.activity", "com.example.platform.YH_PlatformDemo");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("device: no class " + name + " in the build (is it excluded from the build for now?)");
            return;
        }
        System.out.println("device: starting " + name);
        try {
            activity = Robolectric.buildActivity(type, launch).setup().get();
        } finally {
            report();
        }
        settle(300);
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit") || activity.isFinishing() && !line.equals("start")) {
                return;
            }
            try {
                run(line);
                settle(200);
            } catch (Throwable t) {
                System.out.println("  error: " + t);
                int shown = 0;
                for (StackTraceElement e : t.getStackTrace()) {
                    String where = e.getClassName();
                    if (shown < 10 && !where.startsWith("org.robolectric") && !where.startsWith("sun.") && !where.startsWith("java.")
                            && !where.startsWith("jdk.") && !where.startsWith("standin.Device")) {
                        System.out.println("    at " + e);
                        shown++;
                    }
                }
            }
            report();
            if (activity.isFinishing()) {
                System.out.println("device: the activity finished (start: the user starts the app again)");
            }
        }
        System.out.println("> quit (end of input)");
    }

    private void run(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("tap")) {
            View view = find(rest, false);
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a list row: the list's own item click, as a finger on that row gives
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (view.hasOnClickListeners()) {
                // performClick calls the click listener directly and sends no touch events, so
                // OnTouchListeners and pressed states see nothing, unlike a finger on a device.
                view.performClick();
            } else {
                // no click listener: a touch at its middle, for views that watch touches
                long now = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                // Both events go straight to this view, not through the window's root as a device
                // delivers them, so no parent gets the chance to intercept the touch.
                view.dispatchTouchEvent(down);
                view.dispatchTouchEvent(up);
            }
        } else if (words[0].equals("type")) {
            String[] parts = rest.split("\\s+", 2);
            EditText edit = (EditText) find(parts[0], true);
            edit.requestFocus();
            // The whole text is set in one change, where a device keyboard commits it through an
            // input connection as the user types. Text watchers therefore see a single edit.
            edit.setText(parts.length > 1 ? parts[1] : "");
            edit.setSelection(edit.length());
        } else if (words[0].equals("back")) {
            View top = null;
            for (View root : windows()) {
                if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    top = root;
                }
            }
            boolean handled = top != null && top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    | top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (!handled && (top == null || top == activity.getWindow().getDecorView())) {
                activity.onBackPressed();
            }
        } else if (words[0].equals("allow") || words[0].equals("deny")) {
            ShadowActivity.PermissionsRequest request = ((ShadowActivity) Shadow.extract(activity)).getLastRequestedPermission();
            if (request == null || request == answered) {
                System.out.println("  no permission request is waiting");
                return;
            }
            answered = request;
            boolean allow = words[0].equals("allow");
            ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
            if (allow) {
                app.grantPermissions(request.requestedPermissions);
            } else {
                app.denyPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // No system permission dialog appears: the command plays the user's answer and hands
            // the results straight to the activity's onRequestPermissionsResult.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (words[0].equals("home")) {
            // the Home key: the activity goes to the background for MS, then the user comes back to it
            android.app.Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
            // Only pause and stop, then restart, start and resume are called. A Home press on a
            // device also saves instance state and tells the window it lost and regained focus,
            // which this command skips.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            settle(Long.parseLong(rest));
            report();
            System.out.println("  (back to the app)");
            instrumentation.callActivityOnRestart(activity);
            instrumentation.callActivityOnStart(activity);
            instrumentation.callActivityOnResume(activity);
        } else if (words[0].equals("start")) {
            // the user starts the app again after it finished: the old activity goes, the process (the SDK's state) and the app's data stay
            android.app.Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
            activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            activity = Robolectric.buildActivity(activity.getClass(), new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        } else if (words[0].equals("wait")) {
            settle(Long.parseLong(rest));
        } else if (words[0].equals("show")) {
            show();
        } else if (words[0].equals("shot")) {
            shot(new File(rest));
        } else {
            System.out.println("  commands: tap TEXT|ID-NAME, type ID-NAME TEXT, back, home MS, allow, deny, wait MS, show, shot FILE, start, quit");
        }
    }

    /** Runs the main looper for ms of both clocks, so that timers fire and network replies land. */
    private void settle(long ms) throws InterruptedException {
        ShadowLooper looper = Shadow.extract(Looper.getMainLooper());
        looper.idle();
        for (long waited = 0; waited < ms; waited += 20) {
            Thread.sleep(20);
            looper.idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** The shown window roots, bottom first: the activity, dialogs, popups, views added to the window manager. */
    private List<View> windows() {
        List<View> shown = new ArrayList<View>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private String windowName(View root) {
        if (root == activity.getWindow().getDecorView()) {
            return "activity " + activity.getClass().getName();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                String name = "dialog " + dialog.getClass().getName();
                for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                    if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                        name = "dialog " + fragment.getClass().getName();
                    }
                }
                return name;
            }
        }
        CharSequence title = ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle();
        return "window " + root.getClass().getName() + (title != null && title.length() > 0 ? " " + title : "");
    }

    private boolean isDialog(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    /** The shown view with that id name or text, in the top window first; a dialog hides what lies below it. */
    private View find(String key, boolean editOnly) {
        List<View> roots = windows();
        Collections.reverse(roots);
        for (View root : roots) {
            List<View> views = new ArrayList<View>();
            collect(root, views);
            for (View view : views) {
                boolean byId = key.equals(idName(view));
                boolean byText = view instanceof TextView && key.equals(((TextView) view).getText().toString().trim());
                if ((byId || byText) && (!editOnly || view instanceof EditText)) {
                    View target = view;
                    while (!editOnly && !target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View
                            && !(target.getParent() instanceof android.widget.AdapterView)) {
                        target = (View) target.getParent();
                    }
                    return target.isClickable() || editOnly || target.getParent() instanceof android.widget.AdapterView ? target : view;
                }
            }
            if (isDialog(root) || root == activity.getWindow().getDecorView()) {
                break;
            }
        }
        throw new IllegalArgumentException("no shown " + (editOnly ? "EditText" : "view") + " \"" + key + "\" in the top window");
    }

    private static void collect(View view, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static String describe(View view) {
        StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || view instanceof EditText) {
                line.append(" \"").append(text.getText().toString().replace("\n", "\\n")).append('"');
            }
            if (text.getHint() != null && text.getHint().length() > 0) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        return line.toString();
    }

    /** Each window, bottom first, with its views that have a text, a hint or an id of the app. */
    private void show() {
        for (View root : windows()) {
            System.out.println("  [" + windowName(root) + "]");
            List<View> views = new ArrayList<View>();
            collect(root, views);
            for (View view : views) {
                boolean appId = idName(view) != null && !"android".equals(view.getResources().getResourcePackageName(view.getId()));
                if (appId || view instanceof EditText || (view instanceof TextView && (((TextView) view).length() > 0
                        || ((TextView) view).getHint() != null))) {
                    System.out.println("    " + describe(view));
                }
            }
        }
        ShadowActivity.PermissionsRequest request = ((ShadowActivity) Shadow.extract(activity)).getLastRequestedPermission();
        if (request != null && request != answered) {
            System.out.println("  [permission request] " + String.join(", ", request.requestedPermissions) + " (allow / deny)");
        }
    }

    /** Draws each shown window where the window manager puts it, dimming below dialogs, into a PNG. */
    private void shot(File file) throws IOException {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the app's own windows are drawn, onto black, with dimming below dialogs. System
        // bars and other system drawing never appear in the picture.
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height),
                    params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("  screen (" + width + "x" + height + ") written to " + file.getAbsolutePath());
    }

    /** Prints what came up since the last report: toasts, log lines, a permission request, started intents. */
    private void report() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = Shadow.extract(app);
        List<Toast> toasts = shadowApp.getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text == null && toast.getView() != null) {
                List<View> views = new ArrayList<View>();
                collect(toast.getView(), views);
                StringBuilder all = new StringBuilder();
                for (View view : views) {
                    if (view instanceof TextView) {
                        all.append(all.length() > 0 ? " " : "").append(((TextView) view).getText());
                    }
                }
                text = all;
            }
            System.out.println("  toast: " + text);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (NOISE.contains(item.tag)) {
                continue;
            }
            System.out.println("  log " + "??VDIWEA".charAt(Math.min(item.type, 7)) + "/" + item.tag + ": " + item.msg
                    + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
        ShadowActivity.PermissionsRequest request = activity == null ? null
                : ((ShadowActivity) Shadow.extract(activity)).getLastRequestedPermission();
        if (request != null && request != announced && request != answered) {
            announced = request;
            System.out.println("  permission request: " + String.join(", ", request.requestedPermissions) + " (allow / deny)");
        }
        Intent started;
        while ((started = shadowApp.getNextStartedActivity()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                System.out.println("  started: " + started.toUri(0));
            }
        }
    }
}
