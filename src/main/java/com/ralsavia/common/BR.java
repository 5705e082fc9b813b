package com.ralsavia.common;

/**
 * A convenient access to generated constants in situation the app builds in a library project: the
 * build system won't generate the app's BR file, causing compilation errors if no BR class
 * qualifiers are used to access the constants.
 */
public class BR {
  /**
   * Data-binding ids; each value must stay unique and match the names used in the layouts.
   */
  public static final int data = 1;

  /**
   * Id 0 stands for all properties at once.
   */
  public static final int _all = 0;

  public static final int favorite = 2;

  public static final int itemP = 3;

  public static final int replyCount = 4;

  public static final int state = 5;

  public static final int thumbsupCount = 6;

  public static final int type = 7;

  public static final int userThumbsup = 8;
}
