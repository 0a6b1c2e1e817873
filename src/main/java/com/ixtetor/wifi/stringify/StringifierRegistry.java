package com.ixtetor.wifi.stringify;

import java.util.Hashtable;

/**
 * A collection of Stringifier mappings.
 */
public class StringifierRegistry {

	public StringifierRegistry() {
	}

	public Stringifier forClass(Class cls) {
		Stringifier stringifier = null;
		while (cls != null) {
			stringifier = (Stringifier) byClass.get(cls);
			if (stringifier != null) {
				break;
			}
			stringifier = findByInterface(cls);
			if (stringifier != null) {
				break;
			}
			cls = cls.getSuperclass();
		}
		return stringifier != null ? stringifier : fallback;
	}

	/**
	 * A null object yields null rather than going through the fallback.
	 */
	public String stringify(Object object) {
		return (object == null) ? null : forClass(object.getClass()).stringify(
				object);
	}

	/**
	 * Depth-first through superinterfaces; the first match in getInterfaces order wins.
	 */
	Stringifier findByInterface(Class cls) {
		Stringifier stringifier = (Stringifier) byClass.get(cls);
		if (stringifier == null) {
			Class[] interfaces = cls.getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				stringifier = findByInterface(interfaces[i]);
				if (stringifier != null) {
					break;
				}
			}
		}
		return stringifier;
	}

	Hashtable byClass = new Hashtable();

	/**
	 * Static, so every registry shares the same fallback instance.
	 */
	static Stringifier fallback = new ToStringSafe();

}
