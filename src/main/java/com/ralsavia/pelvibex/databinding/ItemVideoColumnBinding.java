/*
 * Binds a `ColumnModel` to one video-column list item: its image, user name, title, introduction,
 * a buy label and the root layout's height. `setData` or `setVariable` stores the model, listens
 * to it in observer slot 0, sets dirty bit 0x1 and schedules a rebind. `invalidateAll` sets bit
 * 0x2. `executeBindings` snapshots and clears the bits, reads the model's getters once and pushes
 * the values to the six mapped views. The static `inflate` and `bind` factories build the binding
 * from the `item_video_column` layout, and the constructor runs `invalidateAll` so the first pass
 * fills every view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.common.glide.GlideViewAdapter;
import com.ralsavia.common.view.RoundImageView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.ColumnModel;
import com.ralsavia.pelvibex.ui.main.BindingViewResources;

public class ItemVideoColumnBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout layoutColumn;
    @NonNull
    private final RoundImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    public final TextView textColumnBuy;
    @Nullable
    private ColumnModel mData;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot `setData` registers, so it is the only one that reaches
        // `onChangeData`; any other slot is ignored.
        switch (localFieldId) {
            case 0: {
                return onChangeData((ColumnModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeData(ColumnModel Data, int fieldId) {
        // Only field id 0, a change to the whole object, marks the model dirty. Any other field id
        // returns false and schedules no rebind.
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
            // This assigns rather than ORs, replacing pending bits with 0x2. Together with the 0x1
            // bit from `setData`, this makes up the 0x3 mask that `executeBindings` tests.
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
        // Id 1 is the data variable. Any other id is left alone and reported as not accepted by
        // returning false.
        if (1 == variableId) {
            setData((ColumnModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable ColumnModel Data) {
        // This moves the slot-0 listener from the previous model to the new one, so only the
        // current model's changes reach `onFieldChange`.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // This only schedules `executeBindings`; the views change on the next binding pass, not
        // during this call.
        super.requestRebind();
    }
    @Nullable
    public ColumnModel getData() {
        return mData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and reset under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataSquareImg = null;
        java.lang.String dataTitle = null;
        int dataJavaLangObjectNullInt0Int1 = 0;
        java.lang.String dataUserModelName = null;
        com.ralsavia.pelvibex.model.ColumnModel data = mData;
        com.ralsavia.pelvibex.model.UserModel dataUserModel = null;
        java.lang.String dataIntroduce = null;
        boolean dataJavaLangObjectNull = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, every string stays null and `dataUserModel` stays null.
                if (data != null) {
                    // read data.squareImg
                    dataSquareImg = data.getSquareImg();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.userModel
                    dataUserModel = data.getUserModel();
                    // read data.introduce
                    dataIntroduce = data.getIntroduce();
                }
            // read data == null
            dataJavaLangObjectNull = (data) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // The name stays null when the model is null or has no user model.
                if (dataUserModel != null) {
                    // read data.userModel.name
                    dataUserModelName = dataUserModel.getName();
                }


                // read data == null ? 0 : 1
                dataJavaLangObjectNullInt0Int1 = dataJavaLangObjectNull ? 0 : 1;
        }
        // For example, with a null model this passes 0 as the height argument, a null image URL
        // and null texts. With any model it passes 1 and the getter values.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingViewResources.setLayoutHeight(this.layoutColumn, dataJavaLangObjectNullInt0Int1);
            GlideViewAdapter.displayImage(this.mboundView1, dataSquareImg);
            TextViewBindingAdapter.setText(this.mboundView2, dataUserModelName);
            TextViewBindingAdapter.setText(this.mboundView3, dataTitle);
            TextViewBindingAdapter.setText(this.mboundView4, dataIntroduce);
            // This receives the whole model, including null, rather than a single field.
            com.ralsavia.pelvibex.ui.main.video.viewModel.VideoViewModel.setColumnType(this.textColumnBuy, data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ItemVideoColumnBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observable slots, matching slot 0 used by `updateRegistration`.
        super(bindingComponent, root, 1);
        // This collects 6 views from the tagged layout: the root plus five bound children, in the
        // index order used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutColumn = (LinearLayout) bindings[0];
        this.layoutColumn.setTag(null);
        this.mboundView1 = (RoundImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textColumnBuy = (TextView) bindings[5];
        this.textColumnBuy.setTag(null);
        // The child tags are cleared once `mapBindings` has found each view. The root instead gets
        // the binding stored through `setRootTag`.
        setRootTag(root);
        // This sets bit 0x2 so the first pass writes every view even if `setData` is never called.
        invalidateAll();
    }

    @NonNull
    public static ItemVideoColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemVideoColumnBinding>inflate(inflater, R.layout.item_video_column, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemVideoColumnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then handed to `bind`, which checks its layout
        // tag.
        return bind(inflater.inflate(R.layout.item_video_column, null, false), bindingComponent);
    }

    @NonNull
    public static ItemVideoColumnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemVideoColumnBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails this check and throws. The check
        // passes only for the expected layout tag.
        if (!"layout/item_video_column_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoColumnBinding(bindingComponent, view);
    }

}
