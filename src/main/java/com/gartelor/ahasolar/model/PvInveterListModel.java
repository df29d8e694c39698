/*
 * Holds one inverter row as eleven public String fields, each also reachable through a getter and
 * setter, with no parsing or checks. Every field starts null because nothing initializes it.
 * Paired values such as typesOfInveterID and typesOfInveterName, or makeInveterID and
 * makeInveterName, are stored separately, so setting one half leaves the other unchanged.
 */
package com.gartelor.ahasolar.model;

public class PvInveterListModel {

    /**
     * Kept as text, so ordering rows by it compares strings: "10" sorts before "9".
     */
    public String index;
    public String typesOfInveterID;
    public String typesOfInveterName;
    public String otherInveter;
    public String makeInveterID;
    public String makeInveterName;
    public String otherMake;
    /**
     * capacityPowerKva and noOfModules are strings. Any arithmetic needs the caller to parse them
     * and handle null, empty or non-numeric text, which Integer.parseInt and Double.parseDouble
     * reject with an exception.
     */
    public String capacityPowerKva;
    public String noOfModules;
    public String serialNoOfInverter;
    /**
     * milestoneId is text too, so matching it against a numeric id needs a conversion.
     */
    public String milestoneId;

    public String getIndex() {
        return index;
    }

    public String getTypesOfInveterID() {
        return typesOfInveterID;
    }

    public String getTypesOfInveterName() {
        return typesOfInveterName;
    }

    public String getOtherInveter() {
        return otherInveter;
    }

    public String getMakeInveterID() {
        return makeInveterID;
    }

    public String getMakeInveterName() {
        return makeInveterName;
    }

    public String getOtherMake() {
        return otherMake;
    }

    public String getCapacityPowerKva() {
        return capacityPowerKva;
    }

    public String getNoOfModules() {
        return noOfModules;
    }

    public String getSerialNoOfInverter() {
        return serialNoOfInverter;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTypesOfInveterID(String typesOfInveterID) {
        this.typesOfInveterID = typesOfInveterID;
    }

    public void setTypesOfInveterName(String typesOfInveterName) {
        this.typesOfInveterName = typesOfInveterName;
    }

    public void setOtherInveter(String otherInveter) {
        this.otherInveter = otherInveter;
    }

    public void setMakeInveterID(String makeInveterID) {
        this.makeInveterID = makeInveterID;
    }

    public void setMakeInveterName(String makeInveterName) {
        this.makeInveterName = makeInveterName;
    }

    public void setOtherMake(String otherMake) {
        this.otherMake = otherMake;
    }

    public void setCapacityPowerKva(String capacityPowerKva) {
        this.capacityPowerKva = capacityPowerKva;
    }

    public void setNoOfModules(String noOfModules) {
        this.noOfModules = noOfModules;
    }

    public void setSerialNoOfInverter(String serialNoOfInverter) {
        this.serialNoOfInverter = serialNoOfInverter;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }
}
