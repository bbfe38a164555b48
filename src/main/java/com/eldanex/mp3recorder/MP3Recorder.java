package com.eldanex.mp3recorder;

/**
 * MP3 recording (the recorder records PCM and encodes it through util.LameUtil).
 */
public class MP3Recorder {

	/** 录音时长回调, time 毫秒 */
	public interface RecordTimeListener {
		void timeCallback(long time);
	}
}
