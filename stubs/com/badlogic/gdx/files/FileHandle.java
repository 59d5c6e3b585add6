// Stand-in for libGDX's FileHandle (com.badlogic.gdx.files.FileHandle), as this project calls it:
// an internal file, read from the app's assets.
package com.badlogic.gdx.files;

import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    private final android.content.res.AssetManager assets;
    private final String path;

    public FileHandle(android.content.res.AssetManager assets, String path) {
        this.assets = assets;
        this.path = path.replace('\\', '/');
    }

    public String path() {
        return path;
    }

    public String name() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /**
     * Only an asset file that opens counts as existing here, while libGDX's Android handle also
     * reports an internal directory with entries as existing.
     */
    public boolean exists() {
        try (InputStream in = assets.open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream read() {
        try {
            return assets.open(path);
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path, e);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path, e);
        }
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public FileHandle parent() {
        int slash = path.lastIndexOf('/');
        return new FileHandle(assets, slash < 0 ? "" : path.substring(0, slash));
    }

    public FileHandle child(String name) {
        return new FileHandle(assets, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * For an empty path this gives just name, while libGDX's FileHandle throws a
     * GdxRuntimeException for the sibling of the root.
     */
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public String toString() {
        return path;
    }
}
