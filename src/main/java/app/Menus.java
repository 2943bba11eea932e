package app;

/** Menus of the task screens, under the names of R.menu. */
public final class Menus {
    public static final int taskMenu = R.menu.task_menu;
}
