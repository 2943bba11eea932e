/*
 * Maps layout ids and root tags to data binding classes for the to-do screens. LAYOUT_IDS and
 * LAYOUT_NAMES are parallel arrays whose indexes must match each other and the switch in
 * getDataBinder. getDataBinder finds the layout id, checks the root view's tag, then builds the
 * binding for that index. getLayoutId does the reverse lookup from a tag, and convertBrIdToString
 * maps binding ids to names.
 */
package com.example.android.architecture.blueprints.todoapp;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.databinding.AddTaskFragmentBindingImpl;
import app.databinding.MainActivityBindingImpl;
import app.databinding.TaskDetailFragmentBindingImpl;
import app.databinding.TaskItemBindingImpl;
import app.databinding.TasksFragmentBindingImpl;

/**
 * Mapper of the to-do screens: makes the binding of each layout whose root carries the tag
 * "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Index i here goes with LAYOUT_NAMES[i] and case i below; index 3 is task_item, tag
   * "layout/task_item_0", built as TaskItemBindingImpl.
   */
  private static final int[] LAYOUT_IDS = {R.layout.add_task_fragment, R.layout.main_activity,
      R.layout.task_detail_fragment, R.layout.task_item, R.layout.tasks_fragment};

  private static final String[] LAYOUT_NAMES = {"add_task_fragment", "main_activity",
      "task_detail_fragment", "task_item", "tasks_fragment"};

  // Indexed by the ids in app.BR.
  private static final String[] BR_NAMES = {"_all", "completed", "dataAvailable", "dataLoading",
      "presenter", "title", "viewModel"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A linear search over the five layouts; the first matching id decides the index.
    for (int i = 0; i < LAYOUT_IDS.length; i++) {
      if (LAYOUT_IDS[i] != layoutId) continue;
      Object tag = view.getTag();
      // A root with no tag is rejected, since the tag is what ties the view to this layout.
      if (tag == null) throw new RuntimeException("view must have a tag");
      // For task_item the tag must equal "layout/task_item_0"; a tag that differs even in its
      // suffix throws.
      if (!tag.equals("layout/" + LAYOUT_NAMES[i] + "_0")) {
        throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[i] + " is invalid. Received: " + tag);
      }
      switch (i) {
        case 0: return new AddTaskFragmentBindingImpl(component, view);
        case 1: return new MainActivityBindingImpl(component, view);
        case 2: return new TaskDetailFragmentBindingImpl(component, view);
        case 3: return new TaskItemBindingImpl(component, view);
        // Covers index 4, tasks_fragment.
        default: return new TasksFragmentBindingImpl(component, view);
      }
    }
    // Returns null for a layout id that is not listed here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < LAYOUT_NAMES.length; i++) {
      // Calling equals on the built string keeps a null tag from throwing; it matches nothing and
      // falls through to 0.
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) return LAYOUT_IDS[i];
    }
    // 0 means no layout matched.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // A negative or too-large id gives null; id 0 is "_all".
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
