/*
 * Holds only an empty nested Placeholder class with no members.
 */
package com.eldanex.qiqi.tags;

public class Constants {
    public static class Placeholder {

    }
}
