// Stand-in for TalkingData's Order (not served): only the members this app calls.
package com.tendcloud.appcpa;

/** An order reported to {@link TalkingDataAppCpa#onPlaceOrder(String, Order)}; nothing is kept. */
public class Order {

    private Order() {
    }

    public static Order createOrder(String orderId, int totalPrice, String currencyType) {
        return new Order();
    }

    public Order addItem(String itemId, String category, String name, int unitPrice, int amount) {
        return this;
    }
}
