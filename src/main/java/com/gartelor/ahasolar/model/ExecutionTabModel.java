/*
 * Carries four text values keyed in JSON as InstallationTab, AssignedChecklistTab,
 * DocumentationTab and AssignTaskTab. It implements Serializable so it can go through Java
 * serialization, and its only constructor takes all four values.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExecutionTabModel implements Serializable {

    @Expose
    @SerializedName("InstallationTab")
    private String installationTab;
    @Expose
    @SerializedName("AssignedChecklistTab")
    private String assignedChecklistTab;
    @Expose
    @SerializedName("DocumentationTab")
    private String documentationTab;

    @Expose
    @SerializedName("AssignTaskTab")
    private String assignTaskTab;


    /**
     * Takes the values in this order: installation, assigned checklist, documentation, assign
     * task. Gson can still build the class without calling this constructor, and any field absent
     * from the JSON is then left null.
     */
    public ExecutionTabModel(String installationTab, String assignedChecklistTab, String documentationTab, String assignTaskTab) {
        this.installationTab = installationTab;
        this.assignedChecklistTab = assignedChecklistTab;
        this.documentationTab = documentationTab;
        this.assignTaskTab = assignTaskTab;
    }

    public String getAssignTaskTab() {
        return assignTaskTab;
    }

    public String getAssignedChecklistTab() {
        return assignedChecklistTab;
    }

    public String getDocumentationTab() {
        return documentationTab;
    }

    public String getInstallationTab() {
        return installationTab;
    }

    public void setAssignTaskTab(String assignTaskTab) {
        this.assignTaskTab = assignTaskTab;
    }

    public void setAssignedChecklistTab(String assignedChecklistTab) {
        this.assignedChecklistTab = assignedChecklistTab;
    }

    public void setDocumentationTab(String documentationTab) {
        this.documentationTab = documentationTab;
    }

    public void setInstallationTab(String installationTab) {
        this.installationTab = installationTab;
    }
}
