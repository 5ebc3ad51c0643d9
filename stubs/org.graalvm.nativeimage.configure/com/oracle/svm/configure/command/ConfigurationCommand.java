// Stand-in for native-image-configure's command base class.
package com.oracle.svm.configure.command;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

public abstract class ConfigurationCommand {
    public abstract String getName();

    public abstract void apply(Iterator<String> argumentsIterator) throws IOException;

    protected abstract String getDescription0();

    protected static Path requirePath(String option, String value) {
        return Path.of(value);
    }

    protected static Path getOrCreateFile(String option, String value) throws IOException {
        Path path = Path.of(value);
        return Files.exists(path) ? path : Files.createFile(path);
    }
}
