package com.norsavel.cms.jtc.f_statistics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What reached the native BIM renderer (libsollavia), which has no Java body to read back: the
 * model lists that were loaded and the batches of components that were coloured. Shadows of the
 * two classes of net.sollavia.layer that call into it; loading answers 1 (loaded), as the
 * renderer does for files that open.
 */
public final class BimRendererCalls {
    private BimRendererCalls() {}

    /** Each nativeLoadModelList call: path, name, id and version of every model, in turn. */
    static final List<List<String>> LOADED = new ArrayList<>();
    /** Batch name to its component ids. */
    static final Map<String, List<String>> BATCHES = new LinkedHashMap<>();
    /** Batch name to its colour. */
    static final Map<String, Integer> COLOURS = new LinkedHashMap<>();

    static void clear() {
        LOADED.clear();
        BATCHES.clear();
        COLOURS.clear();
    }

    @Implements(className = "net.sollavia.layer.YZModelData", isInAndroidSdk = false)
    public static class ShadowModelData {
        @Implementation
        protected int nativeLoadModelList(List<String> path, boolean hasDefault) {
            LOADED.add(new ArrayList<>(path));
            return 1;
        }
    }

    @Implements(className = "net.sollavia.layer.YZModelView", isInAndroidSdk = false)
    public static class ShadowModelView {
        @Implementation
        protected boolean nativeSetBatchEntities(String batchName, List<String> idlist) {
            BATCHES.put(batchName, new ArrayList<>(idlist));
            return true;
        }

        @Implementation
        protected boolean nativeColoringBatchEntities(String batchName, int rgbColor) {
            COLOURS.put(batchName, rgbColor);
            return true;
        }
    }
}
