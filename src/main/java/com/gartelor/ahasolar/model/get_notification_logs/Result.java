/*
 * One notification entry, filled by Gson from keys such as is_read and project_id. The int fields
 * stay 0, not null, when a key is missing or null, and created is kept as a raw string.
 */
package com.gartelor.ahasolar.model.get_notification_logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result  implements Serializable {

	@SerializedName("id")
	@Expose
	public int id;
	@SerializedName("body")
	@Expose
	public String body;
	@SerializedName("title")
	@Expose
	public String title;
	@SerializedName("type")
	@Expose
	public int type;
	@SerializedName("is_read")
	@Expose
	public int isRead;
	@SerializedName("notification_type")
	@Expose
	public int notificationType;
	@SerializedName("project_id")
	@Expose
	public int projectId;
	@SerializedName("created")
	@Expose
	public String created;

}
