package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Used in the getShareLink method.
 */
public final class SocialService$JsonShareLink extends BaseModel
{
	/**
	 * Only "shareLink" is mapped; Jackson uses the package-private no-arg constructor.
	 */
	@JsonProperty("shareLink")
	public String shareLink;

	SocialService$JsonShareLink() {}
}
