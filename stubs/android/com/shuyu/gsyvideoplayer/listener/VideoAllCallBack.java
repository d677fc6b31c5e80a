/* Stand-in for the GSYVideoPlayer library (com.shuyu.gsyvideoplayer): the player's event listener type. The app only
 * clears it (setVideoAllCallBack(null)) and the stand-in plays nothing, so it declares no events. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
