package app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The task store: tasks are kept in memory, in the order they were added, and every screen's
 * TasksRepository sees the same tasks. Each change is also written to the app's
 * SharedPreferences, from which the tasks are read again when the app's process starts anew.
 */
public class TasksRepository {

    public static class Task {
        public final String id;
        public String title;
        public String description;
        public boolean completed;

        Task(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Task> tasks = new LinkedHashMap<>();

    private final SharedPreferences preferences;

    public TasksRepository(Context context) {
        preferences = context.getSharedPreferences("tasks", Context.MODE_PRIVATE);
        // Every change is stored at once, so an empty map with tasks stored means a new process.
        if (tasks.isEmpty()) load();
    }

    private void load() {
        for (String id : TextUtils.split(preferences.getString("ids", ""), ",")) {
            Task task = new Task(id);
            task.title = preferences.getString(id + ".title", null);
            task.description = preferences.getString(id + ".description", null);
            task.completed = preferences.getBoolean(id + ".completed", false);
            tasks.put(id, task);
        }
    }

    private void store() {
        SharedPreferences.Editor editor = preferences.edit().clear()
                .putString("ids", TextUtils.join(",", tasks.keySet()));
        for (Task task : tasks.values()) {
            editor.putString(task.id + ".title", task.title)
                    .putString(task.id + ".description", task.description)
                    .putBoolean(task.id + ".completed", task.completed);
        }
        editor.apply();
    }

    public List<Task> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    public Task getTask(String id) {
        return tasks.get(id);
    }

    /** Adds a task when id is null, else changes that task's texts; returns the task's id. */
    public String saveTask(String id, String title, String description) {
        Task task = id == null ? null : tasks.get(id);
        if (task == null) {
            task = new Task(UUID.randomUUID().toString());
            tasks.put(task.id, task);
        }
        task.title = title;
        task.description = description;
        store();
        return task.id;
    }

    public void setCompleted(String id, boolean completed) {
        Task task = tasks.get(id);
        if (task != null) task.completed = completed;
        store();
    }

    public void deleteTask(String id) {
        tasks.remove(id);
        store();
    }
}
