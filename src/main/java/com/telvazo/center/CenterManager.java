package com.telvazo.center;

/**
 * Created by MainActivity.onCreate once Current is set; starts the ad SDK so that
 * CSJAdvManager can load ads.
 */
public class CenterManager extends BaseCenterManager {
    public CenterManager() {
        TTAdManagerHolder.start(MainActivity.Current);
    }
}
