/*
 * Links an installer id and name to a customer id, with an assigned indicator and a flag that
 * marks an entry as a section. Because it implements Serializable, a whole instance can be stored
 * in an Android Bundle or Intent extra.
 */
package com.gartelor.ahasolar.model;

import java.io.Serializable;

public class InstallerModel implements Serializable {
    private String id;
    private long customer_id;
    private long installer_id;
    private String installer_name;
    /**
     * Defaults to false and is exposed through isSection/setSection; nothing else in the class
     * sets it.
     */
    private boolean isSection;
    /**
     * Stored as a long rather than a boolean, so callers compare it against numbers. It is 0 until
     * set.
     */
    private long is_assigned;

    public long getCustomer_id() {
        return customer_id;
    }

    public String getId() {
        return id;
    }

    public long getInstaller_id() {
        return installer_id;
    }

    public String getInstaller_name() {
        return installer_name;
    }

    public long getIs_assigned() {
        return is_assigned;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstaller_id(long installer_id) {
        this.installer_id = installer_id;
    }

    public void setInstaller_name(String installer_name) {
        this.installer_name = installer_name;
    }

    public void setIs_assigned(long is_assigned) {
        this.is_assigned = is_assigned;
    }

    public void setSection(boolean section) {
        isSection = section;
    }
}
