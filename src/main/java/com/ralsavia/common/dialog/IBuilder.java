/*
 * Contract for builders whose build method produces a CustomDialog.
 */
package com.ralsavia.common.dialog;

public interface IBuilder {
    CustomDialog build();
}
