/*
 * Groups the event types for live-stream control. Classes with no fields carry meaning by their
 * type alone. The others carry flags or values that are set once through their constructors and
 * are stored in public, non-final fields.
 */
package com.eldanex.medialibrary.event;

public class LiveControllerEvent {

    /**
     * This class and the other field-less classes in this group carry nothing, so a receiver tells
     * them apart only by their class.
     */
    public static class HandleStartLive {
    }

    public static class HandleStopLive {
    }

    public static class HandleCmsHeartDead {
    }

    public static class HandleLiveResume {
    }

    public static class HandleSwitchCameraType {
    }

    public static class HandleSwitchCameraLight {
    }

    public static class HandleSwitchCameraBeauty {
    }

    /**
     * The three switches are positional, in the order camera, lighting, beauty, so swapping two
     * boolean arguments still compiles.
     */
    public static class CameraStatusBro {
        public boolean cameara;
        public boolean lighting;
        public boolean beauty;

        public CameraStatusBro(boolean cameara, boolean lighting, boolean beauty) {
            this.cameara = cameara;
            this.lighting = lighting;
            this.beauty = beauty;
        }
    }

    public static class OpenCameraFailBro {
    }

    public static class OpenAudioFailBro {
    }

    public static class ReadyToLiveBro {
    }

    public static class CamerLingtingNotSupportBro {
    }

    public static class LiveStartBro {
    }

    public static class LiveFailBro {
    }

    public static class LivePause {
        /**
         * This is the only value carried; it is set by the constructor but stays public and
         * writable.
         */
        public boolean isNeedTipAnchor;

        public LivePause(boolean isNeedTipAnchor) {
            this.isNeedTipAnchor = isNeedTipAnchor;
        }
    }

    public static class LiveDevTypeEvent {
        /**
         * 设备类型
         */
        public byte devType;

        public LiveDevTypeEvent(byte devType) {
            this.devType = devType;
        }
    }

    public static class KsyLiveMicRegister {

        /**
         * This class and the five that follow share one shape: a single public boolean, isSuccess,
         * set by the constructor.
         */
        public boolean isSuccess;

        public KsyLiveMicRegister(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class KsyLiveMicUnRegister {
        public boolean isSuccess;

        public KsyLiveMicUnRegister(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class KsyLiveMicAuth {
        public boolean isSuccess;

        public KsyLiveMicAuth(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class KsyLiveStartCall {
        public boolean isSuccess;

        public KsyLiveStartCall(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class KsyLiveStopCall {
        public boolean isSuccess;

        public KsyLiveStopCall(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class ReceiveRemoteCall {
        public boolean isSuccess;

        public ReceiveRemoteCall(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }
}
