/*
 * Receives a single on/off switch notification through switchOff.
 */
package com.eldanex.medialibrary.inter;

public interface IAudioViewPlayerObserver {

   void switchOff(boolean onOff);

}
