/*
 * Jackson builds this from id, rev and doc fields, keeping the Channel next to the id and rev held
 * by IdRevDoc.
 */
package com.rentatix.aurasmasdk.jackson;

import com.rentatix.aurasmasdk.Channel;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ChannelIdRevDoc extends IdRevDoc<Channel>{
	
	private Channel doc;
	
	@JsonCreator
	public ChannelIdRevDoc(@JsonProperty("id") String id, @JsonProperty("rev") String rev,
			@JsonProperty("doc") Channel doc) {
		super(id, rev);
		this.doc = doc;
	}
}
