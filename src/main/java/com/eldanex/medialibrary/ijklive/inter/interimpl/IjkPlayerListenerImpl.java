/*
 * Abstract empty base for IjkPlayerListener, so subclasses must implement every callback
 * themselves.
 */
package com.eldanex.medialibrary.ijklive.inter.interimpl;

import com.eldanex.medialibrary.ijklive.inter.IjkPlayerListener;

public abstract class IjkPlayerListenerImpl implements IjkPlayerListener {

}
