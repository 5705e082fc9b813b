/*
 * Empty ViewModel that holds no state and adds nothing to its base class.
 */
package com.ralsavia.pelvibex.ui.main.mine;

import android.arch.lifecycle.ViewModel;

public class PasswordModifyMainViewModel extends ViewModel {
}
