// Stand-in for the NGA ad SDK, which no registry serves: one native ad's content.
package cn.sirius.nga.properties;

import android.view.View;

import java.util.List;

public class NGANativeAdData {
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final List<String> mImgList;
    private final String mAdLogo;
    private final int mRating;
    private final String mButtonText;
    private NGAdListener mListener;

    public NGANativeAdData(String title, String desc, String iconUrl, List<String> imgList, String adLogo,
                           int rating, String buttonText) {
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImgList = imgList;
        mAdLogo = adLogo;
        mRating = rating;
        mButtonText = buttonText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImgList() {
        return mImgList;
    }

    public String getAdLogo() {
        return mAdLogo;
    }

    public int getRating() {
        return mRating;
    }

    public String getButtonText() {
        return mButtonText;
    }

    /**
     * The loading SDK's hand-over: the listener that hears of this ad's exposure.
     */
    public void setListener(NGAdListener listener) {
        mListener = listener;
    }

    public void exposure(View view) {
        mListener.onShowAd();
    }
}
