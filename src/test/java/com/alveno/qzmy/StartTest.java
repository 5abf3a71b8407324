/*
 * Checks where InitActivity sends the user: to LoginActivity before TestSupport.login has run, to
 * HomeActivity after it, and to LoginActivity after TestSupport.offline. launch builds
 * InitActivity, advances the main looper one second at a time until it has started another
 * activity, and answers that activity's class name.
 */
package com.alveno.qzmy;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import qzmy.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startEndsOnLoginWithoutTokenAndOnHomeWithOne() {
        Backend b = TestSupport.backend();
        // This first launch has to come before login, since the second launch expects the state
        // that login leaves behind.
        assertEquals(LoginActivity.class.getName(), launch());
        TestSupport.login(b, RuntimeEnvironment.getApplication());
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void startPageOutOfReachStillEndsOnLogin() {
        TestSupport.backend();
        TestSupport.offline();
        assertEquals(LoginActivity.class.getName(), launch());
    }

    /** Launches InitActivity, lets the start page load and the splash run out; answers the screen it starts. */
    private String launch() {
        final ShadowActivity s = shadowOf(Robolectric.buildActivity(InitActivity.class).setup().get());
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // peekNextStartedActivity leaves the intent in place, so the wait can check repeatedly
            // without using it up.
            return s.peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent seen by the wait, and its component names the
        // screen that was started.
        return s.getNextStartedActivity().getComponent().getClassName();
    }
}
