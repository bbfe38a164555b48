/*
 * Immutable pairing of an int id with a name, set once through the constructor.
 */
package com.eldanex.qiqi.model;

public class IntStringPair {

	private int id;
	private String name;

	public IntStringPair(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

}
