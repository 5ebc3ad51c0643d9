// Stand-in for GraalVM's collected profile: one parsed iprof file.
package com.oracle.svm.enterprise.profiling.collect;

import com.google.gson.JsonObject;

public record ProfilingCollectedProfile(JsonObject json) {
}
