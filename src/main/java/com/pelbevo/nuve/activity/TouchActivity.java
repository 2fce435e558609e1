/*
 * Shows a fixed text as a long toast when created and sets no layout.
 */
package com.pelbevo.nuve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class TouchActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        CharSequence text = "Do Something NOW";
        int duration = Toast.LENGTH_LONG;

        // show() queues the toast and returns at once; LENGTH_LONG uses the platform's longer
        // display time.
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
