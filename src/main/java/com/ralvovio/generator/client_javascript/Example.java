/*
 * Builds a sample model with four functionalities and writes the JavaScript client generated from
 * it to a file. The output directory comes from the first argument and defaults to the working
 * directory.
 */
package com.ralvovio.generator.client_javascript;

import com.ralvovio.generator.client_javascript.factories.FunctionalitiesClientFactory;
import com.ralvovio.generator.model.data.Functionality;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Does the generator host's part, which is not in this project: builds a model and writes the client.
 */
public class Example {

	public static void main(final String[] args) throws IOException {
		// The four cover one call with no input, one with input, one reserved call and one
		// restricted call.
		List<Functionality> functionalities = List.of(
			new Functionality("system.ping", null, false, false),
			new Functionality("users.getUser", "UserId", false, false),
			new Functionality("users.updateProfile", "Profile", true, false),
			new Functionality("admin.dropTable", "TableName", false, true));
		com.ralvovio.generator.model.factories.FunctionalitiesClientFactory factory = new FunctionalitiesClientFactory();
		Path file = Path.of(args.length > 0 ? args[0] : ".").resolve(factory.getFilename());
		// Creates any missing directories on the way to the file; existing ones are fine, so
		// reruns don't fail.
		Files.createDirectories(file.getParent());
		// Writes UTF-8 text and replaces any earlier file at that path.
		Files.writeString(file, factory.getContent(functionalities));
		System.out.println("Wrote " + file);
	}
}
