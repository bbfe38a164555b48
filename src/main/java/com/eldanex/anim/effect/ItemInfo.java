package com.eldanex.anim.effect;

/**
 * Plain data holder; priority stays false until a caller sets it.
 */
public class ItemInfo {
	public String label;
	public int effectType;
	public int iconRes;
	public boolean priority = false;
}
