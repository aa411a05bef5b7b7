/*
 * Robolectric tests for the Radar and Track_ip screens, both opened from home over Radio's faked
 * Wi-Fi state, plus one Track_ip case where that state is missing. Radar must keep a rotation
 * running and place one label per listed network, with a dot that depends on the network's status
 * and at a distance set by its signal level. Track_ip must show the connected network's addresses
 * as dotted text.
 */
package com.zennebex.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class RadarTrackIpTest {

    @Test
    public void radarSweepsAndPlacesOneDottedLabelPerNetwork() throws Exception {
        Radio.connectedToHome();
        Radar radar = Screens.open(R.id.button_radar, Radar.class);
        ImageView sweep = radar.findViewById(R.id.imageview_rotate);
        Animation turn = sweep.getAnimation();
        assertTrue(turn instanceof RotateAnimation);
        // The sweep image must rotate with no end.
        assertEquals(Animation.INFINITE, turn.getRepeatCount());

        Map<String, Integer> dots = new HashMap<>();
        // The connected Home gets the red dot, the secured and unconfigured Guest gets blue, and
        // Office, Cafe and Hom get green.
        dots.put("Home", R.mipmap.radar_red_dot);
        dots.put("Cafe", R.mipmap.radar_green_dot);
        dots.put("Office", R.mipmap.radar_green_dot);
        dots.put("Guest", R.mipmap.radar_blue_dot);
        dots.put("Hom", R.mipmap.radar_green_dot);
        Map<String, Integer> levels = new HashMap<>();
        levels.put("Home", -45);
        levels.put("Cafe", -55);
        levels.put("Office", -70);
        levels.put("Guest", -95);
        levels.put("Hom", -60);
        RelativeLayout signals = radar.findViewById(R.id.relative_layout_for_signals);
        // Child 0 of the layout is not a label. After it come five labels, one for each listed
        // network.
        assertEquals(1 + dots.size(), signals.getChildCount());
        for (int i = 1; i < signals.getChildCount(); i++) {
            TextView label = (TextView) signals.getChildAt(i);
            String name = label.getText().toString();
            assertEquals(name, (int) dots.get(name), shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());
            int level = levels.get(name);
            // Each label must sit at one of eight offsets from the radar centre: four on the axes
            // at distance level, and four on the diagonals. For example, for Home, -45 / 2
            // truncates to -22, times 1.414 is -31.108, and the cast gives -31.
            int diagonal = (int) ((level / 2) * 1.414f);
            List<List<Integer>> places = Arrays.asList(
                    Arrays.asList(diagonal, diagonal), Arrays.asList(-diagonal, -diagonal),
                    Arrays.asList(diagonal, -diagonal), Arrays.asList(-diagonal, diagonal),
                    Arrays.asList(level, 0), Arrays.asList(0, level), Arrays.asList(-level, 0), Arrays.asList(0, -level));
            // The label position is cast to int and taken relative to the radar's centre fields.
            List<Integer> offset = Arrays.asList((int) label.getX() - radar.centre_x, (int) label.getY() - radar.centre_y);
            assertTrue(name + " at " + offset, places.contains(offset));
        }
    }

    @Test
    public void trackIpShowsTheConnectedNetworksAddresses() throws Exception {
        Radio.connectedToHome();
        Track_ip track = Screens.open(R.id.button_tackip, Track_ip.class);
        assertEquals("Home", Screens.text(track, R.id.track_textview_wifiname));
        assertEquals("192.168.1.203", Screens.text(track, R.id.track_textview_ip_address));
        assertEquals("[WPA2-PSK-CCMP][ESS]", Screens.text(track, R.id.track_textview_capabilities));
        assertEquals("02:00:00:12:34:56", Screens.text(track, R.id.track_textview_macaddress));
        // DHCP addresses stored by Radio.address come back in dotted form, with the first byte
        // shown first.
        assertEquals("192.168.1.1", Screens.text(track, R.id.track_textview_dns1));
        assertEquals("8.8.4.4", Screens.text(track, R.id.track_textview_dns2));
        assertEquals("192.168.1.254", Screens.text(track, R.id.track_textview_gatewayip));
    }

    @Test
    public void trackIpKeepsItsTextsWithNoConnectedNetwork() {
        // Only a scan result is set. There is no connected network and no DHCP info, so the screen
        // must keep its "Not connected" and "-" texts.
        shadowOf(Radio.wifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "aa:aa:aa:aa:aa:01", "[ESS]", -45, 2437)));
        Track_ip track = Screens.open(R.id.button_tackip, Track_ip.class);
        assertEquals("Not connected", Screens.text(track, R.id.track_textview_wifiname));
        assertEquals("-", Screens.text(track, R.id.track_textview_ip_address));
        assertEquals("-", Screens.text(track, R.id.track_textview_gatewayip));
    }
}
