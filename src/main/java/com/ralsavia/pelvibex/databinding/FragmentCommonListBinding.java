/*
 * Binds the layout fragment_common_list: the root SwipeRefreshLayout and its RecyclerView. The
 * layout has no variables, so binding only tracks dirty flags. Views come from mapBindings when
 * the binding is built. invalidateAll marks it dirty and asks for a rebind, and executeBindings
 * only clears the flag. The static inflate and bind methods check the layout's root tag before
 * building the binding.
 */
package com.ralsavia.pelvibex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.pelvibex.R;

/**
 * Binds fragment_common_list: a SwipeRefreshLayout (swipe_container) around a RecyclerView
 * (recycler_common). It has no variables.
 */
public class FragmentCommonListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id, in slot 1. The root SwipeRefreshLayout fills slot
        // 0 without an id entry.
        sViewsWithIds.put(R.id.recycler_common, 1);
    }

    @NonNull
    public final RecyclerView recyclerCommon;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    private long mDirtyFlags;

    public FragmentCommonListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts fully dirty; invalidateAll below sets the one flag bit used.
        this.mDirtyFlags = -1L;
        // Two slots: 0 is the root container and 1 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerCommon = (RecyclerView) bindings[1];
        this.swipeContainer = (SwipeRefreshLayout) bindings[0];
        // Clears the layout marker tag from the root. setRootTag then stores this binding on the
        // root under its own key.
        this.swipeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough with no variables. hasPendingBindings stays true until
            // executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist; every id is reported as set and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and returns this binding type.
        return DataBindingUtil.<FragmentCommonListBinding>inflate(inflater, R.layout.fragment_common_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then runs the same tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_common_list, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCommonListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommonListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is this layout's root marker is accepted. A view from any other
        // layout throws before any cast.
        if (!"layout/fragment_common_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommonListBinding(bindingComponent, view);
    }
}
