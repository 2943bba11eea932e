package app.task;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.callback.TaskOpener;

public class TaskItemViewModel extends TaskViewModel {

    /**
     * Held weakly so the row does not keep the callback alive on its own.
     */
    private WeakReference<TaskOpener> listener;

    public TaskItemViewModel(Context context, TasksRepository tasksRepository) {
        super(context, tasksRepository);
    }

    public void setListener(TaskOpener callback) {
        listener = new WeakReference<>(callback);
    }

    /**
     * A missing task or a collected or unset listener means nothing is opened.
     */
    public void taskClicked() {
        String taskId = getTaskId();
        if (taskId == null) return;
        if (listener != null && listener.get() != null) {
            listener.get().openTask(taskId);
        }
    }

}
