/*
 * Callbacks that TaskPresenter uses to report a deleted task or an edit request.
 */
package app.task;

public interface TaskListener {

    void onTaskDeleted();

    void onEditTask();
}
