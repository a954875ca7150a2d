/*
 * Stand-in for the ksoap2 library's SoapObject: a named element with ordered properties.
 * An empty element is read as a SoapObject named anyType, which prints "anyType{}".
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private String namespace;
	private String name;
	private List<String> names = new ArrayList<String>();
	private List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** the first property of that name, or null */
	public Object getProperty(String name) {
		// A missing name gives null here; ksoap2 throws a RuntimeException instead.
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
