/*
 * Carries a topUpNode flag and a list of PayWayVO options; getPaywayList returns the stored list
 * reference, which is null when it was never set.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class PaymentInfo {
    private boolean topUpNode;
    private List<PayWayVO> paywayList;

    public boolean isTopUpNode() {
        return topUpNode;
    }

    public void setTopUpNode(boolean topUpNode) {
        this.topUpNode = topUpNode;
    }

    public List<PayWayVO> getPaywayList() {
        return paywayList;
    }

    public void setPaywayList(List<PayWayVO> paywayList) {
        this.paywayList = paywayList;
    }
}
