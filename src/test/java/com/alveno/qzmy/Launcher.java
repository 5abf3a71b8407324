/*
 * Runs the app under Robolectric against a local Backend. launch starts the Backend on the port
 * read from qzmy.port, with "0" when that property is unset, points qzmy.server at it, starts
 * InitActivity and prints the screen it ends on, stopping the Backend in a finally block. run
 * drives the main looper in short steps until the first screen starts another one, and print walks
 * the view tree writing out the visible texts.
 */
package com.alveno.qzmy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import qzmy.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of the start (see Start): not a test, surefire does not pick it up. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start(Integer.parseInt(System.getProperty("qzmy.port", "0")));
        // Set before InitActivity is built, so serverUrl rewrites the app's requests toward this
        // Backend from the first one on.
        System.setProperty("qzmy.server", backend.base());
        System.out.println("stand-in backend at " + backend.base());
        try {
            Activity screen = run(Robolectric.buildActivity(InitActivity.class).setup().get());
            System.out.println("screen reached: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    /** Lets the looper and the network run until the splash hands on, then starts the next screen. */
    static Activity run(Activity first) throws Exception {
        // At most 200 rounds of 100 ms of looper time plus a 20 ms real sleep, about 4 seconds of
        // wall time, which gives the HTTP worker threads a chance to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Only the first activity started is followed; it is built from its own intent, so
            // extras reach the new screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Twenty more rounds let the new screen's own start-up work and requests finish
                // before it is printed.
                for (int j = 0; j < 20; j++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                return a;
            }
        }
        // When nothing starts in time, the first screen is answered as it is.
        return first;
    }

    static void print(View v) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // Edit fields print in brackets, showing the hint when the field is empty.
            System.out.println("  [" + (e.getText().length() > 0 ? e.getText() : e.getHint()) + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
