/*
 * Holds one scanned network's name, BSSID, capability string, status text, signal level and
 * channel as plain fields that are filled through the setters and read back through the getters,
 * with no checks or conversions in between.
 */
package com.zennebex.wifimanager;

/**
 * One network as Available_networks, Adapter_info and Radar show it.
 */
public class App_pojo_available {

    /**
     * The fields are package-private, so classes in this package can also read and write them
     * directly, bypassing the accessors.
     */
    String wifiname, bssid, security, connectedName;
    /**
     * Level and channel are stored exactly as given, with no range check.
     */
    int level, channel;

    public String getWifiname() {
        return wifiname;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * "connected" or "not" followed by the network's name, set by Available_networks.
     */
    public String getConnectedName() {
        return connectedName;
    }

    public void setConnectedName(String connectedName) {
        this.connectedName = connectedName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
