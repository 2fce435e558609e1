/*
 * Static helpers that compute epoch-millisecond timestamps in the device's default time zone
 * through Calendar: truncating to the start of a day, shifting by whole calendar days, and
 * formatting as text. Each call builds its own Calendar or formatter, so nothing is shared between
 * calls.
 */
package com.pelbevo.nuve.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimestampUtils {
    
    // VERILEN TARIHIN GECE YARISI TIMESTAMPINI VERIR
    public static long midnight(long timeStamp) {
        // The default zone decides where the day starts, so 15:30 local time becomes 00:00 of that
        // same local day.
        Calendar calendar  = Calendar.getInstance(); 
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);      
        calendar.set(Calendar.MINUTE, 0);       
        calendar.set(Calendar.SECOND, 0);       
        calendar.set(Calendar.MILLISECOND, 0);  
        return calendar.getTimeInMillis();
    }
    
    // GUNUN GECE YARISINI VERIR
    public static long midnight() {
        return midnight(new Date().getTime());
    }
    
    public static long tomorrowMidnight() {
        Calendar calendar  = Calendar.getInstance(); 
        // Shifting by a calendar day keeps the wall-clock time across daylight-saving changes; the
        // result is then truncated to the start of tomorrow.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return midnight(calendar.getTimeInMillis());
    }
    
    // VERILEN ZAMANDAN 1 GUN SONRASININ ZAMANINI VERIR
    public static long nextDay(long timeStamp) {
        Calendar calendar  = Calendar.getInstance(); 
        calendar.setTimeInMillis(timeStamp);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    // VERILEN ZAMANDAN 1 GUN ONCESININ ZAMANINI VERIR
    public static long prevDay(long timeStamp) {
        Calendar calendar  = Calendar.getInstance(); 
        calendar.setTimeInMillis(timeStamp);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTimeInMillis();
    }
    
    public static long nextTwoDays(long timeStamp) {
        Calendar calendar  = Calendar.getInstance(); 
        calendar.setTimeInMillis(timeStamp);
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        return calendar.getTimeInMillis();
    }
    
    @SuppressLint("SimpleDateFormat")
    public static String getDate(long timeStamp){
        // This placeholder is returned only if the formatter throws.
        String date = "xx";
        try{
            // HH gives a 24-hour clock, so 3 pm formats as 15:00:00, shown in the default zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            date = sdf.format(new Date(timeStamp));
            return date;
        }catch(Exception ex){
            return date;
        }
    }
    
    public static long getTimeStamp(){
    	Calendar calendar = Calendar.getInstance();
    	// The round trip through Calendar returns the same instant, so the result is the current
    	// time in milliseconds.
    	calendar.setTimeInMillis(new Date().getTime());
    	return calendar.getTimeInMillis();
    }
    
    
}
