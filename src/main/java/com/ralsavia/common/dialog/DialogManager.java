/*
 * Empty class with no fields or methods.
 */
package com.ralsavia.common.dialog;

public class DialogManager {
}
