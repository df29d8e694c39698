/*
 * Reacts to a broadcast by scheduling the sync job AhaSolarJobService under id 101, with any
 * network, no charging need and persistence across reboots. It uses SolarApp's application
 * context, not the one passed in.
 */
package com.gartelor.ahasolar.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.gartelor.ahasolar.config.SolarApp;
import com.gartelor.ahasolar.service.AhaSolarJobService;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("boot complete","boot complete");
        // From N on, the job runs once, after a minimum delay of 30 seconds; the service schedules
        // the next run itself when each run ends.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) SolarApp.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(SolarApp.getAppContext(), AhaSolarJobService.class);
            JobInfo info = new JobInfo.Builder(101, componentName)
                    .setMinimumLatency(30000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(info);
        }
        else{
            // Before N the job repeats with a 30000 ms period. Id 101 matches the service's own
            // scheduling, so scheduling here replaces any pending job with that id.
            JobScheduler jobScheduler = (JobScheduler) SolarApp.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(SolarApp.getAppContext(), AhaSolarJobService.class);
            JobInfo info = new JobInfo.Builder(101, componentName)
                    .setPeriodic(30000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(info);
        }
    }
}
