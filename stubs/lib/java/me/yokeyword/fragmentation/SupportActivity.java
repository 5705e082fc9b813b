// Stand-in for Fragmentation's SupportActivity (library not served): only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity whose back key goes through {@link #onBackPressedSupport()}, and which can
 * put a root fragment into a container.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Default back handling: pops the fragment back stack when it has entries, otherwise finishes
     * the activity. Subclasses override it to do something else on back.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * Adds {@code toFragment} as the root of {@code containerId}. The root is not put on the back
     * stack. When the container already holds a fragment (the activity was recreated and the
     * FragmentManager restored it), nothing is added.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentById(containerId);
        if (existing != null) {
            return;
        }
        fm.beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }
}
