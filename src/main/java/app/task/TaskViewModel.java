package app.task;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import app.BR;
import app.R;
import app.callback.Refreshable;

/**
 * Base of the task view models (the detail's presenter and the list row): one task of the store,
 * loaded by id. Title and description are observable fields, the other properties bindable.
 */
public class TaskViewModel extends BaseObservable implements Refreshable {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    /** The last message for the user; the screen shows each new one. */
    public final ObservableField<String> message = new ObservableField<>();

    protected final Context context;
    protected final TasksRepository tasksRepository;
    private TasksRepository.Task task;

    public TaskViewModel(Context context, TasksRepository tasksRepository) {
        this.context = context;
        this.tasksRepository = tasksRepository;
    }

    public void loadTask(String id) {
        task = tasksRepository.getTask(id);
        title.set(task == null ? null : task.title);
        description.set(task == null ? null : task.description);
        notifyChange();
    }

    /** Reloads the task from the store. */
    @Override
    public void refresh() {
        loadTask(getTaskId());
    }

    /** The task's id, null without a task. */
    public String getTaskId() {
        return task == null ? null : task.id;
    }

    public String getMessage() {
        return message.get();
    }

    @Bindable
    public String getTitle() {
        return title.get();
    }

    @Bindable
    public boolean isCompleted() {
        return task != null && task.completed;
    }

    public void setCompleted(boolean completed) {
        if (task == null || task.completed == completed) return;
        tasksRepository.setCompleted(task.id, completed);
        message.set(context.getString(completed ? R.string.todo_task_completed : R.string.todo_task_active));
        notifyPropertyChanged(BR.completed);
    }

    @Bindable
    public boolean isDataAvailable() {
        return task != null;
    }

    /** The store answers at once, so no load is ever pending. */
    @Bindable
    public boolean isDataLoading() {
        return false;
    }

    /** Deletes the task from the store. */
    public void deleteTask() {
        if (task != null) tasksRepository.deleteTask(task.id);
    }
}
