// Stand-in for the NGA ad SDK, which no registry serves: one shared SDK that answers without a
// network. A native request is filled only with an ad handed in through putNativeAd.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NGASDKFactory {
    private static final Map<String, NGANativeAdData> sNativeAds = new HashMap<>();

    private static final NGASDK sSDK = new NGASDK() {
        @Override
        public void init(Activity activity, Map<String, Object> params, final InitCallback callback) {
            final Object appId = params.get("appId");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (appId != null && !appId.toString().isEmpty()) {
                        callback.success();
                    } else {
                        callback.fail(new IllegalArgumentException("no appId"));
                    }
                }
            });
        }

        @Override
        public void loadAd(final NGAProperties<?> properties) {
            final NGAdListener listener = properties.getListener();
            listener.onRequestAd();
            final List<NGANativeAdData> ads = new ArrayList<>();
            if (properties instanceof NGANativeProperties) {
                NGANativeAdData ad = sNativeAds.get(properties.getPosId());
                if (ad == null) {
                    listener.onErrorAd(204, "no fill");
                    return;
                }
                ad.setListener(listener);
                ads.add(ad);
            }
            NGANativeController controller = new NGANativeController() {
                @Override
                public void showAd() {
                    listener.onShowAd();
                    if (properties instanceof NGAVideoProperties) {
                        ((NGAVideoListener) listener).onCompletedAd();
                    }
                    if (properties instanceof NGAInsertProperties || properties instanceof NGAVideoProperties) {
                        closeAd();
                    }
                }

                @Override
                public void closeAd() {
                    listener.onCloseAd();
                }

                @Override
                public List<NGANativeAdData> getAdList() {
                    return ads;
                }
            };
            listener.onReadyAd(controller);
            if (properties instanceof NGAWelcomeProperties) {
                listener.onShowAd();
                ((NGAWelcomeListener) listener).onTimeTickAd(0);
                listener.onCloseAd();
            }
        }
    };

    public static NGASDK getNGASDK() {
        return sSDK;
    }

    public static void putNativeAd(String posId, NGANativeAdData ad) {
        sNativeAds.put(posId, ad);
    }
}
