/*
 * Bundles the option lists for a lead (area types, branches, categories, priorities, project
 * types, sources and statuses) plus two plain strings, all from one Gson-parsed response. Each
 * list field starts as an empty ArrayList, so a response that omits a key leaves an empty list
 * rather than null, and callers can iterate without checking. Because it implements Serializable,
 * the whole set can be passed between components in one piece.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadDropDownDetails implements Serializable {

    /**
     * areaType, priority, project_type, source_lead and status_lead all use the Category element
     * type, so those five lists share one element shape.
     */
    @SerializedName("areaType")
    private ArrayList<Category> areaArrayList = new ArrayList<>();

    /**
     * Java serialization of this object also writes the list elements. BranchList and Category
     * must therefore be serializable, or writeObject throws NotSerializableException.
     */
    @SerializedName("branchList")
    private ArrayList<BranchList> branchArrayList = new ArrayList<>();

    @SerializedName("category")
    private ArrayList<Category> categoryArrayList = new ArrayList<>();

    /**
     * displaypriority is a single string, not a list. Unlike the list fields it has no default, so
     * it is null when absent.
     */
    @SerializedName("displaypriority")
    private String displayPriority;

    @SerializedName("priority")
    private ArrayList<Category> priorityList = new ArrayList<>();

    @SerializedName("project_type")
    private ArrayList<Category> projectTypeArrayList = new ArrayList<>();

    @SerializedName("source_lead")
    private ArrayList<Category> sourceLeadArrayList = new ArrayList<>();

    @SerializedName("status_lead")
    private ArrayList<Category> statusLeadArrayList = new ArrayList<>();

    @SerializedName("type")
    private String type;

    /**
     * Returns the held list itself, so adding to it changes this object.
     */
    public ArrayList<Category> getAreaArrayList() {
        return areaArrayList;
    }

    public ArrayList<BranchList> getBranchArrayList() {
        return branchArrayList;
    }

    public ArrayList<Category> getCategoryArrayList() {
        return categoryArrayList;
    }

    public String getDisplayPriority() {
        return displayPriority;
    }

    public ArrayList<Category> getPriorityList() {
        return priorityList;
    }

    public ArrayList<Category> getProjectTypeArrayList() {
        return projectTypeArrayList;
    }

    public ArrayList<Category> getSourceLeadArrayList() {
        return sourceLeadArrayList;
    }

    public ArrayList<Category> getStatusLeadArrayList() {
        return statusLeadArrayList;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters replace the default lists. Passing null removes the empty-list guarantee that
     * the initialisers give.
     */
    public void setAreaArrayList(ArrayList<Category> areaArrayList) {
        this.areaArrayList = areaArrayList;
    }

    public void setBranchArrayList(ArrayList<BranchList> branchArrayList) {
        this.branchArrayList = branchArrayList;
    }

    public void setCategoryArrayList(ArrayList<Category> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    public void setDisplayPriority(String displayPriority) {
        this.displayPriority = displayPriority;
    }

    public void setPriorityList(ArrayList<Category> priorityList) {
        this.priorityList = priorityList;
    }

    public void setProjectTypeArrayList(ArrayList<Category> projectTypeArrayList) {
        this.projectTypeArrayList = projectTypeArrayList;
    }

    public void setSourceLeadArrayList(ArrayList<Category> sourceLeadArrayList) {
        this.sourceLeadArrayList = sourceLeadArrayList;
    }

    public void setStatusLeadArrayList(ArrayList<Category> statusLeadArrayList) {
        this.statusLeadArrayList = statusLeadArrayList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
