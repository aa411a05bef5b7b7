package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Walks the app as a user does: from the launcher's Splash to the home screen and on. */
final class Screens {

    /** The home screen that Splash opens after its two seconds. */
    static MainActivity home() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash, MainActivity.class);
    }

    /** The home screen of a user who has accepted the privacy policy, so the policy doesn't show. */
    static MainActivity homeWithPolicyRead() {
        new Mypreference(RuntimeEnvironment.getApplication()).setPolicyRead(true);
        return home();
    }

    /** The screen behind a home button, for a user who has accepted the privacy policy. */
    static <T extends Activity> T open(int homeButton, Class<T> screen) {
        MainActivity home = homeWithPolicyRead();
        home.findViewById(homeButton).performClick();
        return next(home, screen);
    }

    /** The text that a screen's TextView shows. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Creates the activity that {@code from} started last, after checking it is {@code screen}. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
