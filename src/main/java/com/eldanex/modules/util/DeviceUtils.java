package com.eldanex.modules.util;

import com.eldanex.live.lib.util.DeviceInfo;

/**
 * The device id, as DeviceInfo works it out.
 */
public class DeviceUtils extends DeviceInfo {
}
