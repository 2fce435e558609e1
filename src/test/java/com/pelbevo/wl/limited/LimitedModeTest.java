/*
 * Exercises kiosk mode. A resource wrapper answers "true" for limited_mode,
 * WLApplicationHelper.help() carries that flag into the application, and a shadow of
 * ActivityManager records every moveTaskToFront call instead of moving tasks. The test installs a
 * launcher package and two running tasks. It then checks that screen-on and pausing both bring the
 * app's task 7 forward, that back does not finish the main screen, and that stopping the screen
 * starts a home intent. The recorded list is static, so the expected [7] and [7, 7] assume no
 * earlier move in the same run.
 */
package com.pelbevo.wl.limited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;

import com.pelbevo.wl.WLApplicationHelper;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.MainApplication;
import com.prirovio.tarti.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Limited (kiosk) mode, with limited_mode "true". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LimitedModeTest.FrontTasks.class)
public class LimitedModeTest {

    /** The device's task switcher: records which task was brought to front. */
    @Implements(ActivityManager.class)
    public static class FrontTasks extends ShadowActivityManager {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test can reach the
         * records only through the class.
         */
        static final List<Integer> moved = new ArrayList<>();

        @Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            // Only records the id, so the shadow never reorders tasks.
            moved.add(taskId);
        }
    }

    /**
     * Builds a running-task entry whose top and base activity are the same component, so a lookup
     * on either field matches.
     */
    private static ActivityManager.RunningTaskInfo task(int id, String packageName, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = id;
        task.topActivity = task.baseActivity = new ComponentName(packageName, activity);
        return task;
    }

    @Test
    public void kioskKeepsTheAppInFrontAndGoesHomeOnStop() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // Reuses the app's assets, metrics and configuration so every other string resolves as
        // usual; only limited_mode is overridden.
        Resources kiosk = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.limited_mode ? "true" : super.getString(id);
            }
        };
        // The helper reads its configuration through the wrapper's resources. The assert that
        // follows checks that the flag still reached the application itself.
        new WLApplicationHelper(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return kiosk;
            }
        }).help();
        assertTrue(app.isLimitedMode());

        // Installs a package for task 3 so the package manager knows the launcher named in the
        // task list.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.example.launcher";
        launcher.applicationInfo = new android.content.pm.ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.nonLocalizedLabel = "Launcher";
        shadowOf(app.getPackageManager()).installPackage(launcher);
        // Task 3 is the launcher and task 7 is the app's main activity. Only 7 is expected in
        // moved, so the app must pick its own task and leave the launcher alone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(
                task(3, launcher.packageName, "com.example.launcher.Home"),
                task(7, app.getPackageName(), MainActivity.class.getName())));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen-on broadcast is delivered through the main looper, so the looper must idle
        // before moved holds [7].
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7), FrontTasks.moved);

        // Back is swallowed in kiosk mode, and the activity stays unfinished.
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());

        // Pausing the main screen brings task 7 forward again, which makes the list [7, 7].
        main.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7, 7), FrontTasks.moved);
        // After stop, the app is expected to have started an intent with the home category.
        main.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
