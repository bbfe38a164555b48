package tv.danmaku.ijk.media.player;

import standin.media.PlatformPlayer;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer-java is not served by a registry). Its native
 * player is a device that is not rebuilt here: the platform's android.media.MediaPlayer plays
 * (standin.media.PlatformPlayer), and its prepared, completion, seek, buffering, info and error
 * callbacks reach the listeners with this player as their source.
 */
public class IjkMediaPlayer extends PlatformPlayer implements IMediaPlayer {

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
