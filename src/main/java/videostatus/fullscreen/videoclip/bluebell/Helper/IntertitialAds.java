package videostatus.fullscreen.videoclip.bluebell.Helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import videostatus.fullscreen.videoclip.bluebell.ads.BlueBall_Const;

/**
 * Loads an AdMob interstitial and shows it as soon as it is loaded. The caller does not wait.
 */
public class IntertitialAds {

    public void loadAndShow(Context ctx) {
        if (BlueBall_Const.is_Ads_Active) {
            final InterstitialAd interstitialAd = new InterstitialAd(ctx);
            interstitialAd.setAdUnitId(BlueBall_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
