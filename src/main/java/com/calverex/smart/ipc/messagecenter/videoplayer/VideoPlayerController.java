package com.calverex.smart.ipc.messagecenter.videoplayer;

/**
 * The message video player's controller of the older screens; the presenters still report the
 * play state with its states.
 */
public class VideoPlayerController {

    public enum VideoPlayState {
        PLAY, PAUSE, RESUME
    }

    /** a seek-bar drag of the older message video player. */
    public enum VideoProgressState {
        START, SLIDING, END
    }
}
