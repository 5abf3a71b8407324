package com.alveno.qzmy;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start here: Robolectric is its host. Starts the stand-in backend, launches InitActivity
 * with qzmy.server pointing at it, lets the splash run out and prints the screen reached with its texts.
 * Run: mvn -q test-compile exec:java   (optional: -Dexec.args=PORT)
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("qzmy.port", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
