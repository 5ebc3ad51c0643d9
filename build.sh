#!/bin/bash
set -e
for artifact in com.google.code.gson:gson:2.11.0 org.junit.platform:junit-platform-console-standalone:1.14.5; do
    mvn -q dependency:copy -Dartifact=$artifact -DoutputDirectory=target/lib
done
javac -d target/modules -p target/lib --module-source-path 'stubs/*' --module-source-path org.graalvm.nativeimage.enterprise.configure=src/main/java \
    -m org.graalvm.nativeimage.enterprise.configure,org.graalvm.nativeimage.configure,com.oracle.svm.svm_enterprise,jdk.graal.compiler
cp=$(echo target/modules/* target/lib/* | tr ' ' :)
javac -d target/test -cp $cp $(find src/test/java -name '*.java')
java -jar target/lib/junit-platform-console-standalone-1.14.5.jar execute -cp target/test:$cp --scan-classpath
