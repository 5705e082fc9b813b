/*
 * Binds a live-stream list item to one Live object. sViewsWithIds lists only the two views that
 * have IDs but no bound values; the root and the four bound views are mapped by tag, and the
 * constructor clears those tags. setData stores the Live, sets dirty bit 1 and schedules a rebind,
 * and executeBindings then passes the cover and header image URLs to GlideViewAdapter and the
 * introduce and title text to the two TextViews. With a null Live all four receive null.
 */
package com.ralsavia.pelvibex.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsavia.common.view.RoundImageView;
import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.model.Live;

public class ItemLiveAdvanceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indices 0 to 4 go to the root and the four views that executeBindings writes, making 7
        // slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_live_status, 5);
        sViewsWithIds.put(R.id.text_content_status, 6);
    }

    @NonNull
    public final RoundImageView imgContentCover;
    @NonNull
    public final RoundImageView imgKolHead;
    @NonNull
    public final ImageView imgLiveStatus;
    @NonNull
    public final RelativeLayout itemContent;
    @NonNull
    public final TextView textContentStatus;
    @NonNull
    public final TextView textLiveSubtitle;
    @NonNull
    public final TextView textLiveTitle;
    /**
     * The Live to display; null is allowed and leads executeBindings to pass null for all four
     * values.
     */
    @Nullable
    private Live mData;
    /**
     * Bit value 1 means mData changed and bit value 2 means invalidate everything; executeBindings
     * tests both with mask 3.
     */
    private long mDirtyFlags;

    public ItemLiveAdvanceBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit as dirty until invalidateAll below replaces it with 2.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgContentCover = (RoundImageView) bindings[1];
        this.imgContentCover.setTag(null);
        this.imgKolHead = (RoundImageView) bindings[2];
        this.imgKolHead.setTag(null);
        this.imgLiveStatus = (ImageView) bindings[5];
        this.itemContent = (RelativeLayout) bindings[0];
        // Clearing the root's layout tag makes a second bind on this same view throw.
        this.itemContent.setTag(null);
        this.textContentStatus = (TextView) bindings[6];
        this.textLiveSubtitle = (TextView) bindings[4];
        this.textLiveSubtitle.setTag(null);
        this.textLiveTitle = (TextView) bindings[3];
        this.textLiveTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit, separate from the bit setData sets, and both fall
            // inside mask 3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 1 is the data variable; a value that is not a Live makes the cast throw
        // ClassCastException, and any other id returns false to report that nothing was accepted.
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setData((Live) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(@Nullable Live Data) {
        // mData is written outside the lock; only the dirty bit is guarded.
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Tells observers of this binding that property 1 changed, then schedules the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Live getData() {
        return this.mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String dataCoverUrl = null;
        java.lang.String dataHeaderImg = null;
        java.lang.String dataTitle = null;
        // Read once into a local so all four values come from the same Live even if setData runs
        // during this pass; that call schedules another rebind.
        com.ralsavia.pelvibex.model.Live data = mData;
        java.lang.String dataIntroduce = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // After construction the flags hold 2 and after setData alone 1; each ANDed with 3 is
        // non-zero, so the values are read, whereas 0 skips the whole pass.
        if ((dirtyFlags & 3) != 0) {


            // With a null Live the four locals stay null.
            if (data != null) {
                // read data.coverUrl
                dataCoverUrl = data.getCoverUrl();
                // read data.headerImg
                dataHeaderImg = data.getHeaderImg();
                // read data.title
                dataTitle = data.getTitle();
                // read data.introduce
                dataIntroduce = data.getIntroduce();
            }
        }
        // Views are written only on a dirty pass: GlideViewAdapter loads the two URLs into the
        // image views and TextViewBindingAdapter sets the two texts.
        if ((dirtyFlags & 3) != 0) {

            com.ralsavia.common.glide.GlideViewAdapter.displayImage(this.imgContentCover, dataCoverUrl);
            com.ralsavia.common.glide.GlideViewAdapter.displayImage(this.imgKolHead, dataHeaderImg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLiveSubtitle, dataIntroduce);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLiveTitle, dataTitle);
        }
    }

    @NonNull
    public static ItemLiveAdvanceBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        // Falls back to the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveAdvanceBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot,
                                                 @Nullable DataBindingComponent bindingComponent) {
        return (ItemLiveAdvanceBinding) DataBindingUtil
                .<ItemLiveAdvanceBinding>inflate(
                        inflater,
                        R.layout.item_live_advance,
                        root,
                        attachToRoot,
                        bindingComponent);
    }

    @NonNull
    public static ItemLiveAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveAdvanceBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params come from a parent, then checks the tag and
        // binds through bind.
        return bind(inflater.inflate(R.layout.item_live_advance, null, false), bindingComponent);
    }

    @NonNull
    public static ItemLiveAdvanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveAdvanceBinding bind(@NonNull View view,
                                              @Nullable DataBindingComponent bindingComponent) {
        // The root's tag names the inflated layout; a view from any other layout, or one already
        // bound, throws here instead of being cast wrongly.
        if (!"layout/item_live_advance_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveAdvanceBinding(bindingComponent, view);
    }
}
