/*
 * Jackson model that pairs an id and a rev, held by IdRevDoc, with the Aura document they refer
 * to, which getDoc exposes.
 */
package com.rentatix.aurasmasdk.jackson;

import com.rentatix.aurasmasdk.Aura;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class AuraIdRevDoc extends IdRevDoc<Aura> {
	final Aura doc;

	@JsonCreator
	public AuraIdRevDoc(@JsonProperty("id") String id, @JsonProperty("rev") String rev, @JsonProperty("doc")
	Aura doc) {
		super(id, rev);
		this.doc = doc;
	}

	public final Aura getDoc() {
		return doc;
	}

	@Override
	public final String toString() {
		// Prints the class, id, rev and the Aura's own toString on separate lines, and shows
		// "null" when no doc is present.
		return getClass().toString() +
				" {\n id: " + getId() +
				"\n rev: " + getRev() +
				"\n auraDoc: " + (null != doc ? doc
					.toString() : null) + "\n}";
	}
}
