// Stand-in for the NGA ad SDK, which no registry serves: only the members UCModule calls.
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
