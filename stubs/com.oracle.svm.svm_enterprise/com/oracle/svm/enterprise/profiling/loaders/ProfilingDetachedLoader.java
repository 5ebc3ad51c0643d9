// Stand-in for GraalVM's profile loader: reads and merges iprof files.
package com.oracle.svm.enterprise.profiling.loaders;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oracle.svm.enterprise.profiling.collect.ProfilingCollectedProfile;
import com.oracle.svm.enterprise.profiling.profiles.ProfilingBaseProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import jdk.graal.compiler.nodes.ProfileData;

public final class ProfilingDetachedLoader {
    private static final Map<String, Integer> RECORD_LENGTHS = Map.of("callCountProfiles", 1, "samplingProfiles", 1, "conditionalProfiles", 3,
            "virtualInvokeProfiles", 2, "instanceofProfiles", 2, "monitorProfiles", 2);
    private static final Pattern METHOD_ID = Pattern.compile("\\d+(?=:)");
    private final Gson gson = new Gson();

    private record Type(long id, String name) {
    }

    private record Method(long id, String name, List<Long> signature) {
    }

    private record Entry(String ctx, List<Long> records) {
    }

    public List<ProfilingCollectedProfile> parseProfiles(List<Path> paths) throws IOException {
        List<ProfilingCollectedProfile> profiles = new ArrayList<>();
        for (Path path : paths) {
            profiles.add(new ProfilingCollectedProfile(gson.fromJson(Files.readString(path), JsonObject.class)));
        }
        return profiles;
    }

    public ProfilingBaseProfile loadProfile(List<ProfilingCollectedProfile> profiles, long normalizationValue, ProfileData.ProfileSource source) {
        Map<String, Type> types = new LinkedHashMap<>();
        Map<String, Method> methods = new LinkedHashMap<>();
        Map<String, Map<String, Map<List<Long>, Long>>> kinds = new TreeMap<>();
        long max = 0;
        for (ProfilingCollectedProfile profile : profiles) {
            JsonObject json = profile.json();
            Map<Long, Long> typeIds = new HashMap<>();
            for (Type type : gson.fromJson(json.get("types"), Type[].class)) {
                typeIds.put(type.id(), types.computeIfAbsent(type.name(), name -> new Type(types.size(), name)).id());
            }
            Map<Long, Long> methodIds = new HashMap<>();
            for (Method method : gson.fromJson(json.get("methods"), Method[].class)) {
                List<Long> signature = method.signature().stream().map(typeIds::get).toList();
                methodIds.put(method.id(), methods.computeIfAbsent(method.name() + signature, key -> new Method(methods.size(), method.name(), signature)).id());
            }
            for (String kind : RECORD_LENGTHS.keySet()) {
                int length = RECORD_LENGTHS.get(kind);
                for (Entry entry : json.has(kind) ? gson.fromJson(json.get(kind), Entry[].class) : new Entry[0]) {
                    String ctx = kind.equals("monitorProfiles") ? entry.ctx()
                            : METHOD_ID.matcher(entry.ctx()).replaceAll(id -> "" + methodIds.get(Long.parseLong(id.group())));
                    Map<List<Long>, Long> counts = kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>()).computeIfAbsent(ctx, c -> new LinkedHashMap<>());
                    for (int i = 0; i < entry.records().size(); i += length) {
                        List<Long> key = length == 2 ? List.of(typeIds.get(entry.records().get(i))) : entry.records().subList(i, i + length - 1);
                        max = Math.max(max, counts.merge(key, entry.records().get(i + length - 1), Long::sum));
                    }
                }
            }
        }
        double factor = normalizationValue > 0 ? (double) normalizationValue / max : 1;
        Map<String, Object> merged = new LinkedHashMap<>();
        merged.put("version", "1.1.0");
        merged.put("types", types.values());
        merged.put("methods", methods.values());
        kinds.forEach((kind, contexts) -> merged.put(kind, contexts.keySet().stream().map(ctx -> new Entry(ctx, contexts.get(ctx).entrySet().stream()
                .flatMap(record -> Stream.concat(record.getKey().stream(), Stream.of(Math.round(record.getValue() * factor)))).toList())).toList()));
        return new ProfilingBaseProfile(merged);
    }
}
