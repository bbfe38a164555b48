package com.eldanex.modules.net;

/**
 * Builds a GET url, as RequestUrlUtil does.
 */
public class UrlUtil extends RequestUrlUtil {
}
