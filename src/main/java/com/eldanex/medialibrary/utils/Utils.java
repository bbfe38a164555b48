/*
 * Declares an empty utility class with no fields or methods.
 */
package com.eldanex.medialibrary.utils;

public class Utils {

}
