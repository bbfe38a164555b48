/*
 * Callback pair for a gift animation starting with its data, then ending.
 */
package com.eldanex.qiqi.feature.gift;

public interface GiftAnimListener {

	void onGiftAnim(GiftAnim giftAnim);
	void onGiftAnimEnd();
}
