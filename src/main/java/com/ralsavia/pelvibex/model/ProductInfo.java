/*
 * Serializable holder for a product type, two integer ID lists and a PayNode, each with a getter
 * and a setter. The setters store the list references exactly as given, so a caller that later
 * changes its list also changes what this object returns. Java serialization of an instance also
 * requires the PayNode it holds to be serializable, or writing the object fails with
 * NotSerializableException.
 */
package com.ralsavia.pelvibex.model;

import com.ralsavia.pelvibex.dic.PayNode;
import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable {
    private int productType;
    private List<Integer> productIdList;
    private List<Integer> productPromotionIdList;
    private PayNode payNode;

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public List<Integer> getProductIdList() {
        return productIdList;
    }

    public void setProductIdList(List<Integer> productIdList) {
        this.productIdList = productIdList;
    }

    public List<Integer> getProductPromotionIdList() {
        return productPromotionIdList;
    }

    public void setProductPromotionIdList(List<Integer> productPromotionIdList) {
        this.productPromotionIdList = productPromotionIdList;
    }

    public void setPayNode(PayNode payNode) {
        this.payNode = payNode;
    }

    public PayNode getPayNode() {
        return payNode;
    }
}
