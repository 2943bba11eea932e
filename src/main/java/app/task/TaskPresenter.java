/*
 * Extends the task view model with an optional listener. A FAB click asks the listener to edit the
 * task, and deleteTask notifies it after the base deletion. With no listener set, or after
 * clearListener, both calls skip notification.
 */
package app.task;

import android.content.Context;


public class TaskPresenter extends TaskViewModel {

    private TaskListener listener;

    public TaskPresenter(Context context, TasksRepository tasksRepository) {
        super(context, tasksRepository);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void onFabClick() {
        if (this.listener != null) {
            this.listener.onEditTask();
        }
    }

    @Override
    public void deleteTask() {
        // The base action runs first; the listener hears onTaskDeleted only afterwards.
        super.deleteTask();
        if (this.listener != null) {
            this.listener.onTaskDeleted();
        }
    }
}
