/*
 * Robolectric checks of the library against the tarti app's resources. They cover the touch
 * screen's toast, lookups by name for strings, integers, booleans, drawables and arrays, date
 * arithmetic around local midnight, and how Marx reads unset and uncommitted preferences. Each
 * test builds what it needs from the shared test application.
 */
package com.pelbevo.nuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelbevo.nuve.activity.TouchActivity;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.nuve.util.TimestampUtils;
import com.prirovio.tarti.R;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The touch screen, resources by name and dates, and the preferences' defaults. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void touchScreenShowsItsToast() {
        Robolectric.buildActivity(TouchActivity.class).setup();
        assertEquals("Do Something NOW", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resourcesAreFoundByName() {
        Heidegger res = new Heidegger(app);
        assertEquals("Tarti", res.getAnyResource("uygulama_adi", String.class));
        assertEquals(Integer.valueOf(1800), res.getAnyResource("ga_dispatchPeriod", Integer.class));
        assertEquals(Boolean.TRUE, res.getAnyResource("ga_reportUncaughtExceptions", Boolean.class));
        // A drawable has no value to compare, so the test checks which resource id the shadow
        // reports it was created from.
        assertEquals(R.drawable.kendim, shadowOf(res.getAnyResource("kendim", Drawable.class)).getCreatedFromResId());
        // NuveList is an ArrayList, so it equals a plain List that has the same elements in the
        // same order.
        assertEquals(Arrays.asList("Tarti", "Tarti-Misafir"), res.getArrayResource("wifi_names", String.class));
    }

    @Test
    public void datesTurnAtLocalMidnight() {
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 31, 14, 30, 15);
        at.set(Calendar.MILLISECOND, 250);
        long stamp = at.getTimeInMillis();
        long midnight = TimestampUtils.midnight(stamp);
        // 14:30:15.250 lies 14·3,600,000 + 30·60,000 + 15·1,000 + 250 = 52,215,250 ms after local
        // midnight.
        assertEquals(stamp - 52215250L, midnight);
        assertEquals("01/04/2026 00:00:00", TimestampUtils.getDate(TimestampUtils.nextDay(midnight)));
        // prevDay keeps the time of day and only moves the date back by one day.
        assertEquals("30/03/2026 14:30:15", TimestampUtils.getDate(TimestampUtils.prevDay(stamp)));
    }

    @Test
    public void unsetPreferencesReadEmptyAndFalse() {
        Marx prefs = new Marx(app);
        assertEquals("", prefs.get(String.class, "message"));
        assertFalse(prefs.get(Boolean.class, "step_counter_sensor"));
        prefs.set("message", "merhaba");
        // A fresh Marx reads the stored file, so a value that was set but not committed stays
        // invisible.
        assertEquals("", new Marx(app).get(String.class, "message"));
        prefs.commit();
        // After commit, the key reads back through any new instance.
        assertEquals("merhaba", new Marx(app).get(String.class, "message"));
    }
}
