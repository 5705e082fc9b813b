/*
 * Declares an empty class; it holds no fields or methods.
 */
package com.ralsavia.pelvibex.ui.view;

public class DownloadDialog
{
}
