package record;

/**
 * The label cell record (LABELSST) a text is shown in.
 */
public interface Drawing {
}
