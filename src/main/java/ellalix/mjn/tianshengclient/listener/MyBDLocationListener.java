/*
 * Adapts Baidu's location callback: each received location is passed unchanged to doLoc, which
 * subclasses implement to handle it.
 */
package ellalix.mjn.tianshengclient.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * MyBDLocationListener
 */
public abstract class MyBDLocationListener implements BDLocationListener{
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        doLoc(bdLocation);
    }
    
    public abstract void doLoc(BDLocation bdLocation);
}
