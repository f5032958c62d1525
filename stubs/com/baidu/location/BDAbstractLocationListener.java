// Stand-in for the Baidu location SDK's listener (the location service itself is not here).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
