/*
 * Fragment base on top of BaseTVFragment. onViewCreated binds ButterKnife views before the
 * parent's handling runs. setupToolbar sets up the back button and title found in rootView.
 */
package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.LogUtil;

import butterknife.ButterKnife;

/**
 * BaseTVFragment with a toolbar: the back button and title, when the layout has them.
 */
public abstract class BaseFragment extends BaseTVFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The @BindView fields are bound before initView reads them.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setupToolbar(String title) {
        // Unlike BaseActivity's setupToolbar(String), this default hides the back button.
        setupToolbar(false, title);
    }

    public void setupToolbar(boolean showBack, String title) {
        View backView = rootView.findViewById(R.id.toolbar_back);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes to the host activity, so the whole activity handles it, not just
                    // this fragment.
                    getActivity().onBackPressed();
                }
            });
        }
        TextView titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        // A null title keeps the layout's text; a missing view is skipped.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void onGetPageDataStart() {
        LogUtil.d(TAG, "onGetPageDataStart");
    }
}
