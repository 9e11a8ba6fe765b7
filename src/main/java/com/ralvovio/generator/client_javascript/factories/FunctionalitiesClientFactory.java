/*
 * Generates the JavaScript source of a client module that defines one constructor,
 * functionalities, with one promise-returning method per functionality. getContent decides the
 * constructor's parameters from the whole list: an identification data provider is added when any
 * functionality is reserved or restricted, and a restricted data provider only when any is
 * restricted. Each generated method defers a call to the end point provider with a request object,
 * resolves its promise with the response and also calls an optional callback. Reserved and
 * restricted calls nest the real call inside auth request envelopes.
 */
package com.ralvovio.generator.client_javascript.factories;

import com.ralvovio.generator.model.data.Functionality;
import com.ralvovio.generator.model.extensions.NamingExtensions;

import java.util.List;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

public class FunctionalitiesClientFactory implements com.ralvovio.generator.model.factories.FunctionalitiesClientFactory {

	@Override
	public String getFilename() {
		// The generated module always has this fixed file name.
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("functionalities.js");
		return _builder.toString();
	}

	@Override
	public String getContent(final List<Functionality> functionalities) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("function functionalities(endPointProvider");
		// The restricted provider parameter sits inside this check, so it always follows the
		// identification one; for example, a list with one reserved item yields "function
		// functionalities(endPointProvider, identificationDataProvider) {".
		if (IterableExtensions.exists(functionalities, it -> it.isReserved() || it.isRestricted())) {
			_builder.append(", identificationDataProvider");
			if (IterableExtensions.exists(functionalities, it -> it.isRestricted())) {
				_builder.append(", restrictedDataProvider");
			}
		}
		_builder.append(") {");
		_builder.newLine();
		_builder.newLine();
		_builder.append("  ");
		_builder.append("if(!endPointProvider) {");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("throw \'End Point Provider must be defined\';");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("}");
		_builder.newLine();
		_builder.newLine();
		_builder.append("  ");
		_builder.append("var context = this;");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("context.endPointProvider = endPointProvider;");
		_builder.newLine();
		_builder.append("  ");
		// Uses the same test as the parameter list, so each declared provider gets a throwing null
		// check and is stored on context for the generated methods.
		if (IterableExtensions.exists(functionalities, it -> it.isReserved() || it.isRestricted())) {
		_builder.newLine();
		_builder.newLine();
		_builder.append("  ");
		_builder.append("if(!identificationDataProvider) {");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("throw \'Identification Data Provider must be defined\';");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("}");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("context.identificationDataProvider = identificationDataProvider;");
		_builder.newLine();
		_builder.append("  ");
		}
		_builder.newLine();
		_builder.append("  ");
		if (IterableExtensions.exists(functionalities, it -> it.isRestricted())) {
		_builder.newLine();
		_builder.newLine();
		_builder.append("  ");
		_builder.append("if(!restrictedDataProvider) {");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("throw \'Restricted Data Provider must be defined\';");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("}");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("context.restrictedDataProvider = restrictedDataProvider;");
		_builder.newLine();
		_builder.append("  ");
		}
		_builder.newLine();
		_builder.append("  ");
		// An empty list emits only the provider checks, leaving a constructor with no methods;
		// each item's method name is its fully qualified name with dots turned into underscores,
		// then passed through toStaticFieldName.
		for (final Functionality functionality : functionalities) {
		_builder.newLine();
		_builder.newLine();
		_builder.append("  ");
		_builder.append("context.");
		_builder.append(NamingExtensions.toStaticFieldName(functionality.getFullyQualifiedName().replace(".", "_")));
		_builder.append(" = function(");
		// The input argument exists only for functionalities with an input definition; callback is
		// always last and optional.
		if (functionality.getInput() != null) {
			_builder.append("input, ");
		}
		_builder.append("callback) {");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("return new Promise(function(accept) {");
		_builder.newLine();
		_builder.append("      ");
		// setTimeout defers the end point call until the current JavaScript task ends, so the
		// promise is returned to the caller first.
		_builder.append("setTimeout(function() {");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("var internalCallback = function(response, request) {");
		_builder.newLine();
		_builder.append("          ");
		_builder.append("accept(response);");
		_builder.newLine();
		_builder.append("          ");
		_builder.append("callback && callback(response, request);");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("};");
		_builder.newLine();
		_builder.append("        ");
		_builder.append("context.endPointProvider({");
		_builder.newLine();
		_builder.append("          ");
		// The request id is built from random numbers and the current time and parsed to an
		// integer.
		_builder.append("id : parseInt((Math.random() * new Date().getTime() * Math.random() + new Date().getTime()).toString().split(\'.\').join()),");
		_builder.newLine();
		_builder.append("          ");
		_builder.append("name : \'");
		// Reserved and restricted calls are sent under the auth callReserved name, with the real
		// target named further inside param.
		if (functionality.isReserved() || functionality.isRestricted()) {
			_builder.append(NamingExtensions.combineWithSystemNamespace("rpc.auth.callReserved"));
		} else {
			_builder.append(functionality.getFullyQualifiedName());
		}
		_builder.append("\',");
		_builder.newLine();
		// A plain functionality without input gets no param entry, so its request holds only id
		// and name.
		if (functionality.isReserved() || functionality.isRestricted() || functionality.getInput() != null) {
			_builder.append("          param : ");
			if (!functionality.isReserved() && !functionality.isRestricted()) {
				_builder.append("input || null");
			} else {
				_builder.append("{");
		_builder.newLine();
		_builder.append("            ");
		_builder.append("name : \'");
		// For a restricted item with input, the request becomes {name: callReserved, param: {name:
		// callRestricted, data: identificationDataProvider(), param: {name: its own name, data:
		// restrictedDataProvider(...), param: input || null}}}.
		if (functionality.isRestricted()) {
			_builder.append(NamingExtensions.combineWithSystemNamespace("rpc.auth.callRestricted"));
		} else {
			_builder.append(functionality.getFullyQualifiedName());
		}
		_builder.append("\',");
		_builder.newLine();
		if (functionality.isReserved() || functionality.isRestricted()) {
			_builder.append("            data : context.identificationDataProvider()");
			// The comma is written only when a nested param entry follows, using the same test as
			// the block below.
			if (functionality.isRestricted() || functionality.getInput() != null) {
				_builder.append(",");
			}
		}
		_builder.newLine();
		if (functionality.isRestricted() || functionality.getInput() != null) {
			_builder.append("            param : ");
			if (!functionality.isRestricted()) {
				_builder.append("input || null");
			} else {
				_builder.append("{");
		_builder.newLine();
		_builder.append("              ");
		_builder.append("name : \'");
		_builder.append(functionality.getFullyQualifiedName());
		_builder.append("\'");
		if (functionality.isRestricted() || functionality.getInput() != null) {
			_builder.append(",");
		}
		_builder.newLine();
		if (functionality.isRestricted()) {
			// The restricted provider receives the identification provider function itself, not
			// its result.
			_builder.append("              data : context.restrictedDataProvider(context.identificationDataProvider)");
		}
		if (functionality.getInput() != null) {
			_builder.append(",");
		}
		_builder.newLine();
		if (functionality.getInput() != null) {
			_builder.append("              param : input || null");
		}
		_builder.newLine();
		_builder.append("            ");
			// Closes the innermost envelope, which is opened only for restricted items.
			_builder.append("}");
			}
		}
		_builder.newLine();
		_builder.append("          ");
			// Closes the outer envelope opened for reserved or restricted items.
			_builder.append("}");
			}
		}
		_builder.newLine();
		_builder.append("        ");
		// internalCallback goes to the end point provider as the second argument; the provider's
		// response is what resolves the promise and what is passed to the caller's callback.
		_builder.append("}, internalCallback);");
		_builder.newLine();
		_builder.append("      ");
		_builder.append("});");
		_builder.newLine();
		_builder.append("    ");
		_builder.append("});");
		_builder.newLine();
		_builder.append("  ");
		_builder.append("};");
		_builder.newLine();
		}
		_builder.newLine();
		// Closes the generated constructor after the last method.
		_builder.append("}");
		return _builder.toString();
	}
}
