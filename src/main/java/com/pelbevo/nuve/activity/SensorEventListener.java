/*
 * One listener serves two sensors. Accelerometer events feed a shake detector that calls the
 * OnShakeListener, and step counter events are stored through StepDataStore, after which the
 * record count and today's total are logged. The shake state is kept in instance fields across
 * events and reset after each detected shake or a pause that runs too long.
 */
package com.pelbevo.nuve.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Log;

import com.pelbevo.nuve.util.StepDataStore;

public class SensorEventListener implements android.hardware.SensorEventListener {
	
	/**
	 * The durations are in milliseconds, matching event timestamps divided by 1,000,000. MIN_FORCE
	 * is compared with the summed axis change.
	 */
	private static final int MIN_DIRECTION_CHANGE = 2;
	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 250;
	private static final int MAX_PAUSE_BETWEEN_DIRECTION_CHANGE = 300;
	private static final int MIN_FORCE = 50;
	
	private long mFirstDirectionChangeTime = 0;
	private int mDirectionChangeCount = 0;
	private long mLastDirectionChangeTime;
	private OnShakeListener mShakeListener;
	private float lastX = 0.0f, lastY = 0.0f, lastZ = 0.0f;
	private static long STEP_COUNT = 0;
	private int stepsInSensor = 0;
	private int stepsAtReset;
	
	private Context context;
	
	public interface OnShakeListener {
		void onShake();
	}

	public SensorEventListener(Context context) {
		this.context = context;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.mShakeListener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		Sensor sensor = se.sensor;
		
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			// The force is the change on all three axes since the last direction change.
			float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);
			if (totalMovement > MIN_FORCE) {
				// Example: strong events at 1000 ms and 1150 ms bring the count to 2 within 150 ms
				// (below 250), so onShake fires and the state resets. If the second came at 1400
				// ms, the 400 ms gap would reset the state instead.
				long now = se.timestamp / 1000000L;
				if (mFirstDirectionChangeTime == 0) {
					mFirstDirectionChangeTime = now;
					mLastDirectionChangeTime = now;
				}
				if (now - mLastDirectionChangeTime < MAX_PAUSE_BETWEEN_DIRECTION_CHANGE) {
					mLastDirectionChangeTime = now;
					mDirectionChangeCount++;
					lastX = x;
					lastY = y;
					lastZ = z;
					if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {
						if (now - mFirstDirectionChangeTime < MAX_TOTAL_DURATION_OF_SHAKE)
							mShakeListener.onShake();
						resetShakeParameters();
					}
				} else {
					resetShakeParameters();
				}
			}
			return;
		}
		
		if (sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
			StepDataStore sds = StepDataStore.instance;
			sds.getDatabase(context);
			
	        // A step counter reports steps since the last reboot, so the value is a running total,
	        // not a delta.
	        final int steps = (int)se.values[0];				
	        final long timestamp = se.timestamp;
	        
	        sds.addSteps(timestamp, steps, null);
	        
	        long count = sds.getStepsToday();
	        long countRecords  = sds.getCountRecords();
	        final StringBuilder sb = new StringBuilder();
	        sb.append("========================================\n");
	        sb.append(" countRecords >>> ");
	        sb.append(String.valueOf(countRecords));
	        sb.append("\n");
	        sb.append(" countStepsToday >>> ");
	        sb.append(String.valueOf(count));
	        sb.append("\n");
	        Log.d("nuvelog", sb.toString());
	        return;
		}
	}

	private void resetShakeParameters() {
		this.mFirstDirectionChangeTime = 0;
		this.mDirectionChangeCount = 0;
		this.mLastDirectionChangeTime = 0;
		this.lastX = 0.0f;
		this.lastY = 0.0f;
		this.lastZ = 0.0f;
	}
}
