package com.example.android.architecture.blueprints.todoapp.addedittask;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.settings.Settings;

/**
 * The add/edit form: a new task when started without an id, else the texts of that task.
 */
public class AddEditTaskViewModel {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    /**
     * The layout reads it as its busy flag (spinner on, form hidden). The store answers at once,
     * so it stays false.
     */
    public final ObservableBoolean completed = new ObservableBoolean();

    private final Settings settings;
    private String taskId;

    public AddEditTaskViewModel(Settings settings) {
        this.settings = settings;
    }

    public void start(String taskId) {
        this.taskId = taskId;
        Settings.Task task = taskId == null ? null : settings.getTask(taskId);
        if (task != null) {
            title.set(task.title);
            description.set(task.description);
        }
    }

    public void saveTask() {
        taskId = settings.saveTask(taskId, title.get(), description.get());
    }
}
