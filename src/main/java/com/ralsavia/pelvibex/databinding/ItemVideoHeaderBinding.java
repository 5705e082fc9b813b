/*
 * Binds a `Video` to a header item made of a title and a play-count text. `setData` stores the
 * video, listens to it in observer slot 0, sets dirty bit 0x1 and schedules a rebind.
 * `invalidateAll` sets bit 0x2. `executeBindings` snapshots and clears the bits, reads the title
 * and visit count, and writes them to the two text views. The static factories inflate or check
 * the `item_video_header` layout, and the constructor calls `invalidateAll` so the first pass
 * binds both views.
 */
package com.ralsavia.pelvibex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.videoDetail.Video;

public class ItemVideoHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final TextView textPlayCount;
    @NonNull
    public final TextView textTitle;
    @Nullable
    private Video mData;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only slot 0, the one `setData` registers, is routed to `onChangeData`.
            case 0: {
                return onChangeData((Video) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeData(Video Data, int fieldId) {
        // Only a whole-object notification (field id 0) marks the header dirty; other field ids
        // return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The pending bits are replaced with 0x2, which falls inside the 0x3 mask and forces a
            // full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable; any other id returns false and changes nothing.
        if (1 == variableId) {
            setData((Video) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable Video Data) {
        // Slot 0 is re-pointed at the new video, so the previous video's changes no longer reach
        // `onFieldChange`.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public Video getData() {
        return mData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so updates made during the pass set
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataVisitCount = 0;
        java.lang.String dataTitle = null;
        com.ralsavia.pelvibex.model.videoDetail.Video data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null video leaves the count at 0 and the title at null.
                if (data != null) {
                    // read data.visitCount
                    dataVisitCount = data.getVisitCount();
                    // read data.title
                    dataTitle = data.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // For example, a null video makes this receive 0, and a video whose `getVisitCount`
            // returns 12 makes it receive 12. The text itself is produced by `formatPlayCount`.
            com.ralsavia.pelvibex.ui.main.video.viewModel.VideoViewModel.formatPlayCount(this.textPlayCount, dataVisitCount);
            TextViewBindingAdapter.setText(this.textTitle, dataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ItemVideoHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Three views are mapped. The title is at index 1 and the play count at index 2, which is
        // the reverse of their field order here.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textPlayCount = (TextView) bindings[2];
        this.textPlayCount.setTag(null);
        this.textTitle = (TextView) bindings[1];
        this.textTitle.setTag(null);
        setRootTag(root);
        // This sets bit 0x2 so both texts are written on the first pass.
        invalidateAll();
    }

    @NonNull
    public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemVideoHeaderBinding>inflate(inflater, R.layout.item_video_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and then passed to `bind`, which validates its
        // tag.
        return bind(inflater.inflate(R.layout.item_video_header, null, false), bindingComponent);
    }

    @NonNull
    public static ItemVideoHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not this header's layout tag, including an untagged one, makes
        // this throw instead of binding.
        if (!"layout/item_video_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoHeaderBinding(bindingComponent, view);
    }

}
