// Stand-in for Oracle GraalVM's profile merging.
open module com.oracle.svm.svm_enterprise {
    requires com.google.gson;
    requires jdk.graal.compiler;
    exports com.oracle.svm.enterprise.profiling.collect;
    exports com.oracle.svm.enterprise.profiling.loaders;
    exports com.oracle.svm.enterprise.profiling.profiles;
}
