/*
 * Carries the id and name of one child template as Gson reads them; the JSON key template_name
 * fills templateName, and both stay null when their key is absent.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Child template of a commercial template. */
public class ChildTempleteList {
    @SerializedName("id")
    private String id;
    @SerializedName("template_name")
    private String templateName;

    public String getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }
}
