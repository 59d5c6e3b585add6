// Stand-in for libGDX's AssetManager under its short name (e.a.a.n.e_2), as this project calls it: an asset is
// made by calling its type's public (FileHandle) constructor on the internal file.
package e.a.a.n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.i;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, Class<?>> queued = new LinkedHashMap<>();
    private final Map<String, Object> loaded = new HashMap<>();

    /** load: queues the file, unless it is loaded or queued already. */
    public <T> void G(String fileName, Class<T> type) {
        if (!loaded.containsKey(fileName)) {
            queued.putIfAbsent(fileName, type);
        }
    }

    /** update: loads the next queued asset; true once nothing is left to load. */
    public boolean O() {
        if (!queued.isEmpty()) {
            Map.Entry<String, Class<?>> next = queued.entrySet().iterator().next();
            queued.remove(next.getKey());
            loaded.put(next.getKey(), create(next.getKey(), next.getValue()));
        }
        return queued.isEmpty();
    }

    /** finishLoading: loads everything queued. */
    public void t() {
        while (!O()) {
        }
    }

    /** isLoaded */
    public boolean F(String fileName) {
        return loaded.containsKey(fileName);
    }

    /** get */
    public <T> T v(String fileName, Class<T> type) {
        Object asset = loaded.get(fileName);
        if (asset == null) {
            throw new i("Asset not loaded: " + fileName);
        }
        return type.cast(asset);
    }

    /** unload: disposes the asset and forgets it. */
    public void N(String fileName) {
        if (queued.remove(fileName) != null) {
            return;
        }
        Object asset = loaded.remove(fileName);
        if (asset == null) {
            throw new i("Asset not loaded: " + fileName);
        }
        if (asset instanceof Disposable) {
            ((Disposable) asset).dispose();
        }
    }

    /** dispose: unloads everything. */
    public void a() {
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
            throw new i("Couldn't load asset: " + fileName, ex);
        }
    }
}
