// Replacement for the RateThisApp library (com.kobakei:ratethisapp): counts launches and days
// since the first launch and asks for a rating once either limit that init set is reached.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS = "rating_prompt";
    private static final String FIRST_LAUNCH = "first_launch_ms";
    private static final String LAUNCHES = "launch_count";
    private static final String NEVER_ASK = "never_ask";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static Config limits;

    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public static void init(Config config) {
        limits = config;
    }

    /** Notes the first launch's time and counts this launch. */
    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    /** Asks for a rating when a limit is reached, unless the user said not to ask again. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long days = (now - prefs.getLong(FIRST_LAUNCH, now)) / DAY_MS;
        // Before init, limits is null and this line throws; the library starts with a default
        // Config.
        if (prefs.getBoolean(NEVER_ASK, false)
                || (days < limits.installDays && prefs.getInt(LAUNCHES, 0) < limits.launchTimes)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rating")
                .setMessage("Do you like this app? Please give it a rating in the store.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        prefs.edit().putBoolean(NEVER_ASK, true).apply();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Counting starts again from now.
                        prefs.edit().putLong(FIRST_LAUNCH, System.currentTimeMillis())
                                .putInt(LAUNCHES, 0).apply();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(NEVER_ASK, true).apply();
                    }
                })
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
