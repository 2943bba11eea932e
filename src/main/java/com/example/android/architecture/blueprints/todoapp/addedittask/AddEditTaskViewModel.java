package com.example.android.architecture.blueprints.todoapp.addedittask;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.task.TasksRepository;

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

    private final TasksRepository tasksRepository;
    private String taskId;

    public AddEditTaskViewModel(TasksRepository tasksRepository) {
        this.tasksRepository = tasksRepository;
    }

    public void start(String taskId) {
        this.taskId = taskId;
        TasksRepository.Task task = taskId == null ? null : tasksRepository.getTask(taskId);
        if (task != null) {
            title.set(task.title);
            description.set(task.description);
        }
    }

    public void saveTask() {
        taskId = tasksRepository.saveTask(taskId, title.get(), description.get());
    }
}
