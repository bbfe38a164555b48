package com.eldanex.live.lib.net;

import java.util.Map;

/**
 * Adds the common parameters to a request's parameters.
 */
class ParamsHelper {

	/**
	 * Puts each common parameter that the request does not set itself.
	 */
	static void apply(Map<String, String> params, Map<String, String> commonParams) {
		for (Map.Entry<String, String> entry : commonParams.entrySet()) {
			if (!params.containsKey(entry.getKey())) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
