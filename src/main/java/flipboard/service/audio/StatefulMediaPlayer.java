/*
 * Extends MediaPlayer to keep its own record of the playback state. Each overridden lifecycle call
 * updates that record after the platform call returns, and the change is sent to registered
 * listeners. Position and duration queries check the record, so they return 0 instead of querying
 * the platform player in states that have no media. The reported data source URL is stored apart
 * from the source actually opened, so callers see the original URL even when a redirected or local
 * source is played.
 */
package flipboard.service.audio;

import android.media.MediaPlayer;

import flipboard.util.Logger;
import flipboard.util.ValueObservable;
import flipboard.util.Observer;

import java.io.IOException;

public final class StatefulMediaPlayer extends MediaPlayer {
    public static Logger log = AudioPlayer.log;
    private AudioPlaybackState state;
    private ValueObservable<StatefulMediaPlayer, AudioPlaybackState, Object> listeners = new ValueObservable<>(this);
    private String dataSourceUrl;

    public StatefulMediaPlayer() {
        updateState(AudioPlaybackState.CREATED, true);
    }

    public final void addListener(Observer<StatefulMediaPlayer, AudioPlaybackState, Object> listener) {
        listeners.addObserver(listener);
    }

    public final void removeListener(Observer<StatefulMediaPlayer, AudioPlaybackState, Object> listener) {
        listeners.removeObserver(listener);
    }

    /**
     * Delegates to the platform player only in the prepared, started, paused or stopped states;
     * empty, created and error return 0.
     */
    @Override
    public final int getDuration() {
        if (isPrepared() || isPlaying() || isPaused() || isStopped()) {
            return super.getDuration();
        }
        return 0;
    }

    @Override
    public final int getCurrentPosition() {
        if (isPrepared() || isPlaying() || isPaused() || isStopped()) {
            return super.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Stops first only if the tracked state is STARTED, then resets. PrepareTask passes false for
     * notifyChange so listeners get no EMPTY event during a reload.
     */
    public final void resetPlayer(boolean notifyChange) {
        if (isPlaying()) {
            super.stop();
        }
        this.dataSourceUrl = null;
        super.reset();
        updateState(AudioPlaybackState.EMPTY, notifyChange);
    }

    @Override
    public final void setDataSource(String dataSource) throws IOException {
        setDataSourceWithUrl(dataSource, dataSource);
    }

    /**
     * getDataSourceUrl returns dataSourceUrl, while the platform player opens localDataSource.
     * setDataSource passes the same string for both.
     */
    public final void setDataSourceWithUrl(String dataSourceUrl, String localDataSource) throws IOException {
        this.dataSourceUrl = dataSourceUrl;
        super.setDataSource(localDataSource);
    }

    public final String getDataSourceUrl() {
        return this.dataSourceUrl;
    }

    @Override
    public final void reset() {
        resetPlayer(true);
    }

    boolean isStopped() {
        return this.state == AudioPlaybackState.STOPPED;
    }

    @Override
    public final void start() {
        super.start();
        updateState(AudioPlaybackState.STARTED, true);
    }

    @Override
    public final void pause() {
        super.pause();
        updateState(AudioPlaybackState.PAUSED, true);
    }

    @Override
    public final void stop() {
        super.stop();
        updateState(AudioPlaybackState.STOPPED, true);
    }

    @Override
    public final void release() {
        // Listeners get a final EMPTY event before the observable is dropped. Because listeners
        // becomes null, release must be the last call on this player.
        updateState(AudioPlaybackState.EMPTY, true);
        this.listeners = null;
        super.release();
    }

    @Override
    public final boolean isPlaying() {
        // Answers from the tracked state, not the platform player, so it is true only from start()
        // until another state is set.
        return this.state == AudioPlaybackState.STARTED;
    }

    public final boolean isPaused() {
        return this.state == AudioPlaybackState.PAUSED;
    }

    @Override
    public final void prepare() throws IOException {
        super.prepare();
        updateState(AudioPlaybackState.PREPARED, true);
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        updateState(AudioPlaybackState.PREPARED, true);
    }

    public final AudioPlaybackState getState() {
        return this.state;
    }

    public final void setState(AudioPlaybackState state) {
        updateState(state, true);
    }

    /**
     * The state is always stored; listeners are notified only when notifyChange is true.
     */
    private void updateState(AudioPlaybackState newState, boolean notifyChange) {
        this.state = newState;
        if (notifyChange) {
            this.listeners.notifyObservers(newState, null);
        }
    }

    public final boolean isEmpty() {
        return this.state == AudioPlaybackState.EMPTY;
    }

    public final boolean isPrepared() {
        return this.state == AudioPlaybackState.PREPARED;
    }
}
