package com.ralsavia.pelvibex.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.util.LogUtil;

import butterknife.ButterKnife;

/**
 * BaseTVFragment with a toolbar: the back button and title, when the layout has them.
 */
public abstract class BaseFragment extends BaseTVFragment {

    /** Binds the subclass's @BindView fields before its own initView uses them. */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ButterKnife.bind(this, rootView);
    }

    public void setupToolbar(String title) {
        setupToolbar(false, title);
    }

    public void setupToolbar(boolean showBack, String title) {
        View backView = rootView.findViewById(R.id.toolbar_back);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        TextView titleView = (TextView) rootView.findViewById(R.id.toolbar_title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public void onGetPageDataStart() {
        LogUtil.d(TAG, "onGetPageDataStart");
    }
}
