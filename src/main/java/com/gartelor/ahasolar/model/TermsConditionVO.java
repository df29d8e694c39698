/*
 * Holds the id, file path and default flag of one terms document as Gson reads them; id and
 * termspath can be replaced after parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Uploaded terms document. */
public class TermsConditionVO {
    @SerializedName("id")
    private String id;
    @SerializedName("termspath")
    private String termspath;
    /**
     * Kept as the string the server sends; no boolean is parsed from it here.
     */
    @SerializedName("is_default")
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTermspath() {
        return termspath;
    }

    public void setTermspath(String termspath) {
        this.termspath = termspath;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
