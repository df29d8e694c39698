/*
 * Mutable bean of plan fields, all null until set.
 */
package com.gartelor.ahasolar.config;

/**
 * A subscription plan offered in the installer profile.
 */
public class PlanModel {

    /**
     * All four hold text as given, so nothing here checks or converts a price.
     */
    private String id, planName, planPrice, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Returns the same value as getPlanName; the class has no separate key field.
     */
    public String getPlanNameKey() {
        return getPlanName();
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
