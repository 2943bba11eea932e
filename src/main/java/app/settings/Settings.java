package app.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The task store: tasks are kept in memory, in the order they were added, while the app runs, and
 * every screen's Settings sees the same tasks.
 */
public class Settings {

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
        return task.id;
    }

    public void setCompleted(String id, boolean completed) {
        Task task = tasks.get(id);
        if (task != null) task.completed = completed;
    }

    public void deleteTask(String id) {
        tasks.remove(id);
    }
}
