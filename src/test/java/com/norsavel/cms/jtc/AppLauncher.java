package com.norsavel.cms.jtc;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

/**
 * Starts the app as a user does, under Robolectric, against a running server stand-in, and saves a
 * PNG of each screen it reaches (see LaunchScreens). Not a test: the README's launch command runs it.
 *
 * Arguments: the stand-in's address (e.g. http://127.0.0.1:8080), the phone number and the
 * password to log in with, and optionally the folder for the PNGs (default target/screens).
 */
public class AppLauncher {

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: AppLauncher <server address> <phone> <password> [png folder]");
            System.exit(2);
        }
        File out = new File(args.length > 3 ? args[3] : "target/screens");
        // NetApi reads the address once, when it loads in Robolectric's sandbox
        System.setProperty("cms.server", args[0].replaceAll("/+$", ""));
        System.setProperty("launch.phone", args[1]);
        System.setProperty("launch.password", args[2]);
        System.setProperty("launch.out", out.getAbsolutePath());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(LaunchScreens.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getMessage());
            if (!(failure.getException() instanceof AssertionError)) {
                failure.getException().printStackTrace();
            }
        }
        System.out.println("Screens saved in " + out.getAbsolutePath());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
