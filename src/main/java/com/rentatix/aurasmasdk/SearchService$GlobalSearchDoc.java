package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document returned by a global search.
 */
class SearchService$GlobalSearchDoc extends BaseModel
{
	/**
	 * One search hit as the server sends it; boxed Double and Integer fields stay null when the
	 * key is absent, while primitive fields fall back to 0 or false.
	 */
	@JsonProperty("name")
	public String name;
	@JsonProperty("description")
	public String description;
	@JsonProperty("id")
	public String id;
	@JsonProperty("rev")
	public String rev;
	@JsonProperty("creationTime")
	public long creationTime;
	@JsonProperty("updateTime")
	public long updateTime;
	@JsonProperty("ownerId")
	public String ownerId;
	@JsonProperty("latitude")
	public Double latitude;
	@JsonProperty("longitude")
	public Double longitude;
	@JsonProperty("ratingPrompt")
	public boolean ratingPrompt;
	@JsonProperty("imageData")
	public String imageData;
	@JsonProperty("triggerId")
	public String triggerId;
	@JsonProperty("links")
	public Link[] links;
	@JsonProperty("privacy")
	public String privacy;
	@JsonProperty("permissions")
	public AuraPermissions permissions;
	/**
	 * The JSON key "viewport" is stored as viewportId, and "isDefault" as a nullable Boolean, so
	 * absence differs from false.
	 */
	@JsonProperty("viewport")
	public String viewportId;
	@JsonProperty("isDefault")
	public Boolean isDefaultBoolean;
	@JsonProperty("channelId")
	public String channelId;
	@JsonProperty("trackGroup")
	public String trackGroup;
	@JsonProperty("trackWeight")
	public Integer trackWeight;
	@JsonProperty("priority")
	public Integer priority;
}
