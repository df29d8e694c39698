/*
 * Serializable holder for a state's id and name, both kept as Strings.
 */
package com.gartelor.ahasolar.model;

import java.io.Serializable;

public class StateModel implements Serializable {

    /**
     * These fields have package access, so classes in this package can reach them without the
     * getters.
     */
    String id;
    String statename;

    public String getId() {
        return id;
    }

    public String getStatename() {
        return statename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }
}
