/*
 * Robolectric tests for CheckSpeed's Start button in three cases: a reachable download on Wi-Fi, a
 * download that cannot connect, and no Wi-Fi at all. Downloads are redirected through the JVM's
 * http proxy properties to a local DownloadServer or to a closed port. The @After method clears
 * those properties so no later test inherits the proxy.
 */
package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import example.download.DownloadServer;

import java.net.ServerSocket;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckSpeedTest {

    /** Sends the app's download URL to 127.0.0.1 at {@code port}. */
    private static void proxyTo(int port) {
        // http.proxyHost and http.proxyPort are the standard JVM-wide proxy settings for plain
        // http connections, so the screen's request reaches the local port instead of its real
        // host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void dropTheProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void startOnWifiDownloadsTheTestFileAndShowsTheSpeed() throws Exception {
        Radio.connectedToHome();
        // Keeps the default locale, which is restored in the finally block. Running under a
        // comma-decimal locale checks that the speed handling survives numbers written with a
        // comma.
        Locale locale = Locale.getDefault();
        // A locale that writes a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        // Try-with-resources closes the server even when an assertion fails.
        try (DownloadServer server = new DownloadServer()) {
            proxyTo(server.port());
            CheckSpeed screen = Screens.open(R.id.button_checkSpeed, CheckSpeed.class);
            Button start = screen.findViewById(R.id.btnStart);
            TextView speed = screen.findViewById(R.id.speed);
            TextView status = screen.findViewById(R.id.networktype);
            GaugeView gauge = screen.findViewById(R.id.gaugeview);

            start.performClick();
            assertFalse(start.isEnabled());
            assertEquals(screen.getString(R.string.network_detecting), status.getText().toString());
            // Polls up to 500 times at 20 ms. It records whether, at any poll, the speed text was
            // showing while the gauge had moved, so updates must appear during the download and
            // not only at the end.
            boolean movedWhileReading = false;
            for (int i = 0; i < 500 && !status.getText().toString().equals("Status: Detection Completed"); i++) {
                movedWhileReading |= speed.getText().toString().startsWith("Speed is: ") && gauge.targetValue > 0;
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(movedWhileReading);
            assertEquals("Status: Detection Completed", status.getText().toString());
            assertTrue(gauge.targetValue > 0);
            // The button stays disabled after completion, until the delayed reset runs.
            assertFalse(start.isEnabled());

            // Advances the main looper's clock by 2 s to run the delayed reset, which sets the
            // gauge back to 0 and enables the button again.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(0, gauge.targetValue, 0);
            assertTrue(start.isEnabled());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void startWithTheServerOutOfReachGivesTheButtonBack() throws Exception {
        Radio.connectedToHome();
        int closedPort;
        // Binding to port 0 picks a free port. Closing the socket right away leaves nothing
        // listening there, so the proxied connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        proxyTo(closedPort);
        CheckSpeed screen = Screens.open(R.id.button_checkSpeed, CheckSpeed.class);
        Button start = screen.findViewById(R.id.btnStart);
        start.performClick();
        // Waits up to 250 polls of 20 ms, about 5 s, for the failure to enable the button again.
        for (int i = 0; i < 250 && !start.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(start.isEnabled());
        assertEquals("Status: Detection Failed", Screens.text(screen, R.id.networktype));
    }

    @Test
    public void startOffWifiAsksToConnect() {
        // No Radio setup is done here, so there is no connected Wi-Fi. Start only shows a toast,
        // and the speed text stays empty.
        CheckSpeed screen = Screens.open(R.id.button_checkSpeed, CheckSpeed.class);
        Button start = screen.findViewById(R.id.btnStart);
        start.performClick();
        assertEquals("Connect to Wifi to detect the Speed", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
        assertEquals("", Screens.text(screen, R.id.speed));
    }
}
