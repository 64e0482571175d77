/*
 * Drives MainActivity under Robolectric by clicking its views and answering its dialogs, then
 * checks what the screen, toasts, alarms and started intents show. Dialog clicks go to the latest
 * AlertDialog. The main looper is idled after each click so posted work runs. Step changes come
 * from a background thread, so waitForStep polls until the progress bar hides.
 */
package unblock.forwhatsapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unblock.forwhatsapp.utills.Utills;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh activity per test; launch() also replaces it mid-test to start over with a new
     * instance.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(View view) {
        view.performClick();
        // Robolectric queues main-thread posts, so idling is needed before the click's effects can
        // be checked.
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private void answer(int button) {
        // Clicks a button on the most recently shown AlertDialog, so the dialog must already be
        // open.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    /** ShowProgress sleeps 5 to 14 s on a background thread before it shows the step. */
    private String waitForStep() throws InterruptedException {
        // The 20 s limit leaves room above the longest 14 s delay before the test fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (activity.progressBar.getVisibility() == View.VISIBLE) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(100);
            // Each poll idles the looper so the background thread's posts to the main thread can
            // apply and hide the bar.
            shadowOf(getMainLooper()).idle();
        }
        return activity.text_steps.getText().toString();
    }

    /** Next from step 2 reaches the empty step 3, which opens ConfirmDialog. */
    private void openInputStep() throws InterruptedException {
        // Setting the counter directly skips the earlier steps, which would otherwise take several
        // slow waits.
        activity.step_counter = 2;
        click(R.id.next);
        waitForStep();
    }

    private String appShare() {
        return ((TextView) activity.findViewById(R.id.app_share)).getText().toString();
    }

    @Test
    public void launchShowsTitleStartAndSavedShareCount() {
        assertEquals("Unblock", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, activity.start.getVisibility());
        // Starting a second instance checks that the share count shown comes from preferences,
        // still 0 here.
        launch();
        assertEquals("App Share 0 times", appShare());
    }

    @Test
    public void startShowsFirstStepOnlyWithNetwork() throws InterruptedException {
        click(R.id.start);
        assertEquals(View.VISIBLE, activity.steps_ly.getVisibility());
        assertEquals(activity.Step_Array[0], waitForStep());

        launch();
        // A null active network makes isConnectingToInternet return false, so Start only toasts
        // and stays visible.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.start);
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.start.getVisibility());
    }

    @Test
    public void nextAndPreviousWalkTheStepsThenBackToStart() throws InterruptedException {
        click(R.id.next);
        assertEquals(activity.Step_Array[1], waitForStep());
        click(R.id.prevs);
        assertEquals(activity.Step_Array[0], waitForStep());
        click(R.id.prevs);
        assertEquals(0, activity.step_counter);
        // Placing the counter on the last index makes the next click run past the end and return
        // to the start view.
        activity.step_counter = activity.Step_Array.length - 1;
        click(R.id.next);
        assertEquals(View.VISIBLE, activity.start.getVisibility());
        assertEquals(activity.getString(R.string.press_start_unblocking_to_continue), activity.text_follow.getText().toString());
    }

    @Test
    public void inputStepNoGoesBackYesSchedulesAlarmAndGoesOn() throws InterruptedException {
        openInputStep();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No goes back, so the step shown is index 2, the one before the input step.
        assertEquals(activity.Step_Array[2], waitForStep());

        openInputStep();
        long now = System.currentTimeMillis();
        answer(DialogInterface.BUTTON_POSITIVE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        long ahead = shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs() - now;
        // 84,600,000 ms is 23 h 30 min, and the bounds allow up to 60 s between reading now and
        // scheduling.
        assertTrue(ahead >= 84600000L && ahead < 84660000L);
        // Advances the main looper clock 5 s so delayed posts from Yes run before the next step is
        // awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.Step_Array[4], waitForStep());
    }

    @Test
    public void alarmOpensNotifyWhoseStartOpensMain() throws InterruptedException {
        openInputStep();
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Firing the scheduled alarm sends its PendingIntent, which records the NotifyActivity
        // start on the application.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent notify = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), notify.getComponent().getClassName());

        // Built from the alarm's own intent, so NotifyActivity starts the way the alarm would
        // start it.
        NotifyActivity notifyActivity = Robolectric.buildActivity(NotifyActivity.class, notify).setup().get();
        click(notifyActivity.findViewById(R.id.start));
        assertEquals(MainActivity.class.getName(), shadowOf(notifyActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notifyActivity.isFinishing());
    }

    @Test
    public void eachShareReturnCountsUpToTen() {
        click(R.id.share);
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Feeding back a result for the chooser intent runs the activity's result handling, which
        // raises the count to 1.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("App Share 1 times", appShare());

        // Presets the count to 10; after another return the stored value stays "10", so the count
        // stops there.
        new Utills().savePreferences("app", "10", activity);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("10", new Utills().loadSavedPreferences_string("app", activity));
    }

    @Test
    public void rateOpensStorePage() {
        click(R.id.rating);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package name is unblock.forwhatsapp, giving this link through storeLink.
        assertEquals("market://details?id=unblock.forwhatsapp", store.getDataString());
    }

    @Test
    public void aboutShowsDialog() {
        click(R.id.about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        // The first press only warns with a toast, and a second press right after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
