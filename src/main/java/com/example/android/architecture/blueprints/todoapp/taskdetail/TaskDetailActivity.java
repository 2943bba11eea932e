/*
 * Hosts the detail screen in the shared main_activity layout and turns its FAB into an edit
 * button. A TaskPresenter gets this activity as its TaskListener and calls back onEditTask and
 * onTaskDeleted. The TaskFragment in the content frame is created from the task id extra only on a
 * first start. After a recreation, the restored fragment is found and simply given the new
 * presenter. The listener is cleared in onDestroy before the activity goes away.
 */
package com.example.android.architecture.blueprints.todoapp.taskdetail;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.example.android.architecture.blueprints.todoapp.addedittask.AddEditTaskActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.R;
import app.task.TasksRepository;
import app.task.TaskFragment;
import app.task.TaskListener;
import app.task.TaskPresenter;

/**
 * Hosts the task detail: its FAB edits the task, and the screen closes once the task is deleted.
 */
public class TaskDetailActivity extends AppCompatActivity implements TaskListener {

    /**
     * Key of the task id extra; AddEditTaskActivity and TasksPresenter read and write the same
     * key.
     */
    public static final String EXTRA_TASK_ID = "TASK_ID";

    private TaskPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.main_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setImageResource(android.R.drawable.ic_menu_edit);
        fab.setContentDescription(getString(R.string.todo_edit_task));

        presenter = new TaskPresenter(this, new TasksRepository(this));
        presenter.setListener(this);
        // After a configuration change the FragmentManager has already restored the fragment, so
        // finding it here keeps a second one from being added on top.
        TaskFragment fragment = (TaskFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = TaskFragment.newInstance(getIntent().getStringExtra(EXTRA_TASK_ID));
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commit();
        }
        // Runs for both new and restored fragments, because each onCreate builds a fresh presenter
        // that the fragment would otherwise not have.
        fragment.setPresenter(presenter);
    }

    /** Edit: the FAB. */
    @Override
    public void onEditTask() {
        // The id is copied unchanged from this activity's own intent, so the editor opens the same
        // task.
        startActivity(new Intent(this, AddEditTaskActivity.class)
                .putExtra(EXTRA_TASK_ID, getIntent().getStringExtra(EXTRA_TASK_ID)));
    }

    /** The task was deleted. */
    @Override
    public void onTaskDeleted() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.clearListener();
        super.onDestroy();
    }
}
