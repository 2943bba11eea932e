/*
 * Calling execute always throws, because throwing null raises a NullPointerException.
 */
package app.media;

public class Placeholder {

    public void execute() {
        throw null;
    }

}
