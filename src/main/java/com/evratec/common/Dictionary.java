package com.evratec.common;

import java.util.HashMap;

/**
 * One record of named string fields, such as one element of a server list.
 */
public class Dictionary {

	private HashMap<String, String> mFields = new HashMap<String, String>();

	public void addString(String key, String value) {
		// Adding a key again replaces its value, and HashMap accepts null keys and values.
		mFields.put(key, value);
	}

	/**
	 * Returns null for a key the record does not hold.
	 */
	public String getString(String key) {
		return mFields.get(key);
	}
}
