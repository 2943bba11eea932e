/*
 * Shows one task's detail screen and forwards user actions to a TaskPresenter, which must be set
 * through setPresenter before the view is created, because onCreateView binds it and the later
 * callbacks call it. newInstance stores the task id in the arguments, and onResume asks the
 * presenter to load that task. onActivityCreated wires the floating action button from the host
 * activity and subscribes to the presenter's message; onDestroy removes that subscription. The
 * delete menu item calls the presenter's deleteTask.
 */
package app.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import app.Ids;
import app.Layouts;
import app.Menus;
import app.databinding.TaskDetailFragmentBinding;
import app.util.MessageHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TaskFragment extends Fragment {

    private TaskPresenter presenter;
    private Observable.OnPropertyChangedCallback messageCallback;

    /**
     * The id is stored under "TASK_ID", the same key onResume reads for loadTask, so both must change
     * together.
     */
    public static TaskFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putString("TASK_ID", taskId);
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupFabClick() {
        // The button belongs to the host activity's layout rather than this fragment's, so that
        // layout must contain Ids.fab.
        FloatingActionButton fab = requireActivity().findViewById(Ids.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFabClick();
            }
        });
    }

    // Shows the presenter's message each time the observed value changes
    private void registerMessageCallback() {
        messageCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Reads the presenter's current message on each change rather than using the
                // sender or propertyId.
                MessageHelper.show(getView(), presenter.getMessage());
            }
        };
        presenter.message.addOnPropertyChangedCallback(messageCallback);
    }

    @Override
    public void onDestroy() {
        // Null until registerMessageCallback has run, in which case there is nothing to remove.
        if (messageCallback != null) {
            presenter.message.removeOnPropertyChangedCallback(messageCallback);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Ids.menuDelete) {
            presenter.deleteTask();
            return true;
        } else {
            // Returning false leaves other menu items to other handlers.
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects arguments created by newInstance; a fragment built any other way has no
        // arguments to read the id from.
        presenter.loadTask(getArguments().getString("TASK_ID"));
    }

    public void setPresenter(TaskPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFabClick();
        registerMessageCallback();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Menus.taskMenu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Layouts.taskDetailFragment, container, false);
        TaskDetailFragmentBinding binding = TaskDetailFragmentBinding.bind(rootView);
        // Binds the presenter as the layout's view model, so setPresenter must already have run.
        binding.setViewModel(presenter);
        // Without this, onCreateOptionsMenu is not called and the delete item never appears.
        setHasOptionsMenu(true);
        return rootView;
    }
}
