package com.eldanex.live.sdk.service;

import android.content.BroadcastReceiver;

/**
 * Base class for broadcast receivers of the live module.
 */
public abstract class LiveReceiver extends BroadcastReceiver {

}
