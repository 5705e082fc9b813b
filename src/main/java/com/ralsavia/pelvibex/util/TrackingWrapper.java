/*
 * Forwards registration, login, deep-link, payment and order-placement events straight to the
 * TalkingData AppCpa static API, one call per method, with no state of its own. Only onOrderCreate
 * does more than forward, building an Order before reporting it.
 */
package com.ralsavia.pelvibex.util;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * 统计跟踪封装类
 */
public class TrackingWrapper {

    public static void onRegister(String uid) {
        TalkingDataAppCpa.onRegister(uid);
    }

    public static void onLogin(String uid) {
        TalkingDataAppCpa.onLogin(uid);
    }

    public static final void onReceiveDeepLink(String url) {
        TalkingDataAppCpa.onReceiveDeepLink(url);
    }

    public static void onOrderPaySucc(String uid, String orderID,
                                                   int orderAmount, String currencyType,
                                                   String orderPayType){
        TalkingDataAppCpa.onOrderPaySucc(uid,orderID,orderAmount,currencyType,orderPayType);
    }

    public static void  onOrderCreate(String orderID, String orderCurrency,
                                      String itemID,String itemCategory,
                                      String itemName,int itemPrice, int itemCount,
                                      String uid) {
                // The order amount is the itemPrice multiplied by itemCount; the line item added
                // below carries the unit price and count.
                Order order = Order.createOrder(orderID, itemPrice * itemCount, orderCurrency);
                // Each call reports an order holding exactly one line item, and the total passed
                // above matches it: price 250 and count 3 give an amount of 750.
                order.addItem(itemID, itemCategory, itemName, itemPrice, itemCount);
                // The uid is supplied at report time and is not stored in the Order itself.
                TalkingDataAppCpa.onPlaceOrder(uid, order);
    }

}
