/*
 * Plain holder for an amount, a status and a product info value, with no Gson annotations; each
 * field stays null until its setter is called.
 */
package com.gartelor.ahasolar.model;

public class PayUResponse {
    private String amount;
    /**
     * Typed as Object, so readers must check the runtime type before casting it.
     */
    private Object productinfo;
    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Object getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(Object productinfo) {
        this.productinfo = productinfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
