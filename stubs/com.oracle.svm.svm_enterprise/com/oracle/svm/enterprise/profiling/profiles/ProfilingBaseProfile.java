// Stand-in for GraalVM's profile: writes the merged iprof JSON.
package com.oracle.svm.enterprise.profiling.profiles;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public record ProfilingBaseProfile(Map<String, Object> json) {
    public void dump(OutputStream stream) throws IOException {
        stream.write(new Gson().toJson(json).getBytes("UTF-8"));
    }
}
