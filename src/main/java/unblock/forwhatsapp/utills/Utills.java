/*
 * Collects stateless helpers that take a Context or Activity per call. They store strings in one
 * private preferences file, check connectivity and schedule a one-shot alarm that opens
 * NotifyActivity. They also show share, rate and about dialogs, and the share and rate dialogs
 * both point at this package's store page.
 */
package unblock.forwhatsapp.utills;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import unblock.forwhatsapp.NotifyActivity;
import unblock.forwhatsapp.R;

public class Utills {
    /**
     * Every save and load uses this one file name, so keys from both calls meet in the same store.
     */
    private static final String PREFERENCES = "unblock";

    public void savePreferences(String key, String value, Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns the empty string for a missing key, never null, so callers must treat "" as unset.
     */
    public String loadSavedPreferences_string(String key, Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, and the null check turns that
        // into false.
        return info != null && info.isConnected();
    }

    public void runAlarmManager(Context context, long triggerAtMillis) {
        // Request code 0 with the same target means each call matches the same PendingIntent, so
        // setting it again replaces the earlier alarm rather than adding one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, NotifyActivity.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads triggerAtMillis as wall-clock time, as from System.currentTimeMillis(),
        // and wakes the device to fire.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
    }

    public void showshareDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage("Share this app with your friends")
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared text is the market: link built by storeLink.
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink(activity));
                        // Started for a result with request code 1, so the activity's result
                        // callback runs when the chooser returns.
                        activity.startActivityForResult(Intent.createChooser(send, "Share via"), 1);
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    public void showRatingDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage("Please rate this app")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
                    }
                }).setNegativeButton("Later", null).show();
    }

    public void showAboutDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage("Walks you through the steps to ask for your number to be unblocked.")
                .setPositiveButton("OK", null).show();
    }

    private String storeLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
