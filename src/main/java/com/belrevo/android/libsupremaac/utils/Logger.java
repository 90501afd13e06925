/*
 * Appends timestamped, comma-separated lines to a daily CSV file, but only when
 * ApiEnvironment.isDev is set. logInfo and logDebug build "epoch seconds,tag,message" and hand it
 * to writeLogFile with suffix "_log". writeLogFile prefixes a java.sql.Timestamp and appends the
 * line under the external storage root. writeAppLog does its own writing into the app's external
 * files directory and adds a date and the app version code. Every write failure is swallowed, so
 * logging never throws into callers.
 */
package com.belrevo.android.libsupremaac.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import mitavik.ApiEnvironment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Logger {

    public static void logVerbose(String TAG, String message) {
        if (ApiEnvironment.isDev) {
        }
    }

    public static void logError(String TAG, String message) {}

    public static void logInfo(String TAG, String message) {
        if (ApiEnvironment.isDev) {
            // Current time in whole seconds, truncated to int before being turned into text.
            String epoch = ""+(int)(System.currentTimeMillis() / 1000);
            writeLogFile("_log", epoch+","+TAG+","+message);
        }
    }
    @SuppressLint("DefaultLocale")
    public static void logDebug(String tag, String message) {
        if (ApiEnvironment.isDev) {
            String epoch = ""+(int)(System.currentTimeMillis() / 1000);
            writeLogFile("_log", epoch+","+tag+","+message);
        }
    }

    @SuppressLint("DefaultLocale")
    public static void writeLogFile(String suffix, String message) {
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String timestamp = sdf.format(new Date());

            // writeLogFile itself does not test isDev, so each caller must gate it.
            File root = Environment.getExternalStorageDirectory();
            File targetDir = new File(root + "/MitavikLog/");
            // mkdirs returns false both when the directory already exists and when it cannot be
            // made, so its result is not used; a failed creation surfaces as an exception from
            // FileWriter instead.
            if (targetDir.mkdirs()) {
            }

            // The name is the yyyyMMdd date plus the suffix, so all lines from one day with the
            // same suffix share one file.
            String hourStamp = timestamp + suffix + ".csv";
            File image = new File(targetDir, hourStamp);
            // The true flag opens in append mode, so earlier lines of the day are kept.
            FileWriter fileWritter = new FileWriter(image.getAbsolutePath(), true);
            BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
            bufferWritter.append(new Timestamp(System.currentTimeMillis())+", "+message);
            bufferWritter.newLine();

            // Closing flushes the BufferedWriter; without it the appended line could stay in the
            // buffer and never reach the file.
            bufferWritter.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static void writeAppLog(Context context, String TAG, String message) {
        if (ApiEnvironment.isDev) {
            try {
                // "kk" gives the hour as 1 to 24, not 0 to 23.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd kk : mm");
                String date = sdft.format(new Date());
                // getPackageInfo can throw NameNotFoundException; the catch below then drops the
                // whole entry.
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
                message = date+","+version+","+TAG+","+message;

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String timestamp = sdf.format(new Date());

                File targetDir = context.getExternalFilesDir(null);
                String targetPath = targetDir.getPath();
                File target = new File(targetDir + "/MitavikLog/");
                if (!target.mkdirs()) {
                }

                // Produces the same "<date>_log.csv" name as writeLogFile with suffix "_log", but
                // in a different directory.
                String hourStamp = String.format("%s_log.csv",timestamp);
                File image = new File(target, hourStamp);
                FileWriter fileWritter = new FileWriter(image.getAbsolutePath(), true);
                BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
                bufferWritter.append(new Timestamp(System.currentTimeMillis())+", "+message);
                bufferWritter.newLine();

                bufferWritter.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
