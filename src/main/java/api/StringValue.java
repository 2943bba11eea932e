package api;

/**
 * A cell's text.
 */
public interface StringValue {

    String asString();
}
