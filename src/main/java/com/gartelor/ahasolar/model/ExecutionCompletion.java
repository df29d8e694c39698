/*
 * Models one checklist item with dates, quantities, status and an image reference, and its getters
 * fill in defaults. A missing start date, or a missing end date when quantity is also missing,
 * falls back to the date formatted as dd-MM-yyyy. A missing quantity reads as "0", and a null
 * achieved quantity reads as empty text. The JSON key "text" maps to name.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExecutionCompletion {
    @SerializedName("text")
    private String name;
    private long id;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    private int status;
    private String quantity;
    private String quantity_achieved;

    private long project_id;
    private String checklistimage;

    private boolean isChecked = false;
    private boolean isDateEnable = false;

    /**
     * Gson skips transient fields, and because a no-arg constructor exists it builds objects
     * through it, so these initialisers run on deserialisation as well. formattedDate is fixed
     * when the object is created, so an object read the next day still reports its creation day.
     */
    transient Date currentDate = Calendar.getInstance().getTime();
    transient SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    transient String formattedDate = df.format(currentDate);

    public ExecutionCompletion() {
    }

    public String getChecklistimage() {
        return checklistimage;
    }

    public String getEndDate() {
        // The stored end date is returned whenever it is non-empty or a quantity is present. With
        // quantity "5" and no end date the result is null; with neither set, it is formattedDate.
        if ((endDate != null && !endDate.isEmpty()) || (quantity != null && !quantity.isEmpty())) {
            return endDate;
        } else {
            return formattedDate;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getProject_id() {
        return project_id;
    }

    public String getQuantity() {
        // A null or empty quantity reads as "0", so callers parsing it get zero rather than an
        // exception. getEndDate checks the raw field, not this getter.
        if (quantity != null && !quantity.isEmpty()) {
            return quantity;
        } else {
            return "0";
        }
    }

    public String getQuantity_achieved() {
        if (quantity_achieved == null) {
            return "";
        }
        return quantity_achieved;
    }

    public String getStartDate() {
        if (startDate != null && !startDate.isEmpty()) {
            return startDate;
        } else {
            return formattedDate;
        }
    }

    public int getStatus() {
        return status;
    }


    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Returns true only when startDate is null or empty. The value given to setDateEnable does not
     * change this result.
     */
    public boolean isDateEnable() {
        if (startDate == null || startDate.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChecklistimage(String checklistimage) {
        this.checklistimage = checklistimage;
    }

    public void setDateEnable(boolean dateEnable) {
        isDateEnable = dateEnable;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setQuantity_achieved(String quantity_achieved) {
        this.quantity_achieved = quantity_achieved;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
