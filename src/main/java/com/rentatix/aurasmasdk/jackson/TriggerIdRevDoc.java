/*
 * Jackson builds this from id, rev and doc fields, storing a Trigger next to the id and rev kept
 * by IdRevDoc.
 */
package com.rentatix.aurasmasdk.jackson;

import com.rentatix.aurasmasdk.Trigger;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TriggerIdRevDoc extends IdRevDoc<Trigger> {
	
	private Trigger doc;
	
	@JsonCreator
	public TriggerIdRevDoc(@JsonProperty("id") String id, @JsonProperty("rev") String rev,
			@JsonProperty("doc") Trigger doc) {
		super(id, rev);
		this.doc = doc;
	}
}
