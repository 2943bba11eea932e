/*
 * Feeds the task ListView from a list of TaskItemViewModel rows. The static setItems creates the
 * adapter on first use; after that it swaps in the new list and notifies the view. getView reuses
 * a recycled row's binding where it can and binds the row's view model synchronously.
 */
package com.example.android.architecture.blueprints.todoapp.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import app.databinding.TaskItemBinding;
import app.task.TaskItemViewModel;

/**
 * Rows of the task list, each a TaskItemBinding of its row view model.
 */
public class TasksAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before the first setItems.
     */
    private List<TaskItemViewModel> items = new ArrayList<>();

    /** The list's items binding: shows these rows in the ListView. */
    public static void setItems(ListView listView, List<TaskItemViewModel> items) {
        TasksAdapter adapter = (TasksAdapter) listView.getAdapter();
        if (adapter == null) {
            adapter = new TasksAdapter();
            listView.setAdapter(adapter);
        }
        // The list is kept by reference, not copied, so later changes to it show only after the
        // next notifyDataSetChanged.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TaskItemViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows above it come or go.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView was inflated by this method, so DataBindingUtil.getBinding finds
        // its TaskItemBinding.
        TaskItemBinding binding = convertView == null
                ? TaskItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                : DataBindingUtil.getBinding(convertView);
        binding.setTask(items.get(position));
        // Applies the new values at once, so a recycled row never briefly shows the previous task.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
