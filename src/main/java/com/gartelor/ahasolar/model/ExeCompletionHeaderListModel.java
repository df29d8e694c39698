/*
 * Groups a header's id, its text and two integer flags with an ArrayList of ExecutionCompletion
 * items beneath it, through plain getters and setters.
 */
package com.gartelor.ahasolar.model;

import java.util.ArrayList;

public class ExeCompletionHeaderListModel {
    private long id;
    private String text;
    /**
     * is_checked and is_assign are stored as ints, not booleans. The code gives no meaning to any
     * value and does not limit them to 0 and 1.
     */
    private int is_checked;
    private int is_assign;
    private ArrayList<ExecutionCompletion> checklist;

    public ExeCompletionHeaderListModel() {
    }

    public ArrayList<ExecutionCompletion> getChecklist() {
        return checklist;
    }

    public long getId() {
        return id;
    }

    public int getIs_assign() {
        return is_assign;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public String getText() {
        return text;
    }

    public void setChecklist(ArrayList<ExecutionCompletion> checklist) {
        this.checklist = checklist;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_assign(int is_assign) {
        this.is_assign = is_assign;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public void setText(String text) {
        this.text = text;
    }
}
