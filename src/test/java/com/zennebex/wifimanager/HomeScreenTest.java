/*
 * Robolectric tests for MainActivity, the home screen: the Wi-Fi switch, the menu buttons and Back
 * from each screen, the store links, the location permission request, double Back to exit, and the
 * privacy policy dialog with its accept, decline and link. There is no shared setup. Each test
 * creates its own state and opens home through Screens, either as a first launch with the policy
 * dialog or with the policy already read.
 */
package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final WifiManager wifi = Radio.wifi();

    @Test
    public void wifiSwitchFollowsTheRadioAndTurnsItOnAndOff() {
        wifi.setWifiEnabled(true);
        ToggleButton toggle = Screens.homeWithPolicyRead().findViewById(R.id.togglebutton_activator);
        assertTrue(toggle.isChecked());
        // The switch text is green (#5AF52B) while Wi-Fi is on and black while it is off.
        assertEquals(Color.parseColor("#5AF52B"), toggle.getCurrentTextColor());

        toggle.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(Color.BLACK, toggle.getCurrentTextColor());

        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(Color.parseColor("#5AF52B"), toggle.getCurrentTextColor());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackReturnsHome() {
        // The two arrays are parallel: buttons[i] must open screens[i].
        int[] buttons = {R.id.button_wifi, R.id.button_checkSpeed, R.id.button_radar, R.id.button_about,
                R.id.button_tackip, R.id.button_scheduler};
        Class<?>[] screens = {Available_networks.class, CheckSpeed.class, Radar.class, About.class,
                Track_ip.class, Add_Scheduler.class};
        // Empty scan results mean screens that read networks start with none.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        for (int i = 0; i < buttons.length; i++) {
            // A new home is opened each time, because opening a screen finishes home. Back on each
            // screen must start MainActivity again and finish that screen.
            MainActivity home = Screens.homeWithPolicyRead();
            home.findViewById(buttons[i]).performClick();
            Activity screen = Screens.next(home, screens[i].asSubclass(Activity.class));
            assertTrue(home.isFinishing());
            screen.onBackPressed();
            Screens.next(screen, MainActivity.class);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void moreAppsAndRateUsOpenStorePages() {
        MainActivity home = Screens.homeWithPolicyRead();
        home.findViewById(R.id.button_moreapps).performClick();
        // getNextStartedActivity returns the recorded intents in the order they were started.
        Intent moreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", moreApps.getDataString());

        home.findViewById(R.id.button_rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zennebex.wifimanager", rate.getDataString());
        // Opening the store pages leaves home running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void coarseLocationIsAskedForOnlyWhenNotGranted() {
        // The first home asks for coarse location. Once it is granted, a second home asks for
        // nothing, so no request is recorded.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(Screens.homeWithPolicyRead()).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNull(shadowOf(Screens.homeWithPolicyRead()).getLastRequestedPermission());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        MainActivity home = Screens.homeWithPolicyRead();
        // The first Back only shows the toast.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After 2 s have passed, the next Back counts as a first press again, so only a second
        // press within the window finishes home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void policyShowsUntilAcceptedWithDontShowAgainTicked() {
        // Accepting without the box ticked closes the dialog, but the next launch shows it again.
        Screens.home();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.acceptPolicy).performClick();
        assertFalse(policy.isShowing());

        Screens.home();
        policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        ((CheckBox) policy.findViewById(R.id.dontshowagainpolicy)).setChecked(true);
        policy.findViewById(R.id.acceptPolicy).performClick();
        // Accepting with the box ticked stores the read flag.
        assertTrue(new Mypreference(RuntimeEnvironment.getApplication()).isPolicyRead());

        Screens.home();
        // The third launch opens no new dialog, so the newest dialog is still the old one.
        assertEquals(policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyDeclineFinishesAndItsLinkOpensThePolicy() {
        MainActivity home = Screens.home();
        // Declining the policy finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.declinePolicy).performClick();
        assertTrue(home.isFinishing());

        home = Screens.home();
        TextView words = ShadowDialog.getLatestDialog().findViewById(R.id.policy_tv);
        Spanned text = (Spanned) words.getText();
        // The policy text carries one clickable span over "Privacy policy". Clicking it opens
        // PrivacyPolicyActivity and finishes home.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(words);
        PrivacyPolicyActivity policy = Screens.next(home, PrivacyPolicyActivity.class);
        assertTrue(home.isFinishing());
        // The first child of the layout's root must show the privacy_policy string.
        ViewGroup page = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) page.getChildAt(0)).getText().toString());

        // Back from the policy page starts MainActivity again.
        policy.onBackPressed();
        Screens.next(policy, MainActivity.class);
    }
}
