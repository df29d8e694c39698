/*
 * A plain holder for an assignment flag, a name, an email and a customer id, with no JSON
 * annotations and no Parcelable support. The int fields default to 0 and the strings to null until
 * they are set.
 */
package com.gartelor.ahasolar.model;

public class AssignInquiryModel {
    private int is_assign;
    private String  name;
    private String  email;
    private int     customer_id;

    public int getCustomer_id() {
        return customer_id;
    }

    public String getEmail() {
        return email;
    }

    public int getIs_assign() {
        return is_assign;
    }

    public String getName() {
        return name;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_assign(int is_assign) {
        this.is_assign = is_assign;
    }

    public void setName(String name) {
        this.name = name;
    }
}
