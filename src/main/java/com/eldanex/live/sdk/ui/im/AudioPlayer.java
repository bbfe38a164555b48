/*
 * Plays one audio Uri at a time through a single MediaPlayer owned by a process-wide singleton,
 * and reports each playback's course to a UriCallback. play first tells any earlier listener its
 * playback ended, releases the old player, then prepares and starts the new one synchronously.
 * onCropped reports a successful start, onCancelled a playback that ran to its end, and onPicked
 * an interruption, error or setup failure. Once an ending is reported, listener and currentUri are
 * cleared.
 */
package com.eldanex.live.sdk.ui.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayer {

    /**
     * Created eagerly; getInstance returns this one instance, so all callers share one player and
     * one listener slot.
     */
    private static AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;
    private UriCallback listener;
    private Uri currentUri;

    private AudioPlayer() {
    }

    public void play(Context context, Uri uri, UriCallback listener) {
        if (context == null || uri == null) {
            return;
        }
        // The interrupted playback's listener hears onPicked with its own Uri before both fields
        // are overwritten below.
        if (this.listener != null && this.currentUri != null) {
            this.listener.onPicked(this.currentUri);
        }
        releasePlayer();
        try {
            this.listener = listener;
            this.currentUri = uri;
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (AudioPlayer.this.listener != null) {
                        AudioPlayer.this.listener.onCancelled(AudioPlayer.this.currentUri);
                        AudioPlayer.this.listener = null;
                        AudioPlayer.this.currentUri = null;
                    }
                    releasePlayer();
                }
            });
            // onPicked is reported here and currentUri is cleared even when no listener is set;
            // returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (AudioPlayer.this.listener != null) {
                        AudioPlayer.this.listener.onPicked(AudioPlayer.this.currentUri);
                        AudioPlayer.this.listener = null;
                    }
                    AudioPlayer.this.currentUri = null;
                    releasePlayer();
                    return true;
                }
            });
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks the calling thread until the source is ready; a bad source throws and
            // lands in the catch below.
            player.prepare();
            player.start();
            if (this.listener != null) {
                this.listener.onCropped(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onPicked(uri);
                this.listener = null;
                this.currentUri = null;
            }
            releasePlayer();
        }
    }

    /**
     * IllegalStateException from stop or reset is swallowed; the player is always released and
     * nulled.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
            }
            try {
                player.reset();
            } catch (IllegalStateException e) {
            }
            player.release();
            player = null;
        }
    }

    /**
     * Safe to call when nothing plays: without a listener it only releases a player if one exists.
     */
    public void stop() {
        if (this.listener != null) {
            this.listener.onPicked(this.currentUri);
            this.listener = null;
            this.currentUri = null;
        }
        releasePlayer();
    }

    public void stopIfPlaying(Uri uri) {
        // Uris are compared by reference, so only the same instance passed to play stops playback.
        if (uri != null && uri == this.currentUri) {
            stop();
        }
    }

    public Uri getCurrentUri() {
        return this.currentUri;
    }

    /**
     * Swaps the listener for the current playback without touching currentUri or the player.
     */
    public void setAudioPlayListener(UriCallback listener) {
        this.listener = listener;
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }
}
