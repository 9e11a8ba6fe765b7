/*
 * Holds one callable functionality immutably: its dotted name, the name of its input or null, and
 * two flags that choose how a call is wrapped.
 */
package com.ralvovio.generator.model.data;

public class Functionality {

	private final String fullyQualifiedName;

	/**
	 * Null means the call takes no input; for such a call the tested client generates
	 * function(callback) with no input argument.
	 */
	private final String input;

	private final boolean reserved;

	private final boolean restricted;

	public Functionality(final String fullyQualifiedName, final String input, final boolean reserved, final boolean restricted) {
		this.fullyQualifiedName = fullyQualifiedName;
		this.input = input;
		this.reserved = reserved;
		this.restricted = restricted;
	}

	public String getFullyQualifiedName() {
		return this.fullyQualifiedName;
	}

	public String getInput() {
		return this.input;
	}

	public boolean isReserved() {
		return this.reserved;
	}

	public boolean isRestricted() {
		return this.restricted;
	}
}
