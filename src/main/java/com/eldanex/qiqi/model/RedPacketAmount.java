/*
 * One amount entry of a red packet, parsed from JSON: the amount, its description and the amount
 * id.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RedPacketAmount extends JsonBean {
	private static final long serialVersionUID = 1L;
	public int rpAmount;
	public String rpDesc;
	public int amountId;
	
	public RedPacketAmount(JSONObject json) {
        rpAmount = getInt(json, "rp_amount");
        rpDesc = getString(json, "rp_desc");
        amountId = getInt(json, "amount_id");
	}
}
