/*
 * Jackson builds this from id, rev and doc fields, storing an Overlay next to the id and rev kept
 * by IdRevDoc.
 */
package com.rentatix.aurasmasdk.jackson;

import com.rentatix.aurasmasdk.Overlay;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OverlayIdRevDoc extends IdRevDoc<Overlay> {
	
	private Overlay doc;
	
	@JsonCreator
	public OverlayIdRevDoc(@JsonProperty("id") String id, @JsonProperty("rev") String rev,
			@JsonProperty("doc") Overlay doc) {
		super(id, rev);
		this.doc = doc;
	}
}
