/*
 * Holds one module row as nine public String fields with plain getters and setters and no checks;
 * all start null. Unlike the inverter row, it has a single make field with no ID and name pair.
 * The type is split into typesOfModuleID and strTypesOfModuleName, which are set independently.
 */
package com.gartelor.ahasolar.model;

public class PvModuleListModel {

    /**
     * index is text, so sorting by it orders "10" before "9".
     */
    public String index;
    public String typesOfModuleID;
    public String strTypesOfModuleName;
    public String otherModule;
    public String make;
    /**
     * Numbers arrive as strings, so callers must parse them and deal with null, empty or
     * non-numeric values themselves.
     */
    public String capacityPowerKva;
    public String noOfModules;
    public String strSerialNoOfModule;
    /**
     * milestoneId is a String, so comparing it with numeric ids requires a conversion.
     */
    public String milestoneId;

    public String getIndex() {
        return index;
    }

    public String getTypesOfModuleID() {
        return typesOfModuleID;
    }

    public String getStrTypesOfModuleName() {
        return strTypesOfModuleName;
    }

    public String getOtherModule() {
        return otherModule;
    }

    public String getMake() {
        return make;
    }

    public String getCapacityPowerKva() {
        return capacityPowerKva;
    }

    public String getNoOfModules() {
        return noOfModules;
    }

    public String getStrSerialNoOfModule() {
        return strSerialNoOfModule;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTypesOfModuleID(String typesOfModuleID) {
        this.typesOfModuleID = typesOfModuleID;
    }

    public void setStrTypesOfModuleName(String strTypesOfModuleName) {
        this.strTypesOfModuleName = strTypesOfModuleName;
    }

    public void setOtherModule(String otherModule) {
        this.otherModule = otherModule;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setCapacityPowerKva(String capacityPowerKva) {
        this.capacityPowerKva = capacityPowerKva;
    }

    public void setNoOfModules(String noOfModules) {
        this.noOfModules = noOfModules;
    }

    public void setStrSerialNoOfModule(String strSerialNoOfModule) {
        this.strSerialNoOfModule = strSerialNoOfModule;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }
}
