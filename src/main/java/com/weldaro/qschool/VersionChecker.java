/*
 * Runs the version check off the main thread. doInBackground posts the member id as JSON, reads
 * the whole reply, and returns its msg only when the code is "200". onPostExecute runs on the main
 * thread, compares that value with Config.versionname, and shows the update dialog when they
 * differ. Every failure, from network to parsing, ends as null and is ignored.
 */
package com.weldaro.qschool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the API for the newest version name. When it differs from the installed one, a dialog
 * offers the update in the store. A failure shows nothing.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {

    private final Context context;

    public VersionChecker(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            JSONObject apiParams = new JSONObject();
            apiParams.put("memid", Config.memid);
            // 30-second limits on connecting and on each read stop a stalled server from holding
            // the task indefinitely.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/appdata/api.php?version").openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Setting doOutput makes the connection send a body, and HttpURLConnection then uses
            // POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(apiParams.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; the loop stops there, and also on a
                // zero-byte read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The whole reply is buffered first and decoded as UTF-8 in one piece, so no
            // multi-byte character is split across buffers.
            JSONObject response = new JSONObject(body.toString("UTF-8"));
            return response.optString("code").equals("200") ? response.getString("msg") : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String newest) {
        // Null means the check failed and an equal name means up to date; any other difference, an
        // older name included, shows the dialog.
        if (newest == null || newest.equals(Config.versionname)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("Version " + newest + " of " + context.getString(R.string.app_name) + " is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme opens a store app; when none can handle it, the catch
                        // opens the same listing on the store's web page.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
