/*
 * Shows the splash layout and runs Constant.checkDB once, logging any exception it throws. Two
 * seconds later it opens CategoryActivity and finishes itself through a one-shot Timer, which
 * onDestroy cancels.
 */
package com.alsalin.homeinventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alsalin.homeinventory.activity.CategoryActivity;
import com.alsalin.homeinventory.utilities.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    private Context mContext;
    private Intent mIntent;
    private Constant constant;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);

        mContext = this;
        constant = new Constant();

        // Runs before the timer is scheduled, so the database check completes on the main thread
        // before any navigation can start.
        createDatabaseDump();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mIntent = new Intent(SplashActivity.this, CategoryActivity.class);
                startActivity(mIntent);
                finish();
            }
        };
        mTimer = new Timer();
        // The delay is in milliseconds. The task runs once on the Timer's own thread, and finish()
        // removes the splash so Back from the category screen does not return to it.
        mTimer.schedule(task, 2000);
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, and a splash closed before two seconds opens nothing.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * To check the DB file is exist or not
     */
    private void createDatabaseDump() {
        // A failing check is only logged, and the splash still moves on to the category screen.
        try {
            Constant.checkDB(SplashActivity.this);
        } catch (Exception e) {
            Log.e("MainActivity", "Error at createDatabaseDump: " + e);
            e.printStackTrace();
        }
    }
}
