/*
 * Robolectric tests for the Available_networks screen, driven by the Wi-Fi state that Radio fakes:
 * the rows and status texts it lists, the periodic refresh, the Wi-Fi toggle, and the info and
 * connect dialogs a row tap opens. Before each test, the state is set up and the screen is opened
 * from the home button. The helpers rebuild each row's view from the list adapter and find rows by
 * their exact network name. Tests that depend on the screen's timed refresh let real time pass
 * with sleeps, then idle the main looper so posted work runs.
 */
package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AvailableNetworksTest {

    /**
     * The application's WifiManager is the same one Radio configures, so shadowOf(wifi) changes
     * what the screen reads.
     */
    private final WifiManager wifi = Radio.wifi();
    private int home;
    private Available_networks screen;
    private ListView list;

    @Before
    public void openFromHome() throws Exception {
        // The connected network's id is kept for the forget check, which must find no
        // configuration with that id afterwards.
        home = Radio.connectedToHome();
        screen = Screens.open(R.id.button_wifi, Available_networks.class);
        list = screen.findViewById(R.id.listview_available);
    }

    /** Waits for the screen's 3 s refresh to show {@code rows} rows. */
    private void refreshTo(int rows) throws InterruptedException {
        // Polls up to 80 times at 50 ms, about 4 s, which covers one 3 s refresh. The loop stops
        // as soon as the count matches. If it never matches, the loop just ends and the caller's
        // assertions fail.
        for (int i = 0; i < 80 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int position(String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The name must match exactly, so "Hom" and "Home" are separate rows.
            if (name.equals(text(adapter.getView(i, null, list), R.id.textview_wifiname))) {
                return i;
            }
        }
        // A missing row fails the test here instead of returning an index.
        throw new AssertionError("no row " + name);
    }

    private View row(String name) {
        return list.getAdapter().getView(position(name), null, list);
    }

    private Dialog tap(String name) {
        // Clicks the row with no view and id 0, then takes the newest dialog, which assumes the
        // click opened one.
        list.performItemClick(null, position(name), 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int image(View parent, int id) {
        // Reads back the resource id the drawable was made from, so it can be compared with
        // R.mipmap constants.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsVisibleNetworksWithTheirStatus() {
        // There are five rows: Radio's seven results minus the one with an empty SSID and the one
        // with level 0.
        assertEquals(5, list.getAdapter().getCount());
        View homeRow = row("Home");
        assertEquals("[WPA2-PSK-CCMP][ESS]", text(homeRow, R.id.textview_security));
        assertEquals("6", text(homeRow, R.id.textview_wifi_channel));
        assertEquals("Connected", text(homeRow, R.id.textview_connectedstatus));
        // From Radio's levels, the expected icons are: -45 gives signal_level_4, -55 gives 3, -70
        // gives 2 and -95 gives 1.
        assertEquals(R.mipmap.signal_level_4, image(homeRow, R.id.imageview_level));
        assertEquals(R.mipmap.img_connected, image(homeRow, R.id.imageview_status));

        View office = row("Office");
        assertEquals("36", text(office, R.id.textview_wifi_channel));
        // Office has a saved configuration but is not the connected network, so it shows "known".
        // Cafe's capabilities contain no WPA, so it shows "unsecure". Guest is secured and has no
        // configuration, so it shows "secure".
        assertEquals("known", text(office, R.id.textview_connectedstatus));
        assertEquals(R.mipmap.signal_level_2, image(office, R.id.imageview_level));
        assertEquals("unsecure", text(row("Cafe"), R.id.textview_connectedstatus));
        assertEquals(R.mipmap.signal_level_3, image(row("Cafe"), R.id.imageview_level));
        assertEquals("secure", text(row("Guest"), R.id.textview_connectedstatus));
        assertEquals(R.mipmap.signal_level_1, image(row("Guest"), R.id.imageview_level));
    }

    @Test
    public void aNameWithinTheConnectedNetworksNameIsNotConnected() {
        // "Hom" is a prefix of the connected "Home". It must still show as open, and its dialog
        // must ask for a password like any unconfigured network.
        assertEquals("unsecure", text(row("Hom"), R.id.textview_connectedstatus));
        assertEquals(View.VISIBLE, tap("Hom").findViewById(R.id.linear_password).getVisibility());
    }

    @Test
    public void refreshRebuildsTheListEveryThreeSeconds() throws Exception {
        // Builds a new list from the current results plus an open "Library" network, then installs
        // it, so only the refresh can bring the sixth row onto the screen.
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults());
        results.add(ShadowScanResult.newInstance("Library", "aa:aa:aa:aa:aa:08", "[ESS]", -60, 2412));
        shadowOf(wifi).setScanResults(results);
        refreshTo(6);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("unsecure", text(row("Library"), R.id.textview_connectedstatus));
    }

    @Test
    public void toggleTurnsWifiOffAndOnAgain() throws Exception {
        View toggle = screen.findViewById(R.id.togglebutton_activator_available);
        // Turning Wi-Fi off also empties the list right away.
        toggle.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, list.getAdapter().getCount());

        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Searching for networks...", shadowOf(searching).getMessage());
        // Waits up to 500 polls of 10 ms for the search dialog to close, after which all five
        // networks are listed again.
        for (int i = 0; i < 500 && searching.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(searching.isShowing());
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void refreshStopsWhenTheScreenIsLeft() throws Exception {
        screen.onBackPressed();
        // Destroys the screen after Back. The scan results are then emptied, and the wait of 3.5 s
        // is longer than one refresh, so a refresh still running would have dropped the list to 0
        // rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void infoDialogShowsTheConnectedNetworkAndForgetsIt() {
        // Three taps within the first two seconds, before the screen's full-page ad is made.
        Dialog info = tap("Home");
        // The dialog's decor view is the root that holds the detail views. The values come from
        // Radio: link speed 72, BSSID ...:01, and address 192.168.1.203.
        View details = info.getWindow().getDecorView();
        assertEquals("Network: Home", text(details, R.id.dialog_wifiname));
        assertEquals("Channel: 6", text(details, R.id.dialog_textview_channel));
        assertEquals("72 Mbps", text(details, R.id.dialog_textview_speed));
        assertEquals("aa:aa:aa:aa:aa:01", text(details, R.id.dialog_textview_bss));
        assertEquals("192.168.1.203", text(details, R.id.dialog_textview_ipaddress));
        assertEquals("[WPA2-PSK-CCMP][ESS]", text(details, R.id.dialog_textview_security));

        details.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(info.isShowing());

        info = tap("Home");
        // The connection button also closes the dialog.
        info.findViewById(R.id.dialog_button_connection).performClick();
        assertFalse(info.isShowing());

        info = tap("Home");
        info.findViewById(R.id.dialog_button_forget).performClick();
        assertFalse(info.isShowing());
        // Forgetting must remove the configuration whose id is the connected network's id.
        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            assertFalse(configuration.networkId == home);
        }
    }

    @Test
    public void connectDialogAsksForAPasswordOnlyForUnknownNetworks() {
        Dialog known = tap("Office");
        // The password row is hidden for Office because it is already configured.
        assertEquals(View.GONE, known.findViewById(R.id.linear_password).getVisibility());
        known.findViewById(R.id.connectdialog_button_cancel).performClick();
        assertFalse(known.isShowing());

        Dialog guest = tap("Guest");
        assertEquals(View.VISIBLE, guest.findViewById(R.id.linear_password).getVisibility());
        ((EditText) guest.findViewById(R.id.connectdialog_edittext_password)).setText("secret123");
        guest.findViewById(R.id.connectdialog_button_connection).performClick();
        assertFalse(guest.isShowing());
        WifiConfiguration added = configured("\"Guest\"");
        // The key is stored wrapped in double quotes, WPA-PSK key management is set, and the new
        // network is enabled.
        assertEquals("\"secret123\"", added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(shadowOf(wifi).isNetworkEnabled(added.networkId));
        assertEquals("Connecting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectUsesTheNetworkTheDialogWasOpenedFor() throws Exception {
        Dialog guest = tap("Guest");
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults());
        // While Guest's dialog is open, Office is removed and the list is rebuilt with 4 rows, so
        // row positions can shift. The connect must still configure Guest.
        results.removeIf(result -> result.SSID.equals("Office"));
        shadowOf(wifi).setScanResults(results);
        refreshTo(4);
        ((EditText) guest.findViewById(R.id.connectdialog_edittext_password)).setText("secret123");
        guest.findViewById(R.id.connectdialog_button_connection).performClick();
        assertEquals("\"secret123\"", configured("\"Guest\"").preSharedKey);
    }

    @Test
    public void connectAddsAnOpenNetworkWithNoKey() {
        // Neither open network gets a password, so each must be added with only the NONE key
        // management.
        for (String open : new String[] {"Cafe", "Hom"}) {
            Dialog dialog = tap(open);
            dialog.findViewById(R.id.connectdialog_button_connection).performClick();
            WifiConfiguration added = configured("\"" + open + "\"");
            assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
            assertFalse(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
            assertTrue(shadowOf(wifi).isNetworkEnabled(added.networkId));
            assertEquals("Connecting", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The one configuration of {@code ssid}. */
    private WifiConfiguration configured(String ssid) {
        WifiConfiguration found = null;
        for (WifiConfiguration configuration : wifi.getConfiguredNetworks()) {
            if (ssid.equals(configuration.SSID)) {
                assertEquals("configured twice: " + ssid, null, found);
                found = configuration;
            }
        }
        if (found == null) {
            throw new AssertionError("not configured: " + ssid);
        }
        return found;
    }
}
