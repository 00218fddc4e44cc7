// Stand-in for Google Mobile Ads (not served here): a reward item.
package com.google.android.gms.ads.rewarded;

/**
 * Has no members, while the library's item reports the reward type and amount.
 */
public interface RewardItem {
}
