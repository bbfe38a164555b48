/*
 * Parsed web command: numeric id and keyed parameters, possibly null.
 */
package com.eldanex.qiqi.webcmd;

import android.util.SparseArray;

public class WebCmd {

	public int cmdId;
	public SparseArray<String> params;
}
