/*
 * Empty HttpHelper subclass that adds no members of its own.
 */
package com.eldanex.live.sdk.stats;

import com.eldanex.live.lib.net.HttpHelper;

public class StatRequestBase extends HttpHelper {
}
