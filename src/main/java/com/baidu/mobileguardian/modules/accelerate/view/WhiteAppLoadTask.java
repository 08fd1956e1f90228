/*
 * Loads ProcessManager's protected apps off the UI thread and feeds them into the activity's list
 * one at a time. onPreExecute empties the list, doInBackground publishes each app,
 * onProgressUpdate inserts each one on the UI thread, and onPostExecute refreshes the list and
 * reports the final count.
 */
package com.baidu.mobileguardian.modules.accelerate.view;

import android.os.AsyncTask;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.processmanager.ProtectedApp;
import com.baidu.mobileguardian.modules.stat.StatReporter;

import java.util.List;

class WhiteAppLoadTask extends AsyncTask<Void, ProtectedApp, Void>{
    final AccProtectedListActivity activity;

    WhiteAppLoadTask(AccProtectedListActivity _activity){
        activity = _activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.mWhiteAppList.clear();
        activity.mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.mListAdapter.notifyDataSetChanged();
        StatReporter.reportEvent(2006, 1, "",
                activity.mWhiteAppList.size() + "");
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Only this fetch runs in the background; the list itself is changed only in the UI-thread
        // callbacks.
        List<ProtectedApp> apps = activity.mProcessManager.getProtectedList();
        for (ProtectedApp app : apps) {
            GuardianLog.logDebug("AccProtectedListActivity", "doInBackground pkgName = " + app.pkgName
                    + ", type = " + app.type);
            publishProgress(app);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(ProtectedApp... values) {
        if (values != null) {
            GuardianLog.logDebug("AccProtectedListActivity", "onProgressUpdate pkgName = " + values[0].pkgName);
            // Inserting at index 0 reverses the source order: apps A, B, C appear as C, B, A.
            activity.mWhiteAppList.add(0, values[0]);
            activity.mListAdapter.notifyDataSetChanged();
            activity.checkShowEmpty();
        } else {
            GuardianLog.logError("AccProtectedListActivity", "Null values while progress update.");
        }
    }
}
