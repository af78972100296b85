// Stand-in for the NGA ad SDK, which no registry serves: only the members UCModule calls.
package cn.sirius.nga.properties;

import java.util.List;

public interface NGANativeController extends NGAdController {
    List<NGANativeAdData> getAdList();
}
