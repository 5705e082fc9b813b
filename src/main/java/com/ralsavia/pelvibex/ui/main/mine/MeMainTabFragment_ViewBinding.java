/*
 * Fills the fragment's six @BindView fields from the given root view by id, and clears them again
 * in unbind. Each lookup is required, so a missing id or wrong view type makes Butter Knife throw
 * with the quoted field name in its message. unbind nulls the stored target before clearing the
 * fields, so a second call throws IllegalStateException instead of clearing twice. Afterwards the
 * fragment's bound fields are null, which its notice-event handler checks for.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsavia.pelvibex.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeMainTabFragment_ViewBinding implements Unbinder {
    private MeMainTabFragment target;

    @UiThread
    public MeMainTabFragment_ViewBinding(MeMainTabFragment target, View source) {
        this.target = target;
        target.mUserHeadImageView = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'mUserHeadImageView'", RoundedImageView.class);
        target.mUserCouponView = Utils.findRequiredView(source, R.id.ll_my_coupon, "field 'mUserCouponView'");
        target.mUserPurchasedView = Utils.findRequiredView(source, R.id.ll_my_purchased, "field 'mUserPurchasedView'");
        target.mUserWalletDotView = Utils.findRequiredViewAsType(source, R.id.img_wallet_dot, "field 'mUserWalletDotView'", ImageView.class);
        target.mUserMessageDotImageView = Utils.findRequiredViewAsType(source, R.id.img_toolbar_message_dot, "field 'mUserMessageDotImageView'", ImageView.class);
        target.mUserWalletView = Utils.findRequiredView(source, R.id.ll_my_wallet, "field 'mUserWalletView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MeMainTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserHeadImageView = null;
        target.mUserCouponView = null;
        target.mUserPurchasedView = null;
        target.mUserWalletDotView = null;
        target.mUserMessageDotImageView = null;
        target.mUserWalletView = null;
    }
}
