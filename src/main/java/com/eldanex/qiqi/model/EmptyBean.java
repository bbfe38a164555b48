/*
 * Subclass of ChatUser that adds only a serialization id and no behaviour.
 */
package com.eldanex.qiqi.model;

public class EmptyBean extends ChatUser{

	private static final long serialVersionUID = 2090351383341814450L;
}
