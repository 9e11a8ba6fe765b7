/*
 * Tests the JavaScript client factory by generating clients for small models and searching the
 * text for expected fragments. One test covers all four kinds of functionality. The other checks
 * that the generated function declares only the provider parameters its functionalities need.
 */
package com.ralvovio.generator.client_javascript.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvovio.generator.model.data.Functionality;

import java.util.List;

import org.junit.Test;

public class FunctionalitiesClientFactoryTest {

	/**
	 * Held as the model interface, so only the contract's two methods are used.
	 */
	private final com.ralvovio.generator.model.factories.FunctionalitiesClientFactory factory = new FunctionalitiesClientFactory();

	private String content(final Functionality... functionalities) {
		// Strips trailing spaces and tabs and collapses blank lines while keeping indentation, so
		// "a  \n\n  \nb" becomes "a\nb". Fragments then match without depending on trailing
		// whitespace or blank lines.
		return this.factory.getContent(List.of(functionalities)).replaceAll("[ \t]*\n(\\s*\n)*", "\n");
	}

	@Test
	public void writesAClientForEveryKindOfFunctionality() {
		String content = content(
			new Functionality("system.ping", null, false, false),
			new Functionality("users.getUser", "UserId", false, false),
			new Functionality("users.updateProfile", "Profile", true, false),
			new Functionality("admin.dropTable", "TableName", false, true));
		assertEquals("functionalities.js", this.factory.getFilename());
		assertTrue(content.startsWith("function functionalities(endPointProvider, identificationDataProvider, restrictedDataProvider) {\n"));
		// U+FFFD, the Unicode replacement character, would mean text was damaged in encoding.
		assertFalse(content.contains("\uFFFD"));
		assertTrue(content.contains("context.SYSTEM_PING = function(callback) {"));
		// A call with no input ends after its name and sends no param.
		assertTrue(content.contains("name : 'system.ping',\n        }, internalCallback);"));
		assertTrue(content.contains("context.USERS_GET_USER = function(input, callback) {"));
		assertTrue(content.contains("name : 'users.getUser',\n          param : input || null\n        }"));
		assertTrue(content.contains("context.USERS_UPDATE_PROFILE = function(input, callback) {"));
		// A reserved call goes to system.rpc.auth.callReserved, which wraps the call's own name,
		// the identification data and the input.
		assertTrue(content.contains("          name : 'system.rpc.auth.callReserved',\n"
			+ "          param : {\n"
			+ "            name : 'users.updateProfile',\n"
			+ "            data : context.identificationDataProvider(),\n"
			+ "            param : input || null\n"
			+ "          }\n"));
		assertTrue(content.contains("context.ADMIN_DROP_TABLE = function(input, callback) {"));
		// A restricted call nests callRestricted inside callReserved. The restricted data provider
		// receives the identification provider function itself, not its result.
		assertTrue(content.contains("          name : 'system.rpc.auth.callReserved',\n"
			+ "          param : {\n"
			+ "            name : 'system.rpc.auth.callRestricted',\n"
			+ "            data : context.identificationDataProvider(),\n"
			+ "            param : {\n"
			+ "              name : 'admin.dropTable',\n"
			+ "              data : context.restrictedDataProvider(context.identificationDataProvider),\n"
			+ "              param : input || null\n"
			+ "            }\n"
			+ "          }\n"));
	}

	@Test
	public void asksOnlyForTheProvidersThatTheFunctionalitiesNeed() {
		String plain = content(new Functionality("system.ping", null, false, false));
		// With no reserved or restricted functionality, endPointProvider is the only parameter.
		assertTrue(plain.startsWith("function functionalities(endPointProvider) {\n"));
		assertFalse(plain.contains("identificationDataProvider"));
		assertFalse(plain.contains("restrictedDataProvider"));
		String reserved = content(new Functionality("users.logout", null, true, false));
		assertTrue(reserved.startsWith("function functionalities(endPointProvider, identificationDataProvider) {\n"));
		// Needing identification data adds a guard that throws when that provider is not defined.
		assertTrue(reserved.contains("throw 'Identification Data Provider must be defined';"));
		assertFalse(reserved.contains("restrictedDataProvider"));
		assertTrue(reserved.contains("context.USERS_LOGOUT = function(callback) {"));
		// A reserved call with no input carries data in its inner object but no param.
		assertTrue(reserved.contains("name : 'users.logout',\n            data : context.identificationDataProvider()\n          }\n"));
	}
}
