/*
 * Plain holder for a set of integer counters and a list of amount ranges; it does no parsing, so
 * callers assign every field directly.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

public class GoldBearInit {
	public int num;
	public int buy;
	public int day;
	public int payAmount;
	public int bonus;
	public int extra;
	public int canDraw;
	public int isDraw;
	public ArrayList<ConfigEntity> configs;

	/**
	 * Prints only the first config entry, so configs must be non-null and non-empty whenever this
	 * is called.
	 */
	@Override
	public String toString() {
		return "GoldBearInitBean{" + "num=" + num + ", buy=" + buy + ", day=" + day + ", payamount=" + payAmount
				+ ", config.size(0) =" + configs.get(0).toString() + '}';
	}

	/**
	 * One amount tied to a start and an end value.
	 */
	public static class ConfigEntity {
		public int amount;
		public int start;
		public int end;

		@Override
		public String toString() {
			return "ConfigEntity{" + "amount=" + amount + ", start=" + start + ", end=" + end + '}';
		}
	}
}
