/*
 * The generator contract: a filename, plus file content built from a list of functionalities.
 */
package com.ralvovio.generator.model.factories;

import com.ralvovio.generator.model.data.Functionality;

import java.util.List;

public interface FunctionalitiesClientFactory {

	String getFilename();

	String getContent(final List<Functionality> functionalities);
}
