/*
 * Holds three access flags, read, add and edit, that Gson maps from the JSON keys CANREAD, CANADD
 * and CANEDIT, and that Java serialization can also write. Each getter reports a null flag as
 * false.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Permissions implements Serializable {
    @Expose
    @SerializedName("CANADD")
    private Boolean cANADD = Boolean.valueOf(true);
    @Expose
    @SerializedName("CANEDIT")
    private Boolean cANEDIT = Boolean.valueOf(true);
    @Expose
    @SerializedName("CANREAD")
    private Boolean cANREAD = Boolean.valueOf(true);

    /**
     * The true initialisers run first but are then replaced by the arguments, so a null argument
     * leaves that flag null and its getter returns false.
     */
    public Permissions(Boolean cANREAD, Boolean cANADD, Boolean cANEDIT) {
        this.cANREAD = cANREAD;
        this.cANADD = cANADD;
        this.cANEDIT = cANEDIT;
    }

    public Boolean getCANADD() {
        Boolean cANADD = this.cANADD;
        return cANADD == null ? Boolean.valueOf(false) : cANADD;
    }

    public Boolean getCANEDIT() {
        Boolean cANEDIT = this.cANEDIT;
        return cANEDIT == null ? Boolean.valueOf(false) : cANEDIT;
    }

    public Boolean getCANREAD() {
        Boolean cANREAD = this.cANREAD;
        return cANREAD == null ? Boolean.valueOf(false) : cANREAD;
    }

    public void setCANADD(Boolean cANADD) {
        this.cANADD = cANADD;
    }

    public void setCANEDIT(Boolean cANEDIT) {
        this.cANEDIT = cANEDIT;
    }

    public void setCANREAD(Boolean cANREAD) {
        this.cANREAD = cANREAD;
    }
}
