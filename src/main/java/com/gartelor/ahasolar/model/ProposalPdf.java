/*
 * Gson target pairing a title with a list of Proposal entries. The list stays null when the JSON
 * lacks the key, so check it before iterating.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProposalPdf {

    @SerializedName("proposal")
    @Expose
    private List<Proposal> proposal = null;
    /**
     * The JSON key is capitalised "Title"; a lowercase key would not match.
     */
    @SerializedName("Title")
    @Expose
    private String title;

    public List<Proposal> getProposal() {
        return proposal;
    }

    public void setProposal(List<Proposal> proposal) {
        this.proposal = proposal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
