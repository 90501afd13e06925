/*
 * Holds a key, a value and a raw ArrayList of items; the constructor keeps the list passed in, so
 * later changes to it show here.
 */
package records;

import java.util.ArrayList;

public class ArrayRecord {
	public String key;

    public String value;

    public ArrayList items;

	public String getKey() {
		return this.key;
	}

	public String getValue() {
		return this.value;
	}

	public ArrayList getItems() {
		return this.items;
	}
	
	public ArrayRecord(String key,String value, ArrayList items) {
	   this.key = key;
	   this.value = value;
	   this.items = items;
	}
}
