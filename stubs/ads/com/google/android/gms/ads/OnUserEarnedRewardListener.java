// Stand-in for Google Mobile Ads (not served here): only what core/ads/AdManager calls. No ad ever loads.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
