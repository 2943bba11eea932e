/*
 * Sets up the list screen without a fragment: one TasksViewModel feeds both the
 * TasksFragmentBinding and a TasksPresenter, and that presenter serves as the binding's presenter
 * and as the row opener. Tasks are loaded in onResume rather than onCreate, so the list is read
 * again each time the user returns from adding, editing or deleting a task.
 */
package com.example.android.architecture.blueprints.todoapp.tasks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.R;
import app.databinding.MainActivityBinding;
import app.databinding.TasksFragmentBinding;
import app.task.TasksRepository;

/**
 * The to-do list: the tasks in the content frame, and the FAB to add one.
 */
public class TasksActivity extends AppCompatActivity {

    private TasksPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivityBinding shell = DataBindingUtil.setContentView(this, R.layout.main_activity);
        setSupportActionBar(findViewById(R.id.toolbar));

        TasksViewModel viewModel = new TasksViewModel(this, new TasksRepository(this));
        presenter = new TasksPresenter(this, viewModel);
        TasksFragmentBinding list = TasksFragmentBinding.inflate(getLayoutInflater(), shell.contentFrame, true);
        list.setViewModel(viewModel);
        list.setPresenter(presenter);
        // The pull-down then starts only when the ListView itself is scrolled to its top, not the
        // swipe layout's direct child.
        list.swipeRefresh.setScrollUpChild(list.tasksList);

        findViewById(R.id.fab).setOnClickListener(v -> presenter.addNewTask());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refresh();
    }
}
