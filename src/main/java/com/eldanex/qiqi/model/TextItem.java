/*
 * Mutable pair of a text and an integer count, read and set through accessors.
 */
package com.eldanex.qiqi.model;

public class TextItem {

	private String text;
	
	private int count;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
    
    
    
}
