/*
 * Shows a simple screen whose only action leads to MainActivity, applying the shared font to its
 * text and button. Both the button handler and the Back key open MainActivity and close this
 * screen, so Back never leaves the app straight from here.
 */
package unblock.forwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class NotifyActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        setContentView(R.layout.activity_notify);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setTypeFace();
    }

    /**
     * The View parameter is not used, which lets onBackPressed call this with null; finish()
     * removes this screen so it is not returned to.
     */
    public  void gotoMainScreen(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void setTypeFace() {

        try {
            // A missing font asset is only logged, leaving the default typeface.
            Typeface  font = Typeface.createFromAsset(getAssets(), "font2.ttf");
            TextView      text_steps = (TextView) findViewById(R.id.text_steps);
            Button        start = (Button) findViewById(R.id.start);
            text_steps.setTypeface(font);
            start.setTypeface(font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        gotoMainScreen(null);
    }
}
