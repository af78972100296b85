// Stand-in for the NGA ad SDK, which no registry serves: what every ad request carries.
package cn.sirius.nga.properties;

public class NGAProperties<L extends NGAdListener> {
    private final String mPosId;
    private L mListener;

    NGAProperties(String posId) {
        mPosId = posId;
    }

    public void setListener(L listener) {
        mListener = listener;
    }

    public L getListener() {
        return mListener;
    }

    public String getPosId() {
        return mPosId;
    }
}
