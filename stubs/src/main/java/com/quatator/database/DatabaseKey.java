// Stand-in for the platform's DatabaseKey: identifies a record by its id and the name of its key column.
package com.quatator.database;

import com.quatator.id.Id;

import java.util.Objects;

public class DatabaseKey {

	private final Id id;
	private final String columnName;

	/**
	 * @param id the record's id (its raw id may be null)
	 * @param columnName the key column
	 */
	public DatabaseKey(Id id, String columnName) {
		this.id = id;
		this.columnName = columnName;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DatabaseKey)) {
			return false;
		}
		DatabaseKey key = (DatabaseKey) other;
		return Objects.equals(id, key.id) && Objects.equals(columnName, key.columnName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, columnName);
	}

	@Override
	public String toString() {
		return columnName + "=" + id;
	}
}
