module org.graalvm.nativeimage.enterprise.configure {
    requires transitive org.graalvm.nativeimage;
    requires transitive org.graalvm.nativeimage.base;
    requires transitive org.graalvm.nativeimage.pointsto;
    requires transitive org.graalvm.word;
    requires transitive org.graalvm.nativeimage.objectfile;
    requires jdk.graal.compiler;
    requires com.oracle.svm.svm_enterprise;
    requires org.graalvm.nativeimage.configure;
}
