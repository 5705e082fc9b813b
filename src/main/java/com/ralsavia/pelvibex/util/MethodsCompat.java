/*
 * Declares an empty class with no members.
 */
package com.ralsavia.pelvibex.util;

public class MethodsCompat {
}
