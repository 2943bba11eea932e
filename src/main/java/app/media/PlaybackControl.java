/*
 * Player command contract: play, pause, stop, skip, reset, seek to an int position, and choosing a
 * ValueSource.
 */
package app.media;

public interface PlaybackControl {


    void play();

    void stop();

    void pause();

    void skipNext();

    void skipPrevious();

    void reset();


    void setSource(ValueSource source);


    void seekTo(int ms);

}
