/*
 * Holds one shared array of three integer codes: 100, 101 and 102.
 */
package com.eldanex.qiqi.constant;

public class IdConstants {

    public static final int[] codes = { 100, 101, 102 };
}
