/*
 * Declares no members and relies wholly on behaviour inherited from JsonEntity.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

public class PlaceholderBean extends JsonEntity {
}
