// Stand-in for the NGA ad SDK, which no registry serves: an open-screen (welcome) request.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties<NGAWelcomeListener> {
    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(posId);
    }
}
