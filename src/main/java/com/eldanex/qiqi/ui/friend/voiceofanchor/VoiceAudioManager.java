/*
 * Process-wide singleton that plays voice clips through one MediaPlayer and records through either
 * an AMR MediaRecorder or the RecorderToMp3 mp3 recorder. Both recording paths report through a
 * single RecordingListener: start, elapsed seconds, amplitude level, and a final
 * complete-or-cancel decision derived from recordStartTime and recordStopTime. For the
 * MediaRecorder path, Timer tasks only post messages, and the handler measures time and amplitude
 * on its looper. A remote clip is first downloaded to the voice directory and plays only if its
 * url is still the current one.
 */
package com.eldanex.qiqi.ui.friend.voiceofanchor;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.medialibrary.recorder.RecorderToMp3;
import com.eldanex.modules.util.Logger2;
import com.eldanex.mp3recorder.MP3Recorder;
import com.eldanex.mp3recorder.util.LameUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.utils.StoragePaths;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceAudioManager {
	/**
	 * A single listener is shared by both recording paths; setRecordingListener replaces it.
	 */
	private RecordingListener recordingListener;
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	/**
	 * Url of the download the next playback waits for; stopPlaying sets it to null so a download
	 * that finishes later no longer plays.
	 */
	private String playingUrl = "";
	private boolean isPlaying = false;
	private String recordFilePath;

	private TimeTickTask timeTickTask;
	private AmplitudePollTask amplitudeTask;
	/**
	 * Millisecond bounds of the last take. A stop time of start minus 1000, or -1000 with no
	 * start, marks a failed take and yields a duration of -1.
	 */
	private long recordStartTime = 0L, recordStopTime = 0L;

	/**
	 * One Timer thread runs both periodic tasks; they only post messages to handler.
	 */
	private Timer timer = new Timer();
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that first calls getInstance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0x01:
					// Recording Time
					long current = System.currentTimeMillis();
					// Whole seconds since start, truncated: 2.9 s gives 2.
					int duration = (int) ((current - recordStartTime) / 1000F);
					if (recordingListener != null)
						recordingListener.onRecordingTime(duration, current);
					// At 30 s the MediaRecorder take ends as a normal completion, matching
					// setMaxDuration.
					if (duration >= 30) {
						stopRecording(false);
					}
					break;
				case 0x02:
					// Amplitude UP;
					if (mediaRecorder != null) {
						// getMaxAmplitude returns the peak since its previous call, so each 200 ms
						// poll sees a fresh window; a peak of 0 is skipped because log(0) is
						// undefined.
						int ratio = mediaRecorder.getMaxAmplitude();
						int level;
						if (ratio != 0) {
							// This is 10·log10 of the peak; for example, a peak of 1000 gives 30,
							// which maps to level 2.
							int db = (int) (10 * Math.log(ratio) / Math.log(10));
							if (db < 26) {
								level = 1;
							} else if (db < 32) {
								level = 2;
							} else if (db < 38) {
								level = 3;
							} else if (db < 46) {
								level = 4;
							} else {
								level = 5;
							}

							if (recordingListener != null)
								recordingListener.onAmplitudeUpdate(level);
						}

					}

					break;
				default:
					break;
			}
		}
	};


	/**
	 * The holder class is loaded on the first getInstance call, so the instance is created lazily
	 * and once.
	 */
	private static class InstanceHolder {
		private static final VoiceAudioManager INSTANCE = new VoiceAudioManager();
	}

	public static final VoiceAudioManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public interface PlayListener {
		public void onPlayStart();

		public void onPlayComplete();
	}

	public interface RecordingListener {
		public void onAmplitudeUpdate(int exponent);

		public void onRecordingStart(long startTimeMillis);

		public void onRecordingTime(int secs, long time);

		public void onRecordingComplete(String filePath, long duration);

		public void onRecordingCancel(String reason);
	}

	/**
	 * Local recordings, recognised by their path fragment, play at once. Any other url is
	 * downloaded into the voice directory and played when done.
	 */
	public void playAudio(String url, String title, final PlayListener listener) {
		if (TextUtils.isEmpty(url)) {
			Logger2.error("QiQiAudioManager",
					"Start play audio but the url is null!!!");
			return;
		}

		if (url.contains("guagua/QiQi/voice")) {
			playFile(new File(url), listener);
			return;
		}

		playingUrl = url;
		VoiceOfAnchorDownloader.getInstance().download(url, title,
				StoragePaths.voiceDir, new DownloadListener() {
					@Override
					public void onStart() {
						isPlaying = true;
					}

					@Override
					public void onComplete(String url, File file) {
						// A download whose url has been replaced or cleared since it began is
						// dropped.
						if (TextUtils.equals(playingUrl, url)) {
							playFile(file, listener);
						}
					}
				});
	}

	/**
	 * A player that is still playing is released and replaced. Playback begins in onPrepared after
	 * prepareAsync, but onPlayStart fires immediately, before the audio is ready.
	 */
	public void playFile(File file, final PlayListener listener) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				stopPlaying();
			}
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							isPlaying = false;
							// listener must be non-null; completion reports to it and then
							// releases the player through stopPlaying.
							listener.onPlayComplete();
							stopPlaying();
						}
					});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					isPlaying = false;
					// Returning false makes MediaPlayer also call the completion listener, so an
					// error likewise ends in onPlayComplete and release.
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepareAsync();
			listener.onPlayStart();
		} catch (Exception e) {
			e.printStackTrace();
			isPlaying = false;
		}
	}

	/**
	 * Same flow as playFile, with the data source resolved through the application context.
	 */
	public void playUri(Uri uri, final PlayListener listener) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				stopPlaying();
			}
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							isPlaying = false;
							listener.onPlayComplete();
							stopPlaying();
						}
					});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					isPlaying = false;
					return false;
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setDataSource(QiQiApplication.getInstance2()
					.getApplicationContext(), uri);
			mediaPlayer.prepareAsync();
			listener.onPlayStart();
		} catch (Exception e) {
			e.printStackTrace();
			isPlaying = false;
		}

	}

	public void setRecordingListener(RecordingListener listener) {
		this.recordingListener = listener;
	}

	/**
	 * Starts an AMR-NB MediaRecorder take into saveFilePath; a take already in progress is first
	 * ended through stopRecording(false), which reports it as complete or cancelled.
	 */
	public void startRecording(String saveFilePath, boolean checkAmplitude) {

		if (mediaRecorder != null) {
			stopRecording(false);
		}

		File file = new File(StoragePaths.voiceDir);
		if (!file.exists())
			file.mkdirs();
		this.recordFilePath = saveFilePath;

		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(saveFilePath);
			mediaRecorder.setMaxDuration(30000);// 30 seconds max record time
			// The start time is stamped before prepare, so the tick timer and the final duration
			// measure from here.
			recordStartTime = System.currentTimeMillis();
			mediaRecorder.prepare();
			mediaRecorder.start();
			if (recordingListener != null) {
				recordingListener.onRecordingStart(recordStartTime);
			}

			startTimers(checkAmplitude);
		} catch (Exception e) {
			e.printStackTrace();
			// Zeroing the start time makes stopRecording compute a negative duration, and
			// cancel=true reports onRecordingCancel.
			recordStartTime = 0L;
			stopRecording(true);
		}
	}

	private void startTimers(boolean checkAmplitude) {
		//Start時間任務Timer
		if (timeTickTask != null) {
			timeTickTask.cancel();
		}
		timeTickTask = new TimeTickTask();
		// Ticks every second starting now; each tick posts only while mediaRecorder exists.
		timer.schedule(timeTickTask, 0, 1000);

		//檢查麥克風音量
		if (checkAmplitude)
			startAmplitudePolling();
	}

	/**
	 * Start 輪詢 MediaRecorder.getMaxAmplitude
	 */
	private void startAmplitudePolling() {
		if (amplitudeTask != null) {
			amplitudeTask.cancel();
		}
		amplitudeTask = new AmplitudePollTask();
		timer.schedule(amplitudeTask, 0, 200);
	}

	public boolean isRecording() {
		// True while either the MediaRecorder take or the mp3 recorder is active.
		return  mediaRecorder != null||RecorderToMp3.getInstance().isRecording();
	}

	/**
	 * Stop Audio Recording
	 */
	public void stopRecording(boolean cancel) {
		// Timers are cancelled first so no later tick reaches the handler for this take.
		cancelTimers();
		if (recordStartTime == 0L) {
			recordStopTime = -1000;
		} else
			recordStopTime = System.currentTimeMillis();
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				// MediaRecorder.stop throws when no valid data was captured; the take is then
				// marked as -1 s and reported as cancelled.
				recordStopTime = recordStartTime - 1000;
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		else {
			recordStopTime = recordStartTime - 1000;
		}
		if (cancel) {
			if (recordingListener != null)
				recordingListener.onRecordingCancel("");
		} else if (getRecordDuration() > 0) {
			if (recordingListener != null)
				recordingListener.onRecordingComplete(recordFilePath,
						getRecordDuration());
		} else {
			if (recordingListener != null)
				recordingListener.onRecordingCancel("");
		}
	}

	private void cancelTimers() {
		if (timeTickTask != null) {
			timeTickTask.cancel();
		}
		cancelAmplitudePolling();
	}

	private void cancelAmplitudePolling() {
		if (amplitudeTask != null) {
			amplitudeTask.cancel();
		}
	}

	public long getRecordDuration() {
		// Whole seconds, capped at 30 for the MediaRecorder path.
		long duration = (recordStopTime - recordStartTime) / 1000;
		duration = duration < 30 ? duration : 30;
		return duration;
	}
	public long getShortRecordDuration() {
		// Whole seconds, capped at 15 for the mp3 path; a 16.2 s take reports 15.
		long duration = (recordStopTime - recordStartTime) / 1000;
		duration = duration < 15 ? duration : 15;
		return duration;
	}


	private class TimeTickTask extends TimerTask {

		@Override
		public void run() {
			if (this != null && mediaRecorder != null) {
				handler.sendEmptyMessage(0x01);
			}
		}
	}

	public class AmplitudePollTask extends TimerTask {

		@Override
		public void run() {
			if (this != null && mediaRecorder != null) {
				handler.sendEmptyMessage(0x02);
			}
		}
	}

	public void stopPlaying() {
		// Clearing playingUrl also keeps a pending download from playing when it finishes.
		playingUrl = null;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// A player in error or still preparing can't stop; it is released all the same.
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}




	/**
	 * Records into file through RecorderToMp3; elapsed time comes from its time callback, and the
	 * final verdict from its write-complete callback.
	 */
	public void startMp3Recording(final File file) {

		this.recordFilePath = file.getAbsolutePath();

		File dir = new File(StoragePaths.voiceDir);
		if (!dir.exists())
			dir.mkdirs();


		try {
			RecorderToMp3.getInstance().setTimeListener(new MP3Recorder.RecordTimeListener() {
				@Override
				public void timeCallback(long time) {
					long current = System.currentTimeMillis();
					// The recorder's time value is divided by 1000 and truncated before it is
					// reported.
					int duration = (int) ((time) / 1000F);
					if (recordingListener != null)
						recordingListener.onRecordingTime(duration, current);
				}
			});
			RecorderToMp3.getInstance().setRecorderWriteCompleteListener(new LameUtil.LameWriteFinishCall() {
				@Override
				public void lameWriteCallBack(boolean isOver) {

				}

				@Override
				public void lameWriteCallBack(String path) {
					// Takes longer than 7 s are kept unless the file exists and is under 100
					// bytes; takes of 7 s or less are deleted and cancelled. For example, a stop
					// 7.9 s after start gives 7, so the file is deleted.
					if (getShortRecordDuration() > 7) {
						File file = new File(recordFilePath);

						if (file.exists() && file.length() < 100) {
							if (recordingListener != null)
								recordingListener.onRecordingCancel("");
						} else {
							if (recordingListener != null)
								recordingListener.onRecordingComplete(recordFilePath,
										getShortRecordDuration());
						}
					} else if (getShortRecordDuration() <= 7) {
						//如果录音时间不超过7秒，则删除录音文件
						File file = new File(recordFilePath);
						file.delete();
						if (recordingListener != null)
							recordingListener.onRecordingCancel("");
					}
				}
			});

			// The start time is set before startRecord, so the duration also covers the recorder's
			// startup.
			recordStartTime = System.currentTimeMillis();
			if (recordingListener != null) {
				recordingListener.onRecordingStart(recordStartTime);
			}

			RecorderToMp3.getInstance().startRecord(file);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed start stops the recorder and reports a cancel to the listener.
			stopMp3Recording();
				if (recordingListener != null)
					recordingListener.onRecordingCancel("");
		}
	}

	/**
	 * Only stamps the stop time and asks RecorderToMp3 to stop; the outcome arrives later through
	 * the write-complete callback. With no start time, the stop time is -1000, which yields -1 s
	 * and a cancel.
	 */
	public void stopMp3Recording() {
		if (recordStartTime == 0L) {
			recordStopTime = -1000;
		} else
			recordStopTime = System.currentTimeMillis();
		RecorderToMp3.getInstance().stopRecord();
	}
}
