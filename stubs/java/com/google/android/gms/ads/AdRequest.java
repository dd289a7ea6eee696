// Stand-in for the AdMob SDK's AdRequest: carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad to fill the space. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
