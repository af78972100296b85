/*
 * Connects the NGA ad SDK to the BaseChannel framework for five ad kinds: interstitial (AD),
 * rewarded video, banner, native and open-screen. The private constructor starts SDK
 * initialization, and each doInit*Logic method defers one load per configured unit id through
 * waitForInitializeResult. Each load's listener translates SDK callbacks into the base class's
 * onAdLoaded, onAdDisplay, onAdClose, onAdCompletion and onAdPlayError reports. On ready, the
 * listener caches the SDK controller with setAdView under the ad type and unit id, and the show
 * methods read it back with getAdView. Banner and native ads also cache their host views under
 * prefixed or fixed string keys so close callbacks can detach them.
 */
package com.daldelia.sdk.ch.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.androidquery.AQuery;
import com.daldelia.sdk.base.BannerManager;
import com.daldelia.sdk.base.BaseChannel;
import com.daldelia.sdk.base.ChannelType;
import com.daldelia.sdk.base.PushItem;
import com.daldelia.sdk.base.PushType;
import com.daldelia.sdk.base.Tools;
import com.daldelia.sdk.base._Callback;
import com.daldelia.sdk.base.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single instance reached through getInstance. Ad state is held by the base class's view cache
 * rather than by fields here, except for mBannerView.
 */
public class UCModule extends BaseChannel {

    /**
     * Init is asynchronous: success is reported through onInitizeSuccess, and failure only logs.
     */
    private UCModule() {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getAppId());
        ngasdk.init(getActivity(), params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                onInitizeSuccess();
            }

            @Override
            public void fail(Throwable throwable) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null; the failure is logged under PushType.Null because it belongs to no
                // single ad type.
                printLog(PushType.Null, "" + throwable.getMessage());
            }
        });
    }

    @Override
    public ChannelType getChannel() {
        return ChannelType.uc;
    }

    @Override
    public boolean isReady(PushItem data) {
        // Open-screen ads are requested at play time in doPlayOpenScreenAd and never cached, so
        // there is no unit status to check and they always count as ready.
        if (data.mUnitType == PushType.Open) {
            return true;
        }
        return getUnitStatus(data.mUnitId);
    }

    /**
     * Returns true for exactly Open, AD, Video, Banner and Native; every other PushType falls to
     * the default branch and yields false.
     */
    @Override
    public boolean hasAdType(PushType type) {
        boolean hasType = false;
        switch (type) {
            case Open:
            case AD:
            case Video:
            case Banner:
            case Native:
                hasType = true;
                break;
            default:
                hasType = false;
                break;
        }
        return hasType;
    }

    /**
     * Only interstitial and video units are recreated. Banner, Native, Open and any other type
     * pass through the switch and do nothing.
     */
    @Override
    public void reloadAd(PushType type, String unitId) {
        switch (type) {
            case AD:
                createAdItem(unitId);
                break;
            case Video:
                createVideoItem(unitId);
                break;
        }
    }

    @Override
    protected void doInitAdLogic() {
        super.doInitAdLogic();
        // One deferred creation per configured unit; an empty list schedules nothing.
        List<String> unitIds = getAdParams(PushType.AD);
        for (int i = 0; i < unitIds.size(); i++) {
            // Copied into a final local so the anonymous callback can capture this iteration's id.
            final String unitId = unitIds.get(i);
            waitForInitializeResult(new _Callback() {
                @Override
                public void OnResult(Object result) {
                    createAdItem(unitId);
                }
            });
        }
    }

    /**
     * Builds an interstitial request whose listener reports every SDK event against this unit id.
     * It then starts the load; the controller becomes available to showAd only once onReadyAd
     * fires.
     */
    private void createAdItem(final String unitID) {
        NGAInsertProperties properties = new NGAInsertProperties(getActivity(), getAppId(), unitID, null);
        properties.setListener(new NGAInsertListener() {
            @Override
            public void onShowAd() {
                onAdDisplay(PushType.AD, unitID);
            }

            @Override
            public void onClickAd() {
                printLog(PushType.AD, "ad click: "+ unitID);
            }

            @Override
            public void onCloseAd() {
                // Close is reported before completion, and both are sent for every close; there is
                // no separate completion callback for this ad kind.
                onAdClose(PushType.AD, unitID);
                onAdCompletion(PushType.AD, unitID);
            }

            @Override
            public void onErrorAd(int code, String error) {
                // Only the error text is forwarded; the numeric code is dropped.
                onAdPlayError(PushType.AD, unitID, error);
            }

            @Override
            public void onRequestAd() {
                printLog(PushType.AD, "onRequestAd: "+ unitID);
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T iAdController) {
                onAdLoaded(PushType.AD, unitID);
                // Caching the controller under (AD, unitID) is what lets showAd find it; a reload
                // for the same unit replaces the earlier entry.
                setAdView(PushType.AD, unitID, iAdController);
            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    @Override
    public void showAd(int x, PushItem item) {
        super.showAd(x, item);
        // A null result means onReadyAd has not yet fired for this unit, or the unit was never
        // created. It is reported as a cache error instead of showing anything.
        NGAdController ad = (NGAdController)getAdView(PushType.AD, item.mUnitId);
        if (ad == null) {
            onCacheError(PushType.AD, item);
            return;
        }
        ad.showAd();
    }

    /**
     * Native部分广告
     */
    @Override
    protected void doInitNativeLogic() {
        super.doInitNativeLogic();
        List<String> unitIds = getAdParams(PushType.Native);
        for (int i = 0; i < unitIds.size(); i++) {
            final String unitId = unitIds.get(i);
            waitForInitializeResult(new _Callback() {
                @Override
                public void OnResult(Object result) {
                    createNativeItem(unitId);
                }
            });
        }
    }

    /**
     * Native ads use a map-based request instead of a typed constructor.
     */
    private void createNativeItem(final String unitId) {
        final Map<String, Object> params = new HashMap<>();
        // Requests a single ad, which is why showNative reads only index 0 of the controller's ad
        // list.
        params.put("key_ad_count", 1);
        params.put("appId", getAppId());
        params.put("posId", unitId);
        NGANativeProperties properties = new NGANativeProperties(getActivity(), params);
        properties.setListener(new NGANativeListener() {
            @Override
            public void onAdStatusChanged(NGANativeAdData ngaNativeAdData, int i, Map<String, String> map) {
                printLog(PushType.Native, "onAdStatusChanged");
            }

            @Override
            public void onShowAd() {
                onAdDisplay(PushType.Native, unitId);
            }

            @Override
            public void onCloseAd() {
                onAdClose(PushType.Native, unitId);
                onAdCompletion(PushType.Native, unitId);
                // The native container is cached under one fixed key rather than per unit. Each
                // showNative overwrites it, so a close removes only the most recently shown
                // container. It returns early if none was ever shown.
                View view = (View)getAdView(PushType.Native, "NATIVE_CONTAINER_");
                if (view == null) {
                    return;
                }
                ViewGroup parent = (ViewGroup)view.getParent();
                parent.removeView(view);
            }

            @Override
            public void onErrorAd(int code, String error) {
                onAdPlayError(PushType.Native, unitId, error);
            }

            @Override
            public void onClickAd() {
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T iAdController) {
                onAdLoaded(PushType.Native, unitId);
                setAdView(PushType.Native, unitId, iAdController);
            }

            @Override
            public void onRequestAd() {

            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    /**
     * The position and size arguments are only passed to the base class; the ad is laid out as a
     * full container with the ad centred.
     */
    @Override
    public void showNative(int x, int y, int w, int h, int align, PushItem item) {
        super.showNative(x, y, w, h, align, item);
        final NGANativeController controller = (NGANativeController)getAdView(PushType.Native, item.mUnitId);
        if (controller == null) {
            onCacheError(PushType.Native, item);
            return;
        }
        // Takes the first of the ads requested with key_ad_count 1.
        NGANativeAdData data = controller.getAdList().get(0);
        Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout adLayout =
                (RelativeLayout)inflater.inflate(Tools.getLayout(activity, "native_ad_contaner"), null, false);
        // The container is clickable with a listener that only logs. This lets it consume taps on
        // the gray background instead of letting them reach views underneath.
        RelativeLayout container = new RelativeLayout(activity);
        container.setClickable(true);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("click background");
            }
        });
        container.setBackgroundColor(Color.GRAY);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This centres the inflated ad layout inside the gray container.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLayout.setLayoutParams(layoutParams);
        ImageView closeIcon = new ImageView(activity);
        closeIcon.setImageResource(Tools.getDrawable(activity, "yzk_close"));
        RelativeLayout.LayoutParams closeParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with the 24 px margins these place the close icon in the top-right corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = 24;
        closeParams.topMargin = 24;
        closeIcon.setLayoutParams(closeParams);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The view is not removed here; removal happens in the listener's onCloseAd
                // through the NATIVE_CONTAINER_ key set below.
                controller.closeAd();
            }
        });
        container.addView(adLayout);
        container.addView(closeIcon);
        // The container is attached to the activity's view group before it is cached and filled,
        // so the views that AQuery fills are already on screen.
        getViewGroup(activity).addView(container);
        setAdView(PushType.Native, "NATIVE_CONTAINER_", container);
        // Each view is located by resource name through Tools.getId on the native_ad_contaner
        // layout. A layout missing one of these names would leave that field unfilled.
        AQuery aq = new AQuery(adLayout);
        aq.id(Tools.getId(getActivity(), "iv_app_img")).image(data.getImgList().get(0));
        aq.id(Tools.getId(getActivity(), "iv_app_icon")).image(data.getIconUrl());
        aq.id(Tools.getId(getActivity(), "iv_ad_logo")).image(data.getAdLogo());
        aq.id(Tools.getId(getActivity(), "tv_app_title")).text(data.getTitle());
        aq.id(Tools.getId(getActivity(), "tv_app_desc")).text(data.getDesc());
        // A positive rating selects the first score text; zero or a negative rating selects the
        // second.
        if (data.getRating() > 0) {
            aq.id(Tools.getId(getActivity(), "tv_app_score")).text("评分:");
        } else {
            aq.id(Tools.getId(getActivity(), "tv_app_score")).text("暂无评分");
        }
        aq.id(Tools.getId(getActivity(), "btn_app_click")).backgroundColor(Color.GRAY)
                .text(data.getButtonText());
        // Called last, after the layout is attached and every field is filled, and passed the
        // inner ad layout rather than the gray container.
        data.exposure(adLayout);
    }

     /**
     * Video部分广告
     */
    @Override
    protected void doInitVideoLogic() {
        super.doInitVideoLogic();
        List<String> unitIds = getAdParams(PushType.Video);
        for (int i = 0; i < unitIds.size(); i++) {
            final String unitId = unitIds.get(i);
            waitForInitializeResult(new _Callback() {
                @Override
                public void OnResult(Object result) {
                    createVideoItem(unitId);
                }
            });
        }
    }

    /**
     * Same request, listen, cache pattern as createAdItem. Completion is reported on close, while
     * onCompletedAd only logs.
     */
    private void createVideoItem(final String unitId) {
        NGAVideoProperties properties = new NGAVideoProperties(getActivity(), getAppId(), unitId);

        properties.setListener(new NGAVideoListener() {
            @Override
            public void onCompletedAd() {
                printLog(PushType.Video, "onCompletedAd");
            }

            public void onShowAd() {
                printLog(PushType.Video, "onShowAd");
                onAdDisplay(PushType.Video, unitId);
            }

            public void onClickAd() {
                printLog(PushType.Video, "onClickAd");
            }

            @Override
            public void onCloseAd() {
                printLog(PushType.Video, "onCloseAd");
                // Close and completion are reported together here, just as for interstitials.
                onAdClose(PushType.Video, unitId);
                onAdCompletion(PushType.Video, unitId);
            }

            @Override
            public void onErrorAd(int code, String error) {
                onAdPlayError(PushType.Video, unitId, error);
            }

            @Override
            public void onRequestAd() {
                printLog(PushType.Video, "onRequestAd: " + unitId);
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T iAdController) {
                onAdLoaded(PushType.Video, unitId);
                // Cached under (Video, unitId) for showVideo; reloadAd(Video, ...) replaces it
                // with a fresh controller.
                setAdView(PushType.Video, unitId, iAdController);
            }
        });
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    @Override
    public void showVideo(int x, PushItem item) {
        super.showVideo(x, item);
        // As in showAd, a missing controller means the unit has not loaded and is reported with
        // onCacheError.
        NGAdController ad = (NGAdController)getAdView(PushType.Video, item.mUnitId);
        if (ad == null) {
            onCacheError(PushType.Video, item);
            return;
        }
        ad.showAd();
    }

    /**
     * Banner部分广告
     */
    private RelativeLayout mBannerView = null;

    @Override
    protected void doInitBannerLogic() {
        super.doInitBannerLogic();
        List<String> unitIds = getAdParams(PushType.Banner);
        for (int i = 0; i < unitIds.size(); i++) {
            final String unitId = unitIds.get(i);
            waitForInitializeResult(new _Callback() {
                @Override
                public void OnResult(Object result) {
                    createBannerItem(unitId);
                }
            });
        }

    }

    /**
     * Two cache entries exist per banner unit: the host view under "BANNER_HOST_" plus the unit
     * id, and the SDK controller under the unit id once ready. mBannerView itself only holds
     * whichever host was created or shown last.
     */
    private void createBannerItem(final String unitId) {
        // Each unit keeps its own host in the banner container, cached under its unit id, so that
        // showBanner and onCloseAd find the host of the unit they are called for.
        mBannerView = new RelativeLayout(getActivity());
        setAdView(PushType.Banner, "BANNER_HOST_" + unitId, mBannerView);

        // The host is placed in the shared banner container before the request, so the SDK has an
        // attached view to render into.
        BannerManager.addBannerToScreen(mBannerView);
        NGABannerProperties properties = new NGABannerProperties(getActivity(), getAppId(), unitId, mBannerView);
        properties.setListener(new NGABannerListener() {
            @Override
            public void onShowAd() {
                onAdDisplay(PushType.Banner, unitId);
            }

            @Override
            public void onClickAd() {

            }

            @Override
            public void onCloseAd() {
                onAdClose(PushType.Banner, unitId);
                // Only the host for this unit is detached. Unlike the other ad kinds, a banner
                // close reports no onAdCompletion.
                BannerManager.getBannerContainer().removeView((View)getAdView(PushType.Banner, "BANNER_HOST_" + unitId));
            }

            @Override
            public void onErrorAd(int code, String error) {
                onAdPlayError(PushType.Banner, unitId, error);
            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T iAdController) {
                onAdLoaded(PushType.Banner, unitId);
                setAdView(PushType.Banner, unitId, iAdController);
            }
        });
        // Hiding the host right after starting the load keeps it from taking space until
        // showBanner makes it visible.
        NGASDKFactory.getNGASDK().loadAd(properties);
        mBannerView.setVisibility(View.GONE);
    }

    @Override
    protected void showBanner(int x, PushItem item) {
        super.showBanner(x, item);
        // A banner needs both its controller and its host; the null check covers only the
        // controller, which is set in onReadyAd.
        NGAdController ad = (NGAdController)getAdView(PushType.Banner, item.mUnitId);
        if (ad == null) {
            onCacheError(PushType.Banner, item);
            return;
        }
        ad.showAd();
        // Visibility is switched on after showAd, which undoes the GONE state set in
        // createBannerItem for this unit's host.
        mBannerView = (RelativeLayout)getAdView(PushType.Banner, "BANNER_HOST_" + item.mUnitId);
        mBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Open部分广告
     */
    @Override
    public boolean doPlayOpenScreenAd(final Activity activity, final PushItem data) {
        // Nothing is cached for open-screen ads: a new request is built on every call and shown in
        // the given activity's view group.
        super.doPlayOpenScreenAd(activity, data);
        waitForInitializeResult(new _Callback() {
            @Override
            public void OnResult(Object result) {
                // The activity passed in is used here instead of getActivity(), so the ad appears
                // in the screen that asked for it.
                NGAWelcomeProperties props =
                        new NGAWelcomeProperties(activity, getAppId(), data.mUnitId, getViewGroup(activity));

                props.setListener(new NGAWelcomeListener() {
                    @Override
                    public void onTimeTickAd(long time) {
                        printLog(PushType.Open, "onTimeTickAd: " + time);
                    }

                    @Override
                    public void onShowAd() {
                        onAdDisplay(PushType.Open, data.mUnitId);
                    }

                    @Override
                    public void onClickAd() {
                        printLog(PushType.Open, "onClickAd: " + data.mUnitId);
                    }

                    @Override
                    public void onCloseAd() {
                        onAdClose(PushType.Open, data.mUnitId);
                        onAdCompletion(PushType.Open, data.mUnitId);
                    }

                    @Override
                    public void onErrorAd(int code, String error) {
                        // The prefix marks the text as coming from the open-screen error callback.
                        onAdPlayError(PushType.Open, data.mUnitId, "onErrorAd: " + error);
                    }

                    @Override
                    public void onRequestAd() {
                        printLog(PushType.Open, "onRequestAd: " + data.mUnitId);
                    }

                    @Override
                    public <T extends NGAdController> void onReadyAd(T iAdController) {
                        // The controller is not stored, unlike the other kinds; the ad renders
                        // into the view group given in the properties.
                        onAdLoaded(PushType.Open, data.mUnitId);
                    }
                });
                NGASDKFactory.getNGASDK().loadAd(props);
            }
        });
        // Returns true as soon as the request is queued, before init finishes or the load
        // succeeds; failures arrive later through onAdPlayError.
        return true;
    }
    /**
     * 广告单例接口
     */
    private static UCModule _instance = null;

    /**
     * Created on first call, so that call also starts SDK initialization through the constructor;
     * later calls return the same object.
     */
    public static BaseChannel getInstance() {
        if (_instance == null) {
            _instance = new UCModule();
        }
        return _instance;
    }

    @Override
    public boolean validateParam(PushType type) {
        // Accepts every ad type, so no parameter check ever rejects a configuration for this
        // channel.
        return true;
    }
}
