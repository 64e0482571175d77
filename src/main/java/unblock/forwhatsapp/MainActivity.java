/*
 * Runs a screen that walks the user through a list of step texts from the fake_steps string array,
 * with interstitial and banner ads shown along the way. Start, Next and Prev each move
 * step_counter and launch a ShowProgress task, which greys out the buttons, sleeps for a random
 * few seconds on a worker thread, then shows the current step in a random color. An empty step
 * string opens a ConfirmDialog instead, whose answer moves the counter forward or back. A share
 * count kept in preferences under the key "app" is shown on screen and raised after activity
 * results, capped at 10.
 */
package unblock.forwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

import unblock.forwhatsapp.utills.ConfirmDialog;
import unblock.forwhatsapp.utills.ProgressDialogFake;
import unblock.forwhatsapp.utills.Utills;

/**
 * step_counter indexes Step_Array and is shared by the click handlers, the dialogs and
 * ShowProgress; random holds the delay in seconds for the next ShowProgress run.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    Button next, previous, start;
    TextView text_follow, text_steps;
    ProgressBar progressBar;
    ImageView rating, share, about;
    AdView mAdView;
    int step_counter = 0;
    private InterstitialAd mInterstitialAd;
    Typeface font;
    LinearLayout steps_ly;
    Utills utills;
    int random = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        // Step_Array is loaded before anything can start a ShowProgress task, since that task
        // indexes it.
        Step_Array = getResources().getStringArray(R.array.fake_steps);
        utills = new Utills();
        initViews();
        setTypeFace();
        // initAds must run before loadAdd because it creates mInterstitialAd, which loadAdd uses.
        initAds();
        loadAdd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String appshare = new Utills().loadSavedPreferences_string("app", this);
        // An empty stored count is replaced by "0" so that later Integer.parseInt calls in
        // onActivityResult succeed; any other value is shown as is.
        if (appshare != null && appshare.length() == 0) {
            new Utills().savePreferences("app", "0", this);
        } else {
            TextView textView = (TextView) findViewById(R.id.app_share);
            textView.setText("App Share " + appshare + " times");
        }
        // Failures while showing the ad are only logged so that starting the screen is never
        // interrupted.
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        try {
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first press only arms the flag and shows a toast; a second press within 2000 ms
        // reaches super.onBackPressed and leaves the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            utills.showToast(this, "Press again to exit");

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs on the main thread after 2000 ms, so a later single press needs another
                    // press to exit.
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise it starts a new load, so
     * the first call after startup usually just loads.
     */
    private void showInterstitial() throws Exception {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadAdd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Raises the stored share count by one for any request and result code. For example, a
        // stored "9" becomes 10 and is saved and shown, while a stored "10" gives 11, which fails
        // the <= 10 check and leaves the count at 10.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String appshare = new Utills().loadSavedPreferences_string("app", this);
            int appS = Integer.parseInt(appshare);
            appS++;
            if (appS <= 10) {
                new Utills().savePreferences("app", "" + appS, this);
                appshare = new Utills().loadSavedPreferences_string("app", this);
                if (appS > 0) {
                    TextView textView = (TextView) findViewById(R.id.app_share);
                    textView.setText("App Share " + appshare + " times");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Palette for the step text; onPostExecute picks one entry at random for each step shown.
     */
    int[] ColorCodeArray = {Color.parseColor("#9a3e08"), Color.parseColor("#871b72"), Color.parseColor("#e88000"), Color.parseColor("#0d62f0"),
            Color.parseColor("#852c98"), Color.parseColor("#d9533c"), Color.parseColor("#f40000"), Color.parseColor("#0075ea")};


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start: {
                try {
                    // Start resets step_counter to 0 through showStepsScreen and then runs
                    // ShowProgress to display the first step; Prev stays disabled and grey until
                    // that task finishes.
                    if (utills.isConnectingToInternet(this)) {
                        previous.setEnabled(false);
                        previous.setBackgroundColor(Color.parseColor("#828282"));
                        showStepsScreen();
                        new ShowProgress().execute();
                    } else {
                        utills.showToast(MainActivity.this, "Please Check your Internet Connection");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.share:
                utills.showshareDialog(MainActivity.this);
                break;
            case R.id.about:
                utills.showAboutDialog(MainActivity.this);
                break;
            case R.id.rating:
                utills.showRatingDialog(MainActivity.this);
                break;
            case R.id.prevs:
                try {
                    if (utills.isConnectingToInternet(this)) {
                        // Prev only moves back while step_counter is above 0, so it cannot go
                        // below the first step.
                        if (step_counter > 0) {
                            step_counter--;
                            new ShowProgress().execute();
                        }
                    } else {
                        utills.showToast(this, "Please Check your Internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.next:
                try {
                    if (utills.isConnectingToInternet(this)) {
                        step_counter = step_counter + 1;
                        if (step_counter < 0) {
                            step_counter = 0;
                        }
                        // Moving past the last index ends the walk: with six steps, step_counter
                        // going from 5 to 6 brings back the Start button instead of running
                        // ShowProgress.
                        if (step_counter > Step_Array.length - 1) {
                            showStartBlockingScreen();
                        } else {
                            new ShowProgress().execute();
                        }
                    } else {
                        utills.showToast(this, "Please Check your Internet Connection");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    String[] Step_Array;


    public void setTypeFace() {

        try {
            // This must run after initViews, because it uses the view fields set there; a missing
            // font asset is only logged and leaves the default typeface.
            font = Typeface.createFromAsset(getAssets(), "font2.ttf");
            text_follow.setTypeface(font);
            text_steps.setTypeface(font);
            next.setTypeface(font);
            start.setTypeface(font);
            TextView textView = (TextView) findViewById(R.id.app_share);
            textView.setTypeface(font);
            previous.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        text_follow = (TextView) findViewById(R.id.text_follow);
        text_steps = (TextView) findViewById(R.id.text_steps);
        next = (Button) findViewById(R.id.next);
        start = (Button) findViewById(R.id.start);
        previous = (Button) findViewById(R.id.prevs);
        rating = (ImageView) findViewById(R.id.rating);
        share = (ImageView) findViewById(R.id.share);
        about = (ImageView) findViewById(R.id.about);
        steps_ly = (LinearLayout) findViewById(R.id.step_ly);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        start.setOnClickListener(this);
        rating.setOnClickListener(this);
        share.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    public void initAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_intersail_ad_id));
        // Loading a new interstitial each time one is closed keeps one ready for the next
        // showInterstitial call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdd();
            }
        });
        mAdView.loadAd(adRequest);

    }

    public void showStartBlockingScreen() {
        start.setVisibility(View.VISIBLE);
        steps_ly.setVisibility(View.GONE);
        text_follow.setText(getString(R.string.press_start_unblocking_to_continue));
        text_steps.setText("");
    }

    /**
     * Resets the counter so every Start begins at the first step, and swaps the Start button for
     * the step controls.
     */
    public void showStepsScreen() {
        step_counter = 0;
        text_follow.setText("Steps:");
        text_steps.setText("");
        start.setVisibility(View.GONE);
        steps_ly.setVisibility(View.VISIBLE);
    }

    /**
     * With true, hides the step views and asks for confirmation; with false, shows them again.
     */
    public void showInputDialogView(boolean what) {
        if (what) {
            text_follow.setVisibility(View.GONE);
            text_steps.setVisibility(View.GONE);
            next.setVisibility(View.INVISIBLE);
            previous.setVisibility(View.INVISIBLE);
            ConfirmDialog d = new ConfirmDialog(MainActivity.this, new ConfirmDialog.DialogResponse() {
                @Override
                public void response(boolean isYesClicked, String data) {
                    // A yes while online schedules an alarm via Utills and opens
                    // ProgressDialogFake, whose yes advances to the next step; a no, or being
                    // offline, moves back one step and redisplays it.
                    if (isYesClicked) {
                        if (utills.isConnectingToInternet(MainActivity.this)) {
                            // 23.5 hours from now
                            new Utills().runAlarmManager(MainActivity.this, System.currentTimeMillis() + 84600000L);
                            ProgressDialogFake dDialog = new ProgressDialogFake(MainActivity.this, new ProgressDialogFake.DialogResponse() {
                                @Override
                                public void response(boolean isYesClicked) {
                                    if (isYesClicked) {
                                        step_counter++;
                                        new ShowProgress().execute();
                                    }
                                }
                            });
                            dDialog.show();
                        } else {
                            step_counter--;
                            new ShowProgress().execute();
                            new Utills().showToast(MainActivity.this, "Please Check Your Internet Connection");

                        }
                    } else {
                        step_counter--;
                        new ShowProgress().execute();
                    }
                    // Runs right after the chosen ShowProgress task starts, so the step views
                    // reappear while its progress bar is showing.
                    showInputDialogView(false);
                    try {
                        showInterstitial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            d.show();
        } else {
            text_follow.setVisibility(View.VISIBLE);
            text_steps.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            previous.setVisibility(View.VISIBLE);
        }
    }

    class ShowProgress extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // nextInt(10) + 5 gives a delay of 5 to 14 seconds.
            Random r = new Random();
            random = r.nextInt(10) + 5;
            // Both buttons stay disabled until onPostExecute, so clicks cannot start overlapping
            // tasks that change step_counter.
            next.setEnabled(false);
            next.setBackgroundColor(Color.parseColor("#828282"));
            previous.setEnabled(false);
            previous.setBackgroundColor(Color.parseColor("#828282"));
            text_steps.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The step at index 3 is shown with no delay.
                if (step_counter == 3) {
                    random = 0;
                }

                // This sleep runs on the AsyncTask worker thread, so the UI stays responsive while
                // the progress bar shows.
                Thread.sleep(random * 1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            text_steps.setVisibility(View.VISIBLE);
            previous.setEnabled(true);
            next.setEnabled(true);
            next.setBackgroundResource(R.drawable.button_selector);
            previous.setBackgroundResource(R.drawable.button_selector);
            try {
                showInterstitial();
                text_steps.setTextColor(ColorCodeArray[new Random().nextInt(ColorCodeArray.length)]);
                // An empty entry in Step_Array marks the step that opens the confirmation dialog
                // instead of showing text; an out-of-range counter throws here and is only logged.
                if (Step_Array[step_counter].length() == 0) {
                    showInputDialogView(true);
                } else {
                    text_steps.setText(Step_Array[step_counter]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
