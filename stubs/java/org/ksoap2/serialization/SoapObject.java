// Stand-in for the outside ksoap2 library, written for this project (no registry serves it).
// A named list of properties, used for the request and the parsed answer.
// Used by xxt/service/*Service and RemoteService, activity/BusDetail, BusInfoOption and ParkQuery;
// BusDetail and BusInfoOption parse the toString() form "name{prop=value; prop=value; }".
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	// The first property with this name, or null when there is none.
	public Object getProperty(String name) {
		// ksoap2 throws a RuntimeException for an unknown name; this stub returns null instead.
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	public Object getPropertySafely(String name, Object defaultValue) {
		return hasProperty(name) ? getProperty(name) : defaultValue;
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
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
