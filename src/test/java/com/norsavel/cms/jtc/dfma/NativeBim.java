package com.norsavel.cms.jtc.dfma;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The native BIM renderer (libsollavia) as the tests see it: what reaches it from
 * net.sollavia.layer is recorded (the models loaded, the batches and their colours, the
 * transparency). A model list loads when every model file is on the device, as the renderer
 * reads them; closing the models drops their batches.
 */
public final class NativeBim {
    /** Paths of the models loaded, in order. */
    static final List<String> loaded = new ArrayList<>();
    /** Batch name -> the guids in it. */
    static final Map<String, List<String>> batches = new LinkedHashMap<>();
    /** Batch name -> its colour (ARGB). */
    static final Map<String, Integer> colours = new LinkedHashMap<>();
    static float transparency = 1f;
    static boolean transparent;

    private NativeBim() {}

    @Implements(className = "net.sollavia.layer.YZModelData", isInAndroidSdk = false)
    public static class Data {
        /** info: path, name, id and version of each model in turn. */
        @Implementation
        protected int nativeLoadModelList(List<String> info, boolean hasDefault) {
            for (int i = 0; i < info.size(); i += 4) {
                if (!new File(info.get(i)).isFile()) {
                    return 0;
                }
            }
            for (int i = 0; i < info.size(); i += 4) {
                loaded.add(info.get(i));
            }
            return 1;
        }

        @Implementation
        protected boolean nativeCloseAllModel() {
            loaded.clear();
            batches.clear();
            colours.clear();
            return true;
        }

        @Resetter
        public static void reset() {
            loaded.clear();
            batches.clear();
            colours.clear();
            transparency = 1f;
            transparent = false;
        }
    }

    @Implements(className = "net.sollavia.layer.YZModelView", isInAndroidSdk = false)
    public static class View {
        @Implementation
        protected boolean nativeSetBatchEntities(String batchName, List<String> ids) {
            batches.put(batchName, new ArrayList<>(ids));
            colours.remove(batchName);
            return true;
        }

        @Implementation
        protected boolean nativeColoringBatchEntities(String batchName, int rgbColor) {
            if (!batches.containsKey(batchName)) {
                return false;
            }
            colours.put(batchName, rgbColor);
            return true;
        }

        @Implementation
        protected void nativeSetTransparency(float value) {
            transparency = value;
        }

        @Implementation
        protected void nativeTransparentComponents() {
            transparent = true;
        }

        @Implementation
        protected void nativeUntransparentComponents() {
            transparent = false;
        }
    }
}
