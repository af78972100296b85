// Stand-in for the NGA ad SDK, which no registry serves: only the members UCModule calls.
package cn.sirius.nga.properties;

import java.util.Map;

public interface NGANativeListener extends NGAdListener {
    void onAdStatusChanged(NGANativeAdData data, int status, Map<String, String> map);
}
