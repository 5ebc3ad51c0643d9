// Stand-in for the Graal compiler.
module jdk.graal.compiler {
    exports jdk.graal.compiler.nodes;
}
