// Stand-in for the CSJ ad SDK's interaction events; the stand-in ads send none.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int event, Map extra);
}
