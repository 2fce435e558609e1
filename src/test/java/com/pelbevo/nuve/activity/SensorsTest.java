/*
 * Drives the main screen through Robolectric's shadow sensor manager. A strong accelerometer shake
 * must raise the debug prompt, and its positive button must turn Derrida.debug on. Step-counter
 * events must reach StepDataStore and the bridge. The store's day and reboot rules are checked
 * with readings placed at chosen wall-clock times. debugOff resets the static flag after each
 * test, so debug mode turned on by one test cannot leak into the next.
 */
package com.pelbevo.nuve.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.pelbevo.nuve.debug.Derrida;
import com.pelbevo.nuve.util.StepDataStore;
import com.pelbevo.nuve.util.TimestampUtils;
import com.pelbevo.wl.web.WLJavaScriptInterface;
import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Shake for debug mode, step counting, and the step store's rules. */
@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @After
    public void debugOff() {
        Derrida.debug = false;
    }

    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, long millis, float... values) {
        // Sensor timestamps are nanoseconds since boot, so the millisecond arguments are scaled by
        // 1,000,000.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setTimestamp(millis * 1000000L).setValues(values).build());
    }

    @Test
    public void shakeOffersDebugModeAndYesTurnsItOn() {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        Host.startMain();
        // Two strong, opposite swings 100 ms apart count as a shake.
        send(accelerometer, 1000, 30, 30, 9);
        send(accelerometer, 1100, -30, -30, 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("debug"));
        assertFalse(Derrida.debug);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the click has taken effect before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Derrida.debug);
        ShadowLog.clear();
        // With debug on, even a type 0 line reaches the log.
        new com.pelbevo.nuve.log.Foucault(app).log("ayrıntı", 0);
        assertEquals("ayrıntı", ShadowLog.getLogsForTag("nuvelog").get(0).msg);
    }

    @Test
    public void weakOrSlowMovementIsNoShake() {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        Host.startMain();
        // Swings of 10 are too weak, and the later strong swings are 400 ms apart and too slow, so
        // neither group raises the prompt.
        send(accelerometer, 1000, 10, 10, 9);
        send(accelerometer, 1100, -10, -10, 9);
        send(accelerometer, 2000, 30, 30, 9);
        send(accelerometer, 2400, -30, -30, 9);
        send(accelerometer, 2800, 30, 30, 9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stepsAreStoredAndCountedForTheBridge() throws Exception {
        Sensor counter = add(Sensor.TYPE_STEP_COUNTER);
        MainActivity main = Host.startMain();
        long now = SystemClock.elapsedRealtime();
        // Both readings use the current boot-relative time, so they land today; the first sets the
        // base and the second adds 1040 − 1000 = 40.
        send(counter, now, 1000);
        send(counter, now, 1040);
        WLJavaScriptInterface bridge = new WLJavaScriptInterface(main, main.findViewById(com.prirovio.tarti.R.id.web));
        assertTrue(bridge.getStepCounterSensor());
        assertEquals(2, StepDataStore.instance.getCountRecords());
        JSONArray week = new JSONArray(bridge.stepCounter());
        assertEquals(7, week.length());
        // Entry 6 is today, the last of the seven.
        assertEquals(TimestampUtils.getDate(TimestampUtils.midnight()), week.getJSONObject(6).getString("date"));
        assertEquals(40, week.getJSONObject(6).getInt("steps"));
    }

    @Test
    public void withoutAStepSensorTheBridgeSaysSo() {
        MainActivity main = Host.startMain();
        assertFalse(new WLJavaScriptInterface(main, null).getStepCounterSensor());
    }

    @Test
    public void storeCountsARebootWholeAndKeepsDaysApart() throws Exception {
        StepDataStore store = StepDataStore.instance;
        store.getDatabase(app);
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // Subtracting the boot time turns wall-clock midnights into boot-relative milliseconds,
        // which addSteps converts back, so each reading lands at midnight plus the given offset.
        long today = TimestampUtils.midnight() - bootTime;
        long yesterday = TimestampUtils.prevDay(TimestampUtils.midnight()) - bootTime;
        // Readings go in at 01:00 and 02:00 yesterday with totals 500 and 800, then at 01:00 and
        // 02:00 today with totals 900 and 50.
        store.addSteps((yesterday + 3600000) * 1000000L, 500, null);
        store.addSteps((yesterday + 7200000) * 1000000L, 800, null);
        store.addSteps((today + 3600000) * 1000000L, 900, null);
        store.addSteps((today + 7200000) * 1000000L, 50, null);
        // Today starts from yesterday's base of 800: 900 − 800 = 100, then 50 after the reboot
        // counts whole, giving 150.
        assertEquals(150, store.getStepsToday());
        JSONArray week = new JSONArray(store.getLast7Days());
        // Yesterday's 500 has no earlier reading and only sets the base, so 800 − 500 = 300; the
        // day before has no readings and gives 0.
        assertEquals(300, week.getJSONObject(5).getInt("steps"));
        assertEquals(0, week.getJSONObject(4).getInt("steps"));
    }
}
