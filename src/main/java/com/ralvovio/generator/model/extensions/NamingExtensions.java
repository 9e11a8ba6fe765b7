/*
 * String helpers for turning model names into identifiers.
 */
package com.ralvovio.generator.model.extensions;

public class NamingExtensions {

	public static String toStaticFieldName(final String name) {
		// getUser becomes GET_USER, but dots stay, so system.ping gives SYSTEM.PING.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}

	public static String combineWithSystemNamespace(final String name) {
		return "system." + name;
	}
}
