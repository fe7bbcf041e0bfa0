/*
 * Lists the server groups a request can target, each carrying the string it prints as through
 * toString. Jackson uses fromString to turn those strings back into constants.
 */
package com.rentatix.aurasmasdk.http;

import com.rentatix.aurasmasdk.annotations.KeepPublicClassMembers;
import com.fasterxml.jackson.annotation.JsonCreator;

@KeepPublicClassMembers
public enum ServerType {
	DISCOVERY("oauth"),
	OAUTH("oauth"),
	API("api"),
	PHONE("phone"),
	MATCH("match"),
	NONE(null);
	private final String value;
	ServerType(String serverType) { value = serverType; }
	@Override
	public final String toString() { return value; }
	@JsonCreator
	public static ServerType fromString(String serverType) {
		// DISCOVERY and OAUTH both print "oauth", so parsing "oauth" always yields OAUTH. Null
		// yields DISCOVERY, and any unknown string, such as "foo", yields NONE, whose toString
		// returns null.
		return null == serverType ? DISCOVERY :
			"oauth".equals(serverType) ? OAUTH :
				"api".equals(serverType) ? API :
					"phone".equals(serverType) ? PHONE :
						"match".equals(serverType) ? MATCH : NONE;
	}
}
