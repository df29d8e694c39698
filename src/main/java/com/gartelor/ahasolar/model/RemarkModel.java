/*
 * Gson target for one remark: id, customers, created and comment, each mapped by @SerializedName
 * and marked @Expose. created is kept as the raw string from the JSON with no date parsing, and id
 * is a boxed Integer that stays null when the key is missing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemarkModel {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("customers")
    @Expose
    private String customers;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("comment")
    @Expose
    private String comment;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCustomers() {
        return customers;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
