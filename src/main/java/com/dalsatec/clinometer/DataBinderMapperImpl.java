/*
 * A data binding mapper with no binding layouts of its own, which hands lookups to the two mappers
 * from collectDependencies. Its emptyIds table has no entries, so get returns 0 for every id and
 * the tag checks never throw. Both getDataBinder variants return null, as do getLayoutId and
 * convertBrIdToString.
 */
package com.dalsatec.clinometer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray emptyIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<>(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.example.android.architecture.blueprints.todoapp.DataBinderMapperImpl());
      return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

      // Checks the layoutId against the Lookup Table
      if (emptyIds.get(layoutId) > 0) {

        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
      // A null or empty array skips the check before views[0] is read.
      if (views != null && views.length != 0) {

        if (emptyIds.get(layoutId) > 0) {
          if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
        }
      }

      return null;
    }

    @Override
    public int getLayoutId(String tag) {
      // No binding layouts of its own.
      return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
      return null;
    }
}
