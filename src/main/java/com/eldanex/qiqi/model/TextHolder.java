/*
 * Wraps one mutable string so holders of the same object see changes to it.
 */
package com.eldanex.qiqi.model;

public class TextHolder {
	public String text;

	public TextHolder(String text) {
		this.text = text;
	}

}
