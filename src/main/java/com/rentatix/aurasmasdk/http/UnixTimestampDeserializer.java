/*
 * Jackson deserializer that turns a JSON value holding Unix time in seconds into a java.util.Date.
 * When the text is not a whole number, it logs a warning and returns null instead of failing the
 * whole parse.
 */
package com.rentatix.aurasmasdk.http;

import ralbetor.TagLogger;

import com.rentatix.aurasmasdk.annotations.Keep;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * A Deserializer for timestamps that represent unix time in seconds.
 */
@Keep
public class UnixTimestampDeserializer extends JsonDeserializer<Date> {
	
	private static TagLogger log = new TagLogger("UnixTimestampDeserializer");
	
	public UnixTimestampDeserializer() {
		super();
	}
	
	@Override
	@Keep
	public Date deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
		// The text is trimmed so that surrounding spaces, as in " 1400000000 ", do not make the
		// number parsing fail.
		String timestamp = jp.getText().trim();
		Date date = null;
		try {
			// Seconds become milliseconds, e.g. "1400000000" gives 1400000000000 ms.
			date = new Date(Long.valueOf(timestamp) * 1000L);
		} catch(NumberFormatException e) {
			// Input such as "abc" or "1.5" lands here, so the field is left null rather than
			// throwing.
			log.warn("Unable to deserialize timestamp: " + timestamp, e);
		}
		return date;
	}

}
