/*
 * Starts MainActivity under Robolectric and prints each visible view in its content tree, one line
 * per view. The kind of view decides what is printed: a toolbar's title, a text view's text, an
 * image view's resource name, or a marker for a view that holds no children. Containers print
 * nothing themselves and hand each child back to the same method.
 */
package unblock.forwhatsapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what MainActivity's screen shows (README: how to start it). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setup() runs the lifecycle through resume, so the tree printed is the one a user would
        // first see.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.findViewById(android.R.id.content));
    }

    private void print(View view) {
        // A hidden view ends its branch, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String kind = view.getClass().getSimpleName();
        if (view instanceof Toolbar) {
            System.out.println(kind + ": " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView) {
            System.out.println(kind + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            // Image views have no text, so the resource entry name of their id stands for them.
            System.out.println(kind + ": " + view.getResources().getResourceEntryName(view.getId()));
        } else if (!(view instanceof ViewGroup)) {
            // Reached only by views that are none of the kinds above and hold no children.
            System.out.println(kind + " (stand-in, no ad)");
        } else {
            // Walks the children in order, so the output follows the order in which they appear in
            // the layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
