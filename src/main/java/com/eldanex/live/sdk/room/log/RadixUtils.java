/*
 * Parses integers without throwing on bad text: parseInt returns -1 for null, empty text, a lone
 * minus sign, a non-digit or overflow, and throws only for a radix outside Character.MIN_RADIX to
 * MAX_RADIX. Digits build up as a negative long, which is negated at the end for input without a
 * minus sign.
 */
package com.eldanex.live.sdk.room.log;

import java.util.UUID;

public class RadixUtils {

	public static int randomId() {
		// Eight hex digits can exceed the int range, and the final cast keeps the low 32 bits;
		// "80000000" becomes Integer.MIN_VALUE, so ids may be negative.
		return parseInt(UUID.randomUUID().toString().substring(0, 8), 16);
	}

	public static int parseInt(String string, int radix)
			throws NumberFormatException {
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new NumberFormatException("Invalid radix: " + radix);
		}
		if (string == null) {
			return -1;
		}
		int length = string.length(), i = 0;
		if (length == 0) {
			return -1;
		}
		boolean negative = string.charAt(i) == '-';
		if (negative && ++i == length) {
			return -1;
		}
		return parseDigits(string, i, radix, negative);
	}

	private static int parseDigits(String string, int start, int radix,
			boolean negative) {
		long max = Long.MIN_VALUE / radix;
		long result = 0, length = string.length();
		int digit;
		for (int i = start; i < length; i++) {
			digit = Character.digit(string.charAt(i), radix);
			if (digit == -1) {
				return -1;
			}
			if (max > result) {
				return -1;
			}
			// Subtracting keeps the value negative. For "1a" in radix 16 the result goes 0, -1,
			// -26 and is then negated to 26.
			long next = result * radix - digit;
			if (next > result) {
				return -1;
			}
			result = next;
		}
		if (!negative) {
			result = -result;
			if (result < 0) {
				return -1;
			}
		}
		return (int) result;
	}
}
