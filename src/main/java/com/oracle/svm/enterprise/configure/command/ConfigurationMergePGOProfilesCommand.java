/*
 * Implements the "merge-pgo-profiles" configuration command, which merges several profile files
 * into one. apply reads --option=value arguments into a deduplicated set of input URIs, an output
 * location and a normalization value. It checks that at least one input and an output were given
 * before any profile is read. A detached loader then parses every input, combines them into one
 * profile using the normalization value, and dumps the result to the output file.
 */
package com.oracle.svm.enterprise.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;
import com.oracle.svm.configure.command.ConfigurationCommand;
import com.oracle.svm.enterprise.profiling.collect.ProfilingCollectedProfile;
import com.oracle.svm.enterprise.profiling.loaders.ProfilingDetachedLoader;
import com.oracle.svm.enterprise.profiling.profiles.ProfilingBaseProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jdk.graal.compiler.nodes.ProfileData;

public final class ConfigurationMergePGOProfilesCommand extends ConfigurationCommand {

    @Override
    public String getName() {
        return "merge-pgo-profiles";
    }

    @SuppressWarnings("all")
    @Override
    public void apply(Iterator<String> argumentsIterator) throws IOException {
        // Stays null until --output-file is seen; if the option is repeated, the last one wins.
        URI outputFilePath = null;
        // A set, so naming the same file twice, directly or through a directory, merges it only
        // once.
        Set<URI> inputFilePaths = new HashSet<>();
        // Passed to the loader as is; stays 0 when --normalization-value is not given.
        long normalizationValue = 0;
        while (argumentsIterator.hasNext()) {
            String argument = argumentsIterator.next();
            // "--input-file=a.iprof" splits into two parts. "--input-file=" yields one part
            // because split drops trailing empty strings, and a value containing '=' yields three
            // or more, so both are rejected.
            String[] optionValue = argument.split("=");
            if (optionValue.length != 2) {
                throw new ConfigurationUsageException(String.format("Format is not valid: %s. Options should be in format --<option>=<value>. ", argument));
            }
            String option = optionValue[0];
            String value = optionValue[1];
            switch (option) {
                case "--input-dir": {
                    Path inputDir = requirePath(option, value);
                    File dir = new File(inputDir.toUri());
                    if (Files.isDirectory(inputDir)) {
                        // Lists only the directory's direct entries, so profiles in subdirectories
                        // are not picked up.
                        File[] files = dir.listFiles();
                        assert files != null;
                        for (File inputFile : files) {
                            // Only names ending in ".iprof" are added; other files in the
                            // directory are silently skipped.
                            if (inputFile.getName().endsWith(".iprof")) {
                                inputFilePaths.add(inputFile.toURI());
                            }
                        }
                    } else {
                        throw new ConfigurationUsageException("--input-dir expects a path to a directory, but file path is given: " + inputDir +
                                ". Please use a directory path or use --input-file to select a path to a file.");
                    }
                    break;
                }
                case "--output-file":
                    // Uses the inherited helper to resolve the path, creating the file if needed,
                    // before any input is checked.
                    outputFilePath = getOrCreateFile(option, value).toUri();
                    break;
                case "--input-file": {
                    Path inputFile = requirePath(option, value);
                    if (Files.isRegularFile(inputFile)) {
                        inputFilePaths.add(inputFile.toUri());
                    } else {
                        throw new ConfigurationUsageException("Cannot find input file: " + inputFile);
                    }
                    break;
                }
                case "--normalization-value":
                    // A non-numeric value fails here with NumberFormatException rather than a
                    // usage error.
                    normalizationValue = Long.parseLong(value);
                    break;
                default:
                    throw new ConfigurationUsageException("Unknown option: " + option);
            }
        }
        if (inputFilePaths.isEmpty()) {
            throw new ConfigurationUsageException("An input file is not specified. Please specify the input file(s) using --input-file option.");
        }
        if (outputFilePath == null) {
            throw new ConfigurationUsageException("An output file is not specified. Please specify the output file using --output-file option.");
        }
        ProfilingDetachedLoader loader = new ProfilingDetachedLoader();
        Path outputPath = Path.of(outputFilePath);
        // Set iteration order is unspecified, so inputs reach the loader in no fixed order.
        List<Path> inputPaths = inputFilePaths.stream().map(Path::of).collect(Collectors.toList());
        List<ProfilingCollectedProfile> profiles = loader.parseProfiles(inputPaths);
        ProfilingBaseProfile profile = loader.loadProfile(profiles, normalizationValue, ProfileData.ProfileSource.UNKNOWN);
        // Opening the stream truncates any existing output; try-with-resources closes it even if
        // dump throws.
        try (FileOutputStream stream = new FileOutputStream(outputPath.toFile())) {
            profile.dump(stream);
        }
    }

    @Override
    protected String getDescription0() {
        // Lines are written with "\n" and converted to the platform separator afterwards, so the
        // help prints correctly on every OS.
        return ("" +
                "        combine multiple profile files into a single one.\n" +
                "    --input-dir=<path>\n" +
                "                          reads all profiles (*.iprof) stored in <path> directory (not subdirectories).\n" +
                "    --output-file=<path>\n" +
                "                          specifies a file to which the merged profiles are written.\n" +
                "    --input-file=<path>\n" +
                "                          reads a profile (*.iprof) from given <path>.\n"
                ).replaceAll("\n", System.lineSeparator());
    }
}
