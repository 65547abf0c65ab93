package com.almenia.ty.satellite.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.almenia.ty.satellite.DownloadTLE;

/**
 * Downloads a TLE file (the one execute is given) when it is missing or old. Screens override
 * onPostExecute; this one only marks the download finished.
 */
public class AsyncDownload extends AsyncTask<String, Void, Void> {
    private final Context context;
    private final View view;
    /**
     * Volatile so a read from another thread sees the flag once the UI thread sets it.
     */
    private volatile boolean finishedDownloading = false;

    public AsyncDownload(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /** Checks and downloads fileName; when that fails and view is given, the user is told on it. */
    static void update(Context context, final View view, String fileName) {
        DownloadTLE down = new DownloadTLE(context, fileName);
        // A fresh file skips the download entirely. The toast appears only when a stale or missing
        // file could not be fetched and a view was given.
        if (down.checkTLEFile() && !down.download() && view != null) {
            // This runs off the UI thread, so the toast is posted to the view's thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(view.getContext(), "Could not download satellite data", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected Void doInBackground(String... fileNames) {
        // execute needs at least one file name, and only the first is used.
        update(context, view, fileNames[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread whether or not the download succeeded.
        setFinishedDownloading(true);
    }

    public boolean isFinishedDownloading() {
        return finishedDownloading;
    }

    public void setFinishedDownloading(boolean finished) {
        finishedDownloading = finished;
    }
}
