// Stand-in for native-image-configure's usage error.
package com.oracle.svm.configure;

public class ConfigurationUsageException extends RuntimeException {
    public ConfigurationUsageException(String message) {
        super(message);
    }
}
