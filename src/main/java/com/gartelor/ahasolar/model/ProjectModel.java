/*
 * Holds eight independent yes/no flags, one per stage name, each with an is-prefixed getter and a
 * setter. Nothing links one flag to another, so setting one never changes the rest, and every flag
 * starts false because no constructor or initializer sets them.
 */
package com.gartelor.ahasolar.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives the version from the class shape;
 * adding, removing or renaming a field makes instances serialized earlier fail to deserialize.
 */
public class ProjectModel implements Serializable {
    /**
     * These fields have no access modifier, so code in this package can read or write them
     * directly without the accessors.
     */
    boolean workorder;
    boolean installations;
    boolean terms_condition;
    boolean commissioning;
    boolean site_survey;
    boolean commercial;
    boolean lead_accepted;
    boolean contacted;

    public boolean isWorkorder() {
        return workorder;
    }

    public boolean isInstallations() {
        return installations;
    }

    public boolean isTerms_condition() {
        return terms_condition;
    }

    public boolean isCommissioning() {
        return commissioning;
    }

    public boolean isSite_survey() {
        return site_survey;
    }

    public boolean isCommercial() {
        return commercial;
    }

    public boolean isLead_accepted() {
        return lead_accepted;
    }

    public boolean isContacted() {
        return contacted;
    }

    public void setWorkorder(boolean workorder) {
        this.workorder = workorder;
    }

    public void setInstallations(boolean installations) {
        this.installations = installations;
    }

    public void setTerms_condition(boolean terms_condition) {
        this.terms_condition = terms_condition;
    }

    public void setCommissioning(boolean commissioning) {
        this.commissioning = commissioning;
    }

    public void setSite_survey(boolean site_survey) {
        this.site_survey = site_survey;
    }

    public void setCommercial(boolean commercial) {
        this.commercial = commercial;
    }

    public void setLead_accepted(boolean lead_accepted) {
        this.lead_accepted = lead_accepted;
    }

    public void setContacted(boolean contacted) {
        this.contacted = contacted;
    }
}
