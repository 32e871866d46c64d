// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: initializes at once with a player that plays nothing.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private Player player;

    /**
     * The key is ignored and nothing starts here; success comes on the next onStart,
     * synchronously.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player == null && listener != null) {
            player = new Player();
            listener.onInitializationSuccess(this, player, false);
        }
    }

    static final class Player implements YouTubePlayer {
        int fullscreenFlags;
        OnFullscreenListener fullscreenListener;
        String videoId;

        public void addFullscreenControlFlag(int flag) {
            fullscreenFlags |= flag;
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        /**
         * Always false; play does nothing.
         */
        public boolean isPlaying() {
            return false;
        }

        public void play() {
        }

        public void pause() {
        }

        public void release() {
            fullscreenListener = null;
        }
    }
}
