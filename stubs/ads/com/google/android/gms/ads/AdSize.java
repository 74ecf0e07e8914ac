/*
 * Stand-in for the ad SDK (not served by any registry): only the members the app calls, under the
 * names it calls them. It never has an ad: a load ends in the listener's failure call.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** The banner size. */
    public static final AdSize BANNER = new AdSize();
}
