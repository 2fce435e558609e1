/*
 * Keeps this application in front of the user. When the screen turns on, it moves the app's task
 * forward if the foreground application's label differs from app.getAppName(). An "onPause" action
 * moves the task forward whatever is in front, then does so again 2 seconds later. An "onStop"
 * action launches the home screen. The helper methods read the context stored by the latest
 * onReceive, so they work only after a broadcast has arrived.
 */
package com.pelbevo.wl.limited;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.wl.WLApplication;

import java.util.List;

public class LimitedReceiver extends BroadcastReceiver{
	
	/**
	 * Shared across all instances; it stays null until the first screen on or off broadcast.
	 */
	public static Boolean wasScreenOn;
	private List<ActivityManager.RunningAppProcessInfo> processes ;
	private Foucault logger;
	private WLApplication app; 
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// These fields are overwritten on every broadcast, and the delayed runnable below reads
		// them when it runs, not when it was posted.
		this.context = context;
		logger = new Foucault(context);
		app = ((WLApplication)context.getApplicationContext()); 
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            wasScreenOn = false;
            logger.log("Turned off", 0);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            wasScreenOn = true;
            logger.log("Turned on", 0);
            if(!getForegroundApplicationName().equals(app.getAppName())){
            	ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(getApplicationTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }else if (intent.getAction().equals("onPause")) {
            logger.log("onPause", 0);
            if(!getForegroundApplicationName().equals(app.getAppName())){
            	logger.log("\u00d6n planda: " + app.getAppName(), 0);
            	ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(getApplicationTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
            }else{
            	logger.log("\u00d6n planda: " + getForegroundApplicationName(), 0);
            	ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(getApplicationTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
            }
            Handler h = new Handler();

            // After 2000 ms the check and move run again, and the task is again brought forward in
            // either case.
            h.postDelayed(new Runnable() {
            	public void run() {
            		if(!getForegroundApplicationName().equals(app.getAppName())){
                    	logger.log("\u00d6n planda: " + app.getAppName(), 0);
                    	ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                        am.moveTaskToFront(getApplicationTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
                    }else{
                    	logger.log("\u00d6n planda: " + getForegroundApplicationName(), 0);
                    	ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                        am.moveTaskToFront(getApplicationTaskId(),ActivityManager.MOVE_TASK_WITH_HOME);
                    }
            	}
            }, 2000);
        }else if (intent.getAction().equals("onStop")) {
            logger.log("onStop", 0);
            // Sends the user to the home screen in a new task.
            Intent i = new Intent(Intent.ACTION_MAIN);
        	i.addCategory(Intent.CATEGORY_HOME);
        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(i);
        }
	}

	public String getForegroundApplicationName() {
		ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		processes = am.getRunningAppProcesses(); 
		PackageInfo foregroundAppPackageInfo = null;
		// Takes the single top running task and turns its top activity's package into a
		// user-visible label, which is compared with app.getAppName() by label, not by package.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
		String foregroundTaskPackageName = foregroundTaskInfo .topActivity.getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();
	}
	
	public int getApplicationTaskId() {
		int id = 0;
		ActivityManager am =  (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Picks the first running task whose base activity's short string contains "prirovio". It
	    // returns 0 when no task matches.
	    List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(Integer.MAX_VALUE);

	    for (int i = 0; i < recentTasks.size(); i++) {
	        if (recentTasks.get(i).baseActivity.toShortString().indexOf("prirovio")  > -1) {
	            id = recentTasks.get(i).id;
	            break;
	        }
	    }
	    return id;
	}
	
}
