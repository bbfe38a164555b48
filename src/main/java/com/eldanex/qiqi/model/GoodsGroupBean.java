/*
 * Groups gift items. allGroups is one static list shared by every caller, each group owns its own
 * goods list, and the flags start false.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

public class GoodsGroupBean {
	public static final ArrayList<GoodsGroupBean> allGroups
			= new ArrayList<>();
	public int groupId;
	public int groupSort;
	public int groupType;
	public final ArrayList<GoodsBean> goods
			= new ArrayList<>();
	public boolean selected = false;
	public boolean expanded = false;
	public boolean enabled = false;
}
