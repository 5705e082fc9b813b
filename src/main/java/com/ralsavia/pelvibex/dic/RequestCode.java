/*
 * Two int request codes, 10000 and 10001, distinct from each other.
 */
package com.ralsavia.pelvibex.dic;

public class RequestCode {
    public final static int USER_WALLET_CHANGE = 10000;
    public final static int USER_LOGIN = 10001;
}
