package com.eldanex.anim.effect;

/**
 * Plain data holder; enabled stays false until a caller sets it.
 */
public class ItemInfo {
	public String label;
	public int width;
	public int height;
	public boolean enabled = false;
}
