package com.rentatix.aurasmasdk;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Result of a search
 */
class SearchService$GlobalSearchResult extends BaseModel {
	/**
	 * Wrapper of a search hit: id, type and rev of the hit, plus the full document.
	 */
	@JsonProperty("id")
	public String id;

	@JsonProperty("type")
	public String type;

	@JsonProperty("rev")
	public String rev;

	@JsonProperty("doc")
	public SearchService$GlobalSearchDoc doc;
}
