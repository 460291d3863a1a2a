package common;

import android.content.Context;

/** Stand-in for the ad service, which is not rebuilt here: it loads and shows no ads. */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance(Context context) {
        return instance;
    }

    public void refresh() {
    }
}
