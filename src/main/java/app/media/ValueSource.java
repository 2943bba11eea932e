/*
 * Read-only contract that exposes an integer count and a text label.
 */
package app.media;

public interface ValueSource {

    int getCount();

    String getLabel();

}
