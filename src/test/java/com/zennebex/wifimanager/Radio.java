/*
 * Fakes a device's Wi-Fi state through Robolectric shadows on the application's WifiManager and
 * ConnectivityManager, for the screen tests to read. connectedToHome does the full setup: Wi-Fi
 * on, a fixed list of scan results, two saved configurations, connection details for "Home", DHCP
 * addresses, and an active connected Wi-Fi network. Tests call it before opening a screen.
 */
package com.zennebex.wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The Wi-Fi state as a device reports it: Wi-Fi on and connected to "Home" (known), "Office" known,
 * "Cafe" and "Hom" open, "Guest" secured and unknown, and a hidden and a level-0 result that the
 * screens leave out.
 */
final class Radio {

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    static WifiConfiguration configured(String ssid) {
        WifiConfiguration configuration = new WifiConfiguration();
        // The SSID is wrapped in double quotes, the form WifiConfiguration uses for a plain-text
        // name. The tests' configuration lookups use the same quoted form.
        configuration.SSID = "\"" + ssid + "\"";
        return configuration;
    }

    /** An IPv4 address as Android's int fields hold it: the first byte lowest. */
    static int address(int a, int b, int c, int d) {
        // For example, address(192,168,1,1) = 192 + 168·256 + 1·65536 + 1·16777216 = 16885952.
        // When d is 128 or more, the shift sets the sign bit and the int is negative, but its
        // bytes are still correct.
        return a | b << 8 | c << 16 | d << 24;
    }

    /** Sets the state up and returns the network id of the connected "Home". */
    static int connectedToHome() throws Exception {
        WifiManager wifi = wifi();
        wifi.setWifiEnabled(true);
        // Radio lists seven results. The screens drop the empty SSID and "Zero" at level 0.
        // Frequency 2437 is channel 6 and 5180 is channel 36. Cafe's capabilities contain no WPA,
        // and Hom has only [ESS].
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:aa:aa:aa:aa:01", "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                ShadowScanResult.newInstance("", "aa:aa:aa:aa:aa:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Office", "aa:aa:aa:aa:aa:03", "[WPA2-PSK-CCMP][ESS]", -70, 5180),
                ShadowScanResult.newInstance("Zero", "aa:aa:aa:aa:aa:04", "[WPA2-PSK-CCMP][ESS]", 0, 2412),
                ShadowScanResult.newInstance("Cafe", "aa:aa:aa:aa:aa:05", "[WPS] [ESS]", -55, 2462),
                ShadowScanResult.newInstance("Guest", "aa:aa:aa:aa:aa:06", "[WPA2-PSK-CCMP][ESS]", -95, 2412),
                ShadowScanResult.newInstance("Hom", "aa:aa:aa:aa:aa:07", "[ESS]", -60, 2412))));
        // Home's id links the connection info to a saved configuration and is returned to callers.
        // Office is saved but never connected, which makes it "known".
        int home = wifi.addNetwork(configured("Home"));
        wifi.addNetwork(configured("Office"));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:aa:aa:aa:aa:01");
        shadowOf(info).setNetworkId(home);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setMacAddress("02:00:00:12:34:56");
        // Bytes above 127 need a cast to fit Java's signed byte.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, (byte) 203}));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = address(192, 168, 1, 1);
        dhcp.dns2 = address(8, 8, 4, 4);
        dhcp.gateway = address(192, 168, 1, 254);
        shadowOf(wifi).setDhcpInfo(dhcp);

        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The network's extra info carries the quoted name of the connected network.
        shadowOf(connected).setExtraInfo("\"Home\"");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        // This is both the Wi-Fi entry and the active network, so ConnectionCheck finds a
        // connected network.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        return home;
    }
}
