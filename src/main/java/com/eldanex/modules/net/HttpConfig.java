/*
 * Supplies the headers NetManager sends with each request once it is set.
 */
package com.eldanex.modules.net;

import java.util.HashMap;

public interface HttpConfig {
	public HashMap<String, String> getHeaders();
}
