// Stand-in for GraalVM's native-image-configure tool.
module org.graalvm.nativeimage.configure {
    exports com.oracle.svm.configure;
    exports com.oracle.svm.configure.command;
    uses com.oracle.svm.configure.command.ConfigurationCommand;
}
