/*
 * Binds the buy-video layout: the constructor maps the root LinearLayout and three TextViews,
 * text_free_tips, text_free_buy and text_promotion, into a four-slot array and exposes the three
 * as public fields for callers to fill. Static inflate and bind methods are the entry points; bind
 * refuses views from other layouts. With no variables, rebinding only clears mDirtyFlags, guarded
 * by this object's lock, and sets no text.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;

/**
 * Binds layout_buy_video, the pay prompt over a locked video: the tip
 * (text_free_tips), the buy button with the price (text_free_buy) and the struck-out original price
 * (text_promotion). It has no variables.
 */
public class LayoutBuyVideoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers follow the map: tips 1, buy 2, promotion 3, with the root at 0 and needing
        // no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_free_tips, 1);
        sViewsWithIds.put(R.id.text_free_buy, 2);
        sViewsWithIds.put(R.id.text_promotion, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView textFreeBuy;
    @NonNull
    public final TextView textFreeTips;
    @NonNull
    public final TextView textPromotion;
    private long mDirtyFlags;

    public LayoutBuyVideoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots, root plus the three mapped TextViews; a new view id here needs a new slot
        // and count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Index 0 is the root, so this clears the tag bind checked and a second bind on it would
        // throw.
        this.mboundView0.setTag(null);
        // Slots are read by index, not field order: textFreeBuy is slot 2 while textFreeTips is
        // slot 1.
        this.textFreeBuy = (TextView) bindings[2];
        this.textFreeTips = (TextView) bindings[1];
        this.textPromotion = (TextView) bindings[3];
        setRootTag(root);
        // Starts with every flag set and requests a rebind, which only clears mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings and after each invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is accepted and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole rebind: no view value depends on a variable, so only the flag is reset.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutBuyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBuyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Can attach to root when attachToRoot is true; the one-argument form below never
        // attaches.
        return DataBindingUtil.<LayoutBuyVideoBinding>inflate(inflater, R.layout.layout_buy_video, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutBuyVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBuyVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the root's layout_* attributes are not applied at inflation.
        return bind(inflater.inflate(R.layout.layout_buy_video, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutBuyVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBuyVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or a null tag left by an earlier bind, raises a RuntimeException.
        if (!"layout/layout_buy_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBuyVideoBinding(bindingComponent, view);
    }
}
