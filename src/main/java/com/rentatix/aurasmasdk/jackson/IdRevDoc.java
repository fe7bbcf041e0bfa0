/*
 * Base for Jackson models that carry a document id and a revision string, set once by the
 * constructor and read through final getters. Subclasses add the typed doc.
 */
package com.rentatix.aurasmasdk.jackson;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class IdRevDoc<T> extends BaseModel {
	
	private String id;
	private String rev;
	
	@JsonCreator
	public IdRevDoc(@JsonProperty("id") String id, @JsonProperty("rev") String rev) {
		super();
		this.id = id;
		this.rev = rev;
	}

	public final String getId() {
		return id;
	}
	
	public final String getRev() {
		return rev;
	}
	
}
