/*
 * Generic wrapper that Jackson builds from a JSON object whose results field holds a list of
 * models of one type.
 */
package com.rentatix.aurasmasdk.http.request;

import ralbetor.BaseModel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Results<TYPE extends BaseModel> extends BaseModel {
	
	List<TYPE> results;
	
	/**
	 * The list is stored as given, so a missing results field leaves it null.
	 */
	@JsonCreator
	public Results(@JsonProperty("results") List<TYPE> results) {
		super();
		this.results = results;
	}

	public final List<TYPE> getResults() {
		return results;
	}
}
