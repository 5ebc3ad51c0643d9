/**
 * Registers the profile-merge command as a ConfigurationCommand service provider, so service
 * lookup finds it.
 */
module org.graalvm.nativeimage.enterprise.configure {
    requires jdk.graal.compiler;
    requires com.oracle.svm.svm_enterprise;
    requires org.graalvm.nativeimage.configure;
    provides com.oracle.svm.configure.command.ConfigurationCommand with com.oracle.svm.enterprise.configure.command.ConfigurationMergePGOProfilesCommand;
}
