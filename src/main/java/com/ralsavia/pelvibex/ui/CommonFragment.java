/*
 * Placeholder fragment showing one centred title. newInstance stores the title in the arguments
 * bundle, and onCreateView reads it back into a full-size TextView built in code, without a layout
 * file.
 */
package com.ralsavia.pelvibex.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用占位页：居中显示标题
 */
public class CommonFragment extends Fragment {

    private static final String ARG_TITLE = "title";

    public static CommonFragment newInstance(String title) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Kept in the arguments rather than a field, so the title survives the system recreating
        // the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // Without arguments, as when the fragment is made by its no-argument constructor alone,
        // the view stays empty.
        if (getArguments() != null) {
            textView.setText(getArguments().getString(ARG_TITLE));
        }
        return textView;
    }
}
