package com.example.android.architecture.blueprints.todoapp.tasks;

import android.content.Context;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskOpener;
import app.task.TasksRepository;
import app.task.TaskItemViewModel;

/**
 * The state of the task list: one row view model per stored task.
 */
public class TasksViewModel extends BaseObservable {

    private final Context context;
    private final TasksRepository tasksRepository;
    private final List<TaskItemViewModel> items = new ArrayList<>();

    public TasksViewModel(Context context, TasksRepository tasksRepository) {
        this.context = context;
        this.tasksRepository = tasksRepository;
    }

    /** Reads the tasks again; a tap on a row hands its task id to opener. */
    public void loadTasks(TaskOpener opener) {
        items.clear();
        for (TasksRepository.Task task : tasksRepository.getTasks()) {
            TaskItemViewModel item = new TaskItemViewModel(context, tasksRepository);
            item.loadTask(task.id);
            item.setListener(opener);
            items.add(item);
        }
        notifyChange();
    }

    public List<TaskItemViewModel> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
