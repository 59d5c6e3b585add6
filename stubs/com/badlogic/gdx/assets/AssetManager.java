// Stand-in for libGDX's AssetManager (com.badlogic.gdx.assets.AssetManager), as this project calls it: an asset is
// made by calling its type's public (FileHandle) constructor on the internal file.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AssetManager {
    private final Map<String, Class<?>> queued = new LinkedHashMap<>();
    private final Map<String, Object> loaded = new HashMap<>();

    /** Queues the file, unless it is loaded or queued already. */
    public <T> void load(String fileName, Class<T> type) {
        // A repeat load changes nothing here; libGDX counts references, needing one unload per
        // load before disposing.
        if (!loaded.containsKey(fileName)) {
            queued.putIfAbsent(fileName, type);
        }
    }

    /** Loads the next queued asset; true once nothing is left to load. */
    public boolean update() {
        // Makes one whole asset per call on this thread; libGDX loads in steps on an executor.
        if (!queued.isEmpty()) {
            Map.Entry<String, Class<?>> next = queued.entrySet().iterator().next();
            queued.remove(next.getKey());
            loaded.put(next.getKey(), create(next.getKey(), next.getValue()));
        }
        return queued.isEmpty();
    }

    /** Loads everything queued. */
    public void finishLoading() {
        while (!update()) {
        }
    }

    public boolean isLoaded(String fileName) {
        return loaded.containsKey(fileName);
    }

    public <T> T get(String fileName, Class<T> type) {
        Object asset = loaded.get(fileName);
        if (asset == null) {
            throw new GdxRuntimeException("Asset not loaded: " + fileName);
        }
        return type.cast(asset);
    }

    /** Disposes the asset and forgets it. */
    public void unload(String fileName) {
        if (queued.remove(fileName) != null) {
            return;
        }
        Object asset = loaded.remove(fileName);
        if (asset == null) {
            throw new GdxRuntimeException("Asset not loaded: " + fileName);
        }
        if (asset instanceof Disposable) {
            ((Disposable) asset).dispose();
        }
    }

    /** Unloads everything. */
    public void dispose() {
        queued.clear();
        for (Object asset : loaded.values()) {
            if (asset instanceof Disposable) {
                ((Disposable) asset).dispose();
            }
        }
        loaded.clear();
    }

    private static Object create(String fileName, Class<?> type) {
        FileHandle file = Gdx.files.internal(fileName);
        try {
            return type.getConstructor(FileHandle.class).newInstance(file);
        } catch (ReflectiveOperationException ex) {
            throw new GdxRuntimeException("Couldn't load asset: " + fileName, ex);
        }
    }
}
