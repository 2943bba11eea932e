/*
 * Builds the add/edit screen inside the shared main_activity shell. The task id extra sets the
 * title and is handed to AddEditTaskViewModel.start before the add_task_fragment form is inflated
 * into the content frame and bound to that view model. The FAB becomes a save button that calls
 * saveTask and then finish, so the screen closes as soon as the repository call returns.
 */
package com.example.android.architecture.blueprints.todoapp.addedittask;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.example.android.architecture.blueprints.todoapp.taskdetail.TaskDetailActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.R;
import app.databinding.AddTaskFragmentBinding;
import app.databinding.MainActivityBinding;
import app.task.TasksRepository;

/**
 * Adds a task, or edits the one whose id it is given; the FAB saves and closes the screen.
 */
public class AddEditTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivityBinding shell = DataBindingUtil.setContentView(this, R.layout.main_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        String taskId = getIntent().getStringExtra(TaskDetailActivity.EXTRA_TASK_ID);
        setTitle(taskId == null ? R.string.todo_add_task : R.string.todo_edit_task);

        AddEditTaskViewModel viewModel = new AddEditTaskViewModel(new TasksRepository(this));
        viewModel.start(taskId);
        // Inflated with attachToRoot false and then added by hand, so inflate returns the form's
        // own root, which is what AddTaskFragmentBinding.bind needs; with true it would return the
        // frame instead.
        View form = getLayoutInflater().inflate(R.layout.add_task_fragment, shell.contentFrame, false);
        shell.contentFrame.addView(form);
        AddTaskFragmentBinding.bind(form).setViewModel(viewModel);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageResource(android.R.drawable.ic_menu_save);
        fab.setContentDescription(getString(R.string.todo_save));
        fab.setOnClickListener(v -> {
            viewModel.saveTask();
            finish();
        });
    }
}
