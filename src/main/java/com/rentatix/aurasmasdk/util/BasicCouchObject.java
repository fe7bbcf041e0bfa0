package com.rentatix.aurasmasdk.util;

import com.rentatix.aurasmasdk.annotations.JniObject;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base class for a couchdb object.
 * 
 */
@JniObject
public class BasicCouchObject {
	private final String id;
	private final String rev;
	
	/**
	 * Creates an instance of BasicCouchObject given an id and a rev.
	 * @param id the id of an object.
	 * @param rev the rev of an object.
	 */
	public BasicCouchObject(@JsonProperty("id") String id, @JsonProperty("rev") String rev) {
		this.id = id;
		this.rev = rev;
	}
	
	/**
	 * Gets the id.
	 * @return the id.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Gets the rev.
	 * @return the rev.
	 */
	public String getRev() {
		return rev;
	}
	
	@Override
	public int hashCode() {
		// Combines id and rev with a prime multiplier so that equal objects, as defined by equals,
		// always hash alike; a null field contributes 0.
		final int prime = 71;
		int result = 1;
		result = prime * result + (id == null ? 0 : id.hashCode());
		result = prime * result + (rev == null ? 0 : rev.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, not instanceof, so a subclass never equals a BasicCouchObject with
		// the same id and rev.
		if (getClass() != obj.getClass())
			return false;
		BasicCouchObject other = (BasicCouchObject) obj;
		// Two objects are equal only when both id and rev match, with null matching only null.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (rev == null) {
			if (other.rev != null)
				return false;
		} else if (!rev.equals(other.rev))
			return false;
		return true;
	}


}
