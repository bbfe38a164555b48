/*
 * Final class with no fields or methods, so it carries no state and cannot be subclassed.
 */
package com.eldanex.qiqi;

public final class Placeholder {
}
