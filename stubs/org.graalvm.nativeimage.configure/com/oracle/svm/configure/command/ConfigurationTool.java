// Stand-in for native-image-configure's launcher.
package com.oracle.svm.configure.command;

import com.oracle.svm.configure.ConfigurationUsageException;

import java.util.Arrays;
import java.util.ServiceLoader;

public final class ConfigurationTool {
    public static void main(String[] args) throws Exception {
        for (ConfigurationCommand command : ServiceLoader.load(ConfigurationCommand.class)) {
            if (args.length == 0 || args[0].equals("help")) {
                System.out.println(command.getName() + command.getDescription0());
            } else if (command.getName().equals(args[0])) {
                try {
                    command.apply(Arrays.stream(args).skip(1).iterator());
                } catch (ConfigurationUsageException e) {
                    System.err.println(e.getMessage());
                    System.exit(2);
                }
            }
        }
    }
}
