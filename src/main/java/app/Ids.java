package app;

/** Ids the task screens use, under the names of R.id. */
public final class Ids {
    public static final int fab = R.id.fab;
    public static final int menuDelete = R.id.menu_delete;
}
