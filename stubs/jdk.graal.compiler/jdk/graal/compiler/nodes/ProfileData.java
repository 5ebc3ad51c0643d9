// Stand-in for the Graal compiler's ProfileData.
package jdk.graal.compiler.nodes;

public final class ProfileData {
    public enum ProfileSource {
        UNKNOWN
    }
}
