package com.solmetro.dslrblurhdcam;

/**
 * App-wide settings. The ad keys come from the maker's server, which this build does not have, so
 * nothing in the app sets them and adKeys stays null: no ads are shown.
 */
public class PrefData {
    private static PrefData instance;

    public AdKeys adKeys;

    public static PrefData getInstance() {
        if (instance == null) {
            instance = new PrefData();
        }
        return instance;
    }

    public static class AdKeys {
        public String fbBannerKey;
        public String fbFullKey4;
    }
}
