// Stand-in for TalkingData's TalkingDataAppCpa (not served): only the members this app calls.
package com.tendcloud.appcpa;

/** Ad tracking of registrations, logins, deep links and orders; this stand-in reports and keeps nothing. */
public class TalkingDataAppCpa {

    public static void onRegister(String accountId) {
    }

    public static void onLogin(String accountId) {
    }

    public static void onReceiveDeepLink(String link) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currencyType, String payType) {
    }
}
