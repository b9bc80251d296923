// Stand-in for the platform's Id: a value object wrapping a raw id string.
package com.quatator.id;

import java.io.Serializable;
import java.util.Objects;

/**
 * An identifier. The raw id may be null; two Ids are equal when their raw ids are.
 */
public class Id implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public Id(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Id && Objects.equals(id, ((Id) other).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	/**
	 * @return the raw id
	 */
	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
