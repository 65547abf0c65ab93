package com.almenia.ty.satellite;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps one TLE file of the app's files folder up to date from the TLE server named by
 * R.string.tle_server.
 */
public class DownloadTLE {
    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private final Context context;
    private final String fileName;

    public DownloadTLE(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /** True when the file is missing or more than a day old. */
    public boolean checkTLEFile() {
        File file = new File(context.getFilesDir(), fileName);
        // A file whose timestamp lies in the future counts as fresh.
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > DAY_MILLIS;
    }

    /** Fetches the file into a temporary copy and then replaces the old one; a failure keeps the old one. */
    public boolean download() {
        File file = new File(context.getFilesDir(), fileName);
        // The fetch goes to a side file, so a broken transfer never overwrites the copy in use.
        File temp = new File(context.getFilesDir(), fileName + ".part");
        HttpURLConnection connection = null;
        try {
            // The server string is joined directly to fileName, so it must end with the path
            // separator.
            URL url = new URL(context.getString(R.string.tle_server) + fileName);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any answer other than 200 fails without touching either file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("DownloadTLE", url + " answered " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // False when the rename fails; the old file is then left as it was.
            return temp.renameTo(file);
        } catch (IOException e) {
            Log.w("DownloadTLE", "Could not download " + fileName, e);
            // Removes a partly written side file. Exceptions other than IOException are not caught
            // here.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
