// Stand-in for the NGA ad SDK, which no registry serves: the callbacks every ad type shares.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String error);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);
}
