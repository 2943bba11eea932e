package com.example.android.architecture.blueprints.todoapp.tasks;

import android.app.Activity;
import android.content.Intent;

import com.example.android.architecture.blueprints.todoapp.addedittask.AddEditTaskActivity;
import com.example.android.architecture.blueprints.todoapp.taskdetail.TaskDetailActivity;

import app.callback.TaskOpener;

/**
 * The task list's actions: reload, add a task, and open the task of a tapped row.
 */
public class TasksPresenter implements TaskOpener {

    private final Activity activity;
    private final TasksViewModel viewModel;

    public TasksPresenter(Activity activity, TasksViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    public void refresh() {
        viewModel.loadTasks(this);
    }

    public void addNewTask() {
        activity.startActivity(new Intent(activity, AddEditTaskActivity.class));
    }

    /** Opens the task with this id. */
    @Override
    public void openTask(String taskId) {
        activity.startActivity(new Intent(activity, TaskDetailActivity.class)
                .putExtra(TaskDetailActivity.EXTRA_TASK_ID, taskId));
    }
}
