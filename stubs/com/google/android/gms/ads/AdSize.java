// Stand-in for the ad service's banner size (stubs/, not the real SDK).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
