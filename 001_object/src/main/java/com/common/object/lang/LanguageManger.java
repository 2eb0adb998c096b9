/*
 * Keeps one shared concurrent map from file name to parsed JSON, which collect fills from a
 * directory and getData exposes. Lookups see nothing until collect runs, and later runs add or
 * overwrite entries without clearing old ones.
 */
package com.common.object.lang;

import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.util.FileUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class LanguageManger {


    private AbstractMap<String, JsonObject> data;

    private LanguageManger() {
        data = new ConcurrentHashMap<>();
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so one instance is
     * built without locking.
     */
    private static class LazyHolder {

        public static final LanguageManger INSTANCE = new LanguageManger();
    }

    public static LanguageManger getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void collect(File file) throws Exception {
        if (!file.exists()) {
            throw new DocException(MelvavikCode.FILE_NOT_EXIST.getStatus(), "File[" + file.getAbsolutePath() + "] is not exist.");
        }
        File files[] = file.listFiles();

        int size = files.length;
        for (int i = 0; i < size; i++) {
            if (files[i].exists()) {
                String content = FileUtils.readFile(files[i]);
                // Each file must hold a top-level JSON object, or the cast throws.
                JsonObject json = (JsonObject) new JsonParser().parse(content);

                // keyed by file name without the .json extension
                data.put(files[i].getName().replace(".json", ""), json);
            }
        }
    }

    /**
     * Returns the live map itself, so later collect calls show through it.
     */
    public AbstractMap<String, JsonObject> getData() {
        return data;
    }

}
