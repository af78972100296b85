// Stand-in for the NGA ad SDK, which no registry serves: a native request, its keys in a map.
package cn.sirius.nga.properties;

import android.app.Activity;

import java.util.Map;

public class NGANativeProperties extends NGAProperties<NGANativeListener> {
    public NGANativeProperties(Activity activity, Map<String, Object> params) {
        super((String) params.get("posId"));
    }
}
