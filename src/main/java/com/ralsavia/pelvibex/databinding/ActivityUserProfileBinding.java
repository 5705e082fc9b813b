/*
 * Binds the user profile screen's layout to typed view fields and declares no bound variables or
 * expressions. The static sViewsWithIds table gives each view ID an index, and the constructor has
 * mapBindings walk the inflated tree once into a 29-slot array, with the root at slot 0, then
 * casts each slot into a final field. The inflate overloads either inflate through DataBindingUtil
 * or inflate directly and pass the view to bind, which checks the root's layout tag before
 * constructing. Because nothing is bound, a rebind only clears the dirty flag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityUserProfileBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indices 1 to 28 follow the root at index 0, which is why 29 is passed to mapBindings; an
        // index must match the cast used for that slot in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_user_head, 1);
        sViewsWithIds.put(R.id.text_user_head, 2);
        sViewsWithIds.put(R.id.img_user_head, 3);
        sViewsWithIds.put(R.id.img_head_arrow, 4);
        sViewsWithIds.put(R.id.layout_user_name, 5);
        sViewsWithIds.put(R.id.text_user_name, 6);
        sViewsWithIds.put(R.id.img_name_arrow, 7);
        sViewsWithIds.put(R.id.layout_user_phone, 8);
        sViewsWithIds.put(R.id.text_user_phone_label, 9);
        sViewsWithIds.put(R.id.text_user_phone, 10);
        sViewsWithIds.put(R.id.text_login_phone, 11);
        sViewsWithIds.put(R.id.img_phone_arrow, 12);
        sViewsWithIds.put(R.id.layout_user_weixin, 13);
        sViewsWithIds.put(R.id.text_user_weixin, 14);
        sViewsWithIds.put(R.id.img_weixin_arrow, 15);
        sViewsWithIds.put(R.id.text_login_weixin, 16);
        sViewsWithIds.put(R.id.layout_user_qq, 17);
        sViewsWithIds.put(R.id.text_user_qq, 18);
        sViewsWithIds.put(R.id.text_login_qq, 19);
        sViewsWithIds.put(R.id.img_arrow_qq, 20);
        sViewsWithIds.put(R.id.layout_user_weibo, 21);
        sViewsWithIds.put(R.id.text_user_weibo, 22);
        sViewsWithIds.put(R.id.text_login_weibo, 23);
        sViewsWithIds.put(R.id.img_weibo_arrow, 24);
        sViewsWithIds.put(R.id.layout_mine_address, 25);
        sViewsWithIds.put(R.id.text_mine_address, 26);
        sViewsWithIds.put(R.id.layout_mine_password, 27);
        sViewsWithIds.put(R.id.text_mine_notice, 28);
    }

    @NonNull
    public final ImageView imgArrowQq;
    @NonNull
    public final ImageView imgHeadArrow;
    @NonNull
    public final ImageView imgNameArrow;
    @NonNull
    public final ImageView imgPhoneArrow;
    @NonNull
    public final RoundedImageView imgUserHead;
    @NonNull
    public final ImageView imgWeiboArrow;
    @NonNull
    public final ImageView imgWeixinArrow;
    @NonNull
    public final RelativeLayout layoutMineAddress;
    @NonNull
    public final RelativeLayout layoutMinePassword;
    @NonNull
    public final LinearLayout layoutUserHead;
    @NonNull
    public final RelativeLayout layoutUserName;
    @NonNull
    public final RelativeLayout layoutUserPhone;
    @NonNull
    public final RelativeLayout layoutUserQq;
    @NonNull
    public final RelativeLayout layoutUserWeibo;
    @NonNull
    public final RelativeLayout layoutUserWeixin;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextView textLoginPhone;
    @NonNull
    public final TextView textLoginQq;
    @NonNull
    public final TextView textLoginWeibo;
    @NonNull
    public final TextView textLoginWeixin;
    @NonNull
    public final TextView textMineAddress;
    @NonNull
    public final TextView textMineNotice;
    @NonNull
    public final TextView textUserHead;
    @NonNull
    public final TextView textUserName;
    @NonNull
    public final TextView textUserPhone;
    @NonNull
    public final TextView textUserPhoneLabel;
    @NonNull
    public final TextView textUserQq;
    @NonNull
    public final TextView textUserWeibo;
    @NonNull
    public final TextView textUserWeixin;
    /**
     * Pending-change bits: this layout uses the single value 1 for everything, and 0 means nothing
     * is left to rebind.
     */
    private long mDirtyFlags;

    public ActivityUserProfileBinding(@NonNull DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // The 0 is the number of observable fields this binding watches; it watches none, which is
        // why onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // -1 sets every bit as dirty until invalidateAll below replaces it with 1.
        this.mDirtyFlags = -1L;
        // Fills the array by the indices in sViewsWithIds and puts the root at index 0; every cast
        // below depends on those indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.imgArrowQq = (ImageView) bindings[20];
        this.imgHeadArrow = (ImageView) bindings[4];
        this.imgNameArrow = (ImageView) bindings[7];
        this.imgPhoneArrow = (ImageView) bindings[12];
        this.imgUserHead = (RoundedImageView) bindings[3];
        this.imgWeiboArrow = (ImageView) bindings[24];
        this.imgWeixinArrow = (ImageView) bindings[15];
        this.layoutMineAddress = (RelativeLayout) bindings[25];
        this.layoutMinePassword = (RelativeLayout) bindings[27];
        this.layoutUserHead = (LinearLayout) bindings[1];
        this.layoutUserName = (RelativeLayout) bindings[5];
        this.layoutUserPhone = (RelativeLayout) bindings[8];
        this.layoutUserQq = (RelativeLayout) bindings[17];
        this.layoutUserWeibo = (RelativeLayout) bindings[21];
        this.layoutUserWeixin = (RelativeLayout) bindings[13];
        this.root = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, so binding this same root a second time throws;
        // setRootTag then links the root view to this binding.
        this.root.setTag(null);
        this.textLoginPhone = (TextView) bindings[11];
        this.textLoginQq = (TextView) bindings[19];
        this.textLoginWeibo = (TextView) bindings[23];
        this.textLoginWeixin = (TextView) bindings[16];
        this.textMineAddress = (TextView) bindings[26];
        this.textMineNotice = (TextView) bindings[28];
        this.textUserHead = (TextView) bindings[2];
        this.textUserName = (TextView) bindings[6];
        this.textUserPhone = (TextView) bindings[10];
        this.textUserPhoneLabel = (TextView) bindings[9];
        this.textUserQq = (TextView) bindings[18];
        this.textUserWeibo = (TextView) bindings[22];
        this.textUserWeixin = (TextView) bindings[14];
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags synchronizes on this binding, keeping invalidateAll,
        // hasPendingBindings and executeBindings consistent with one another.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings to run later rather than running it in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run, and again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value, stores nothing and still reports it as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; with nothing bound no views are touched, so
        // afterwards hasPendingBindings returns false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        // Falls back to the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for that layout.
        return (ActivityUserProfileBinding) DataBindingUtil
                .<ActivityUserProfileBinding>inflate(
                        inflater,
                        R.layout.activity_user_profile,
                        root,
                        attachToRoot,
                        bindingComponent);
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params come from a parent, then validates and
        // wraps the view through bind.
        return bind(inflater.inflate(R.layout.activity_user_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUserProfileBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        // The root's tag names the inflated layout; a view from any other layout, or a root
        // already bound once (whose tag the constructor set to null), throws here instead of being
        // cast wrongly.
        if (!"layout/activity_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserProfileBinding(bindingComponent, view);
    }
}
