package app.callback;

/**
 * Opens the task with the given id when its row is tapped.
 */
public interface TaskOpener {
    void openTask(String taskId);
}
