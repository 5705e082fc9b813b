/*
 * Bottom sheet dialog that hosts the column introduction. It carries the page address and HTML
 * string through its own arguments: instance stores them, onCreate reads them back, and
 * onViewCreated forwards them to an embedded ColumnIntroWebViewFragment. The dialog itself never
 * renders the content; the child fragment does.
 */
package com.ralsavia.pelvibex.ui.column;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.ui.BottomFragmentDialog;

public class ColumnIntroduceFragmentDialog extends BottomFragmentDialog {
    private String mHtmlStr;
    private String mHtmlUrl;

    public static ColumnIntroduceFragmentDialog instance(String htmlUrl,String htmlStr){
        ColumnIntroduceFragmentDialog fragmentDialog = new ColumnIntroduceFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("htmlUrl", htmlUrl);
        bundle.putSerializable("htmlStr", htmlStr);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the child fragment then receives nulls and
        // shows an empty page.
        if (getArguments() != null) {
            this.mHtmlStr = getArguments().getString("htmlStr");
            this.mHtmlUrl = getArguments().getString("htmlUrl");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is built here rather than in onCreate because its container view only exists
        // once the dialog's layout has been inflated.
        ColumnIntroWebViewFragment commentFragment = ColumnIntroWebViewFragment.newInstance(mHtmlUrl,mHtmlStr);
        FragmentManager fragmentManager = getChildFragmentManager();
        //开启Fragment事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The child fragment manager ties the child's lifecycle to this dialog. Using replace
        // instead of add leaves a single child in the container whenever the view is recreated.
        fragmentTransaction.replace(R.id.fragment_comment, commentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_comment_bottom_dialog;
    }
}
