package app;

/** Layouts the task screens inflate, under the names of R.layout. */
public final class Layouts {
    public static final int taskDetailFragment = R.layout.task_detail_fragment;
}
