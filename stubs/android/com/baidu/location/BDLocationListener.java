/* Stand-in for the Baidu location SDK (com.baidu.location): the older interface form of the
 * location listener. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
