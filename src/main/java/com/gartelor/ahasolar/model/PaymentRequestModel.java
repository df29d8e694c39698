/*
 * Holds one payment request for a project: name, serial, requested and received amounts and dates,
 * plus pay_now and is_paid values kept as text, each mapped from the JSON key in its
 * @SerializedName. Only getReceivedDate alters its value; every other getter returns what was
 * stored, null included.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequestModel{

/**
 * id is a boxed Integer, so it is null when the key is absent, and unboxing it to int then throws
 * NullPointerException.
 */
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("project_name")
@Expose
private String projectName;
@SerializedName("project_srn")
@Expose
private String projectSrn;
@SerializedName("request_amount")
@Expose
private String requestAmount;
@SerializedName("request_date")
@Expose
private String requestDate;
@SerializedName("request_name")
@Expose
private String requestName;
@SerializedName("received_amount")
@Expose
private String receivedAmount;

/**
 * payNow and isPaid are raw strings with no default, so they are null when their keys are missing.
 */
@SerializedName("pay_now")
@Expose
private String payNow;

    @SerializedName("is_paid")
    @Expose
    private String isPaid;

@SerializedName("received_date")
@Expose
private String receivedDate;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getProjectName() {
return projectName;
}

public void setProjectName(String projectName) {
this.projectName = projectName;
}

public String getProjectSrn() {
return projectSrn;
}

public void setProjectSrn(String projectSrn) {
this.projectSrn = projectSrn;
}

public String getRequestAmount() {
return requestAmount;
}

public void setRequestAmount(String requestAmount) {
this.requestAmount = requestAmount;
}

public String getRequestDate() {
return requestDate;
}

public void setRequestDate(String requestDate) {
this.requestDate = requestDate;
}

public String getRequestName() {
return requestName;
}

public void setRequestName(String requestName) {
this.requestName = requestName;
}

  public String getReceivedAmount() {
      return receivedAmount;
  }

  public void setReceivedAmount(String receivedAmount) {
      this.receivedAmount = receivedAmount;
  }

  public String getPayNow() {
      return payNow;
  }

  public void setPayNow(String pay_now) {
      this.payNow = pay_now;
  }

  public String getIsPaid() {
      return isPaid;
  }

  public void setIsPaid(String is_paid) {
      this.isPaid = is_paid;
  }

  /**
   * Null or zero-length text becomes "-", so "" gives "-", while "   " is returned unchanged
   * because only the length is checked.
   */
  public String getReceivedDate() {
      return receivedDate == null || receivedDate.length() == 0 ? "-" : receivedDate;
  }

  public void setReceivedDate(String receivedDate) {
      this.receivedDate = receivedDate;
  }

}
