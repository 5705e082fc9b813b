// Stand-in for Fragmentation's SupportFragment (library not served): only the members this app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * A support Fragment that reports when it becomes visible to the user and lazily initialises its
 * view the first time that happens.
 *
 * <p>A fragment is visible when it is not hidden, its user-visible hint is true and its parent
 * fragment (if any) is visible. The first visible moment is {@code onActivityCreated} for a
 * fragment shown at once, or {@code setUserVisibleHint(true)} after the view exists for a page of a
 * ViewPager. It then gets {@link #onLazyInitView(Bundle)} once per view, followed by
 * {@link #onSupportVisible()}. {@link #onSupportInvisible()} follows on pause, hide, or a false
 * hint; visibility comes back on resume, show, or a true hint. Child fragments follow their parent.
 */
public class SupportFragment extends Fragment {

    private boolean mViewReady;
    private boolean mLazyInitDone;
    private boolean mSupportVisible;
    private Bundle mSavedInstanceState;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        mSavedInstanceState = savedInstanceState;
        if (!mSupportVisible && isVisibleToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mViewReady) {
            // Before the view exists the hint is only recorded; onActivityCreated reads it.
            return;
        }
        if (isVisibleToUser && !mSupportVisible && isResumed() && isVisibleToUser()) {
            dispatchSupportVisible(true);
        } else if (!isVisibleToUser && mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!mViewReady) {
            return;
        }
        if (hidden && mSupportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !mSupportVisible && isResumed() && isVisibleToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers coming back from a pause, and a true hint or a show that arrived while paused.
        if (mViewReady && !mSupportVisible && isVisibleToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view, if one is created later, is initialised lazily again.
        mViewReady = false;
        mLazyInitDone = false;
        mSupportVisible = false;
    }

    /**
     * Called once per view, the first time the fragment is visible to the user, before
     * {@link #onSupportVisible()}. {@code savedInstanceState} is the state given to
     * onActivityCreated.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Called each time the fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }

    private boolean isVisibleToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        if (parent != null) {
            return !parent.isHidden() && parent.getUserVisibleHint() && parent.isResumed();
        }
        return true;
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        // Children are visible only while their parent is, so they follow its changes.
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (!(child instanceof SupportFragment)) {
                continue;
            }
            SupportFragment c = (SupportFragment) child;
            if (!c.mViewReady) {
                continue;
            }
            if (visible && !c.mSupportVisible && c.isResumed() && c.isVisibleToUser()) {
                c.dispatchSupportVisible(true);
            } else if (!visible && c.mSupportVisible) {
                c.dispatchSupportVisible(false);
            }
        }
    }
}
