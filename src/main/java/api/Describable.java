package api;

/**
 * A cell style: its number format index and the format string.
 */
public interface Describable {

    short typeId();

    String describe();
}
