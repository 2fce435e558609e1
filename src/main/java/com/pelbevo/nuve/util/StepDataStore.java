/*
 * Keeps step-counter readings in one SQLite table of (time, total) rows behind a single shared
 * instance. getDatabase(context) must run first, because addSteps and every query use the handle
 * it opens. Readings arrive with boot-relative nanosecond stamps and are stored as wall-clock
 * milliseconds, so ranges can be cut at local midnights. Queries turn the cumulative totals into
 * per-range counts by taking the difference between each reading and the one before it, starting
 * from the last reading before the range.
 */
package com.pelbevo.nuve.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The step counter's readings in SQLite. Each reading is the counter's running total since the
 * last reboot, stored with the wall-clock time of its event. The steps of a reading are its total
 * less the one before; a total lower than the one before means the phone rebooted, and the new
 * total counts whole. The very first reading only sets the base.
 */
public class StepDataStore {

	public static final StepDataStore instance = new StepDataStore();

	private static final String DATABASE = "steps.db";
	private static final String TABLE = "steps";

	private SQLiteDatabase db;

	public SQLiteDatabase getDatabase(Context context) {
		String path = context.getDatabasePath(DATABASE).getPath();
		// Opens a new handle when none is open yet, when the old one is closed, or when it points
		// at another path, so a context with a different database directory gets its own file.
		if (this.db == null || !this.db.isOpen() || !this.db.getPath().equals(path)) {
			this.db = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER NOT NULL, total INTEGER NOT NULL)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		}
		return this.db;
	}

	/**
	 * @param timestamp the event time in nanoseconds since boot
	 * @param steps the counter's running total since boot
	 * @param extra not stored; no caller gives one
	 */
	public void addSteps(long timestamp, int steps, Object extra) {
		// Wall-clock time of the boot: for example, now 10,000,000 ms with 4,000 ms elapsed since
		// boot gives 9,996,000.
		long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		ContentValues values = new ContentValues();
		// Converts nanoseconds to milliseconds and shifts them from boot time to wall-clock time,
		// so an event 5,000,000,000 ns after boot is stored at bootTime + 5,000.
		values.put("time", bootTime + timestamp / 1000000L);
		values.put("total", steps);
		this.db.insert(TABLE, null, values);
	}

	public long getStepsToday() {
		long midnight = TimestampUtils.midnight();
		return getSteps(midnight, TimestampUtils.nextDay(midnight));
	}

	public long getCountRecords() {
		return DatabaseUtils.queryNumEntries(this.db, TABLE);
	}

	/**
	 * The 7 days ending today, oldest first, as a JSON array of {"date", "steps"}.
	 */
	public String getLast7Days() {
		JSONArray days = new JSONArray();
		long day = TimestampUtils.midnight();
		// Stepping back six days from today's midnight makes today the seventh and last entry of
		// the array.
		for (int n = 0; n < 6; n++)
			day = TimestampUtils.prevDay(day);
		try {
			for (int n = 0; n < 7; n++) {
				long next = TimestampUtils.nextDay(day);
				days.put(new JSONObject()
						.put("date", TimestampUtils.getDate(day))
						.put("steps", getSteps(day, next)));
				day = next;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return days.toString();
	}

	/**
	 * Steps of the readings whose time is in [from, to).
	 */
	private long getSteps(long from, long to) {
		// -1 marks that there is no earlier reading, so the first reading in the range only sets
		// the base and adds nothing.
		long previous = -1;
		Cursor c = this.db.query(TABLE, new String[] { "total" }, "time < ?",
				new String[] { Long.toString(from) }, null, null, "time DESC, _id DESC", "1");
		try {
			if (c.moveToFirst())
				previous = c.getLong(0);
		} finally {
			c.close();
		}
		long sum = 0;
		c = this.db.query(TABLE, new String[] { "total" }, "time >= ? AND time < ?",
				new String[] { Long.toString(from), Long.toString(to) }, null, null, "time, _id");
		try {
			while (c.moveToNext()) {
				long total = c.getLong(0);
				if (previous >= 0)
					sum += total < previous ? total : total - previous;
				previous = total;
			}
		} finally {
			c.close();
		}
		return sum;
	}
}
