// Stand-in for the NGA ad SDK, which no registry serves: a banner request.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties<NGABannerListener> {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(posId);
    }
}
