/*
 * Gson-mapped record of an equipment category: a numeric id, a name, and a list of ItemCodeList
 * entries read from the JSON key "item_code_detail". Its members only get and set these values.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EquipmentCategory {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Stays null when the JSON lacks the key, and the getter hands back this same list object.
     */
    @Expose
    @SerializedName("item_code_detail")
    private List<ItemCodeList> itemCodeDetail = null;

    public Integer getId() {
        return id;
    }

    public List<ItemCodeList> getItemCodeDetail() {
        return itemCodeDetail;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemCodeDetail(List<ItemCodeList> itemCodeDetail) {
        this.itemCodeDetail = itemCodeDetail;
    }

    public void setName(String name) {
        this.name = name;
    }
}
