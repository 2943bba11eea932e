/*
 * Tests the to-do screens under Robolectric by driving them as a user would and checking the
 * shared repository between steps. Before each test the store is emptied through the repository
 * itself. Clicks queue intents that next() reads back and checks, and start() launches them with
 * their extras. reshow() pauses and resumes a kept list so that it reads the store again.
 * startAfresh() clears the repository's static map before starting a list, so only tasks the
 * repository can read back beyond that map should appear.
 */
package com.example.android.architecture.blueprints.todoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.example.android.architecture.blueprints.todoapp.addedittask.AddEditTaskActivity;
import com.example.android.architecture.blueprints.todoapp.taskdetail.TaskDetailActivity;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksActivity;
import com.example.android.architecture.blueprints.todoapp.tasks.TasksAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.R;
import app.task.TasksRepository;

/** The to-do jobs: add from the list's FAB, open and complete, edit and delete from the detail. */
@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {

    /**
     * Repository on the test application; the tests show that tasks saved through it appear on the
     * screens under test.
     */
    private TasksRepository store;

    @Before
    public void emptyStore() {
        store = new TasksRepository(RuntimeEnvironment.getApplication());
        // The static map can outlive a single test, so every task left from an earlier test is
        // deleted before this one starts.
        for (TasksRepository.Task task : store.getTasks()) store.deleteTask(task.id);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, and idling afterwards lets work posted during
        // them finish, such as filling the list.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Robolectric hands over the most recent started intent and removes it from the queue. If
        // nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void reshow(ActivityController<TasksActivity> list) {
        // The list only re-reads the store when it resumes, so pause then resume stands in for
        // coming back from another screen.
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity list, int index) {
        ListView tasks = list.findViewById(R.id.tasksList);
        // Asks the adapter for a new row rather than a laid-out child, so it works before any
        // layout pass. A click on this row acts only if the adapter sets its handler on the row
        // view.
        return tasks.getAdapter().getView(index, null, tasks);
    }

    /** Starts the list as in a new process: the store's static map is empty, what it stored is kept. */
    private static ListView startAfresh() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(TasksRepository.class, "tasks")).clear();
        // Because the map is cleared first, the list below can only show what the repository reads
        // back. The reflective lookup depends on the field keeping the name tasks.
        return start(TasksActivity.class, new Intent()).findViewById(R.id.tasksList);
    }

    @Test
    public void tasksAreFoundAgainWhenTheAppStartsAnew() {
        String milk = store.saveTask(null, "Buy milk", "2 l");
        // A null id creates a task and returns its new id.
        String bob = store.saveTask(null, "Call Bob", null);
        // Saving again under an existing id updates that task, so the count stays at two and only
        // the new description should come back.
        store.saveTask(bob, "Call Bob", "at 5");
        store.setCompleted(milk, true);

        TasksAdapter tasks = (TasksAdapter) startAfresh().getAdapter();
        assertEquals(2, tasks.getCount());
        // Rows come back in creation order: index 0 is the completed task and index 1 the updated
        // one.
        assertTrue(tasks.getItem(0).isCompleted());
        assertFalse(tasks.getItem(1).isCompleted());
        assertEquals("at 5", tasks.getItem(1).description.get());

        TaskDetailActivity detail = start(TaskDetailActivity.class, new Intent().putExtra(TaskDetailActivity.EXTRA_TASK_ID, milk));
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        // A restart after the menu delete shows that the deletion reached storage and not only the
        // in-memory map.
        tasks = (TasksAdapter) startAfresh().getAdapter();
        assertEquals(1, tasks.getCount());
        assertEquals("Call Bob", tasks.getItem(0).getTitle());
    }

    @Test
    public void addFromFabShowsRowAndFilterLabel() {
        // The controller is kept so that this same list can later be paused and resumed by
        // reshow().
        ActivityController<TasksActivity> list = Robolectric.buildActivity(TasksActivity.class).setup();
        assertTrue(list.get().findViewById(R.id.noTasksLayout).isShown());
        list.get().findViewById(R.id.fab).performClick();

        AddEditTaskActivity add = start(AddEditTaskActivity.class, next(list.get(), AddEditTaskActivity.class));
        ((EditText) add.findViewById(R.id.titleEdit)).setText("Buy milk");
        ((EditText) add.findViewById(R.id.descriptionEdit)).setText("2 l");
        add.findViewById(R.id.fab).performClick();
        // The add screen's FAB saves the task and closes the screen.
        assertTrue(add.isFinishing());

        // The new task shows only after the list resumes.
        reshow(list);
        ListView tasks = list.get().findViewById(R.id.tasksList);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals("Buy milk", ((TextView) row(list.get(), 0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("All tasks", ((TextView) list.get().findViewById(R.id.filterLabel)).getText().toString());
        assertTrue(list.get().findViewById(R.id.filterLabel).isShown());
        assertEquals(View.GONE, list.get().findViewById(R.id.noTasksLayout).getVisibility());
    }

    @Test
    public void openShowsTaskAndCompletingMarksTheRow() {
        store.saveTask(null, "Buy milk", "2 l");
        ActivityController<TasksActivity> list = Robolectric.buildActivity(TasksActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the single saved task, and clicking it queues the detail screen's intent.
        row(list.get(), 0).performClick();

        TaskDetailActivity detail = start(TaskDetailActivity.class, next(list.get(), TaskDetailActivity.class));
        TextView title = detail.findViewById(R.id.titleView);
        assertTrue(title.isShown());
        assertEquals("Buy milk", title.getText().toString());
        assertEquals("2 l", ((TextView) detail.findViewById(R.id.detailsView)).getText().toString());
        detail.findViewById(R.id.completeCheckBox).performClick();
        // Completing writes to the store at once, before the list is shown again.
        assertTrue(store.getTasks().get(0).completed);

        reshow(list);
        // The two drawables are separate objects, so their default fill colours are compared
        // instead of the objects.
        GradientDrawable done = (GradientDrawable) AppCompatResources.getDrawable(list.get(), R.drawable.completed_task_background);
        GradientDrawable shown = (GradientDrawable) row(list.get(), 0).getBackground();
        assertEquals(done.getColor().getDefaultColor(), shown.getColor().getDefaultColor());
    }

    @Test
    public void editFromDetailFabAndDeleteFromMenu() {
        String id = store.saveTask(null, "Buy milk", "2 l");
        // The detail screen is started directly with the task id extra, with no list in between.
        TaskDetailActivity detail = start(TaskDetailActivity.class, new Intent().putExtra(TaskDetailActivity.EXTRA_TASK_ID, id));

        detail.findViewById(R.id.fab).performClick();
        AddEditTaskActivity edit = start(AddEditTaskActivity.class, next(detail, AddEditTaskActivity.class));
        assertEquals("Buy milk", ((EditText) edit.findViewById(R.id.titleEdit)).getText().toString());
        assertEquals("2 l", ((EditText) edit.findViewById(R.id.descriptionEdit)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        // Deleting from the menu also closes the detail screen.
        assertTrue(detail.isFinishing());
        TasksActivity list = start(TasksActivity.class, new Intent());
        assertEquals(0, ((ListView) list.findViewById(R.id.tasksList)).getAdapter().getCount());
        assertTrue(list.findViewById(R.id.noTasksLayout).isShown());
        // With no tasks left, the empty-state layout shows and the filter row is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.filterLayout).getVisibility());
    }
}
