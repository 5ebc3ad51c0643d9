/*
 * Runs the profile merge command on two small profiles in a temporary directory, compares its
 * output file with an exact string, and checks that bad options raise the usage exception.
 */
package com.oracle.svm.enterprise.configure.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.oracle.svm.configure.ConfigurationUsageException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationMergePGOProfilesCommandTest {
    /**
     * The placeholders are type id, method id and count, and swapping single for double quotes
     * turns the text into JSON.
     */
    private static final String PROFILE = ("{'types':[{'id':%1$d,'name':'T'}],'methods':[{'id':%2$d,'name':'m','signature':[%1$d]}],"
            + "'virtualInvokeProfiles':[{'ctx':'%2$d:1','records':[%1$d,%3$d]}]}").replace('\'', '"');

    @TempDir
    Path dir;

    private void merge(String... arguments) throws IOException {
        new ConfigurationMergePGOProfilesCommand().apply(List.of(arguments).iterator());
    }

    @Test
    void mergesOneMethodUnderOtherIdsAndSumsItsCounts() throws IOException {
        // Both files describe the same type T and method m under different ids, with counts 2 and
        // 4.
        Files.writeString(dir.resolve("a.iprof"), String.format(PROFILE, 3, 5, 2));
        Files.writeString(dir.resolve("b.iprof"), String.format(PROFILE, 8, 2, 4));
        merge("--input-dir=" + dir, "--output-file=" + dir.resolve("out"));
        // The expected output renumbers both ids to 0 and sums the counts to 6, with a version key
        // put first by dropping the opening brace of PROFILE.
        assertEquals(String.format("{\"version\":\"1.1.0\"," + PROFILE.substring(1), 0, 0, 6), Files.readString(dir.resolve("out")));
    }

    @Test
    void rejectsUsageMistakes() throws IOException {
        Path file = Files.createFile(dir.resolve("a.iprof"));
        // Each call must end in the usage exception, not an IOException.
        assertThrows(ConfigurationUsageException.class, () -> merge("--input-file=" + file));
        assertThrows(ConfigurationUsageException.class, () -> merge("--input-dir=" + file));
        assertThrows(ConfigurationUsageException.class, () -> merge("--unknown=1"));
    }
}
