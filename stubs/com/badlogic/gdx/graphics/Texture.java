// Stand-in for libGDX's Texture (com.badlogic.gdx.graphics.Texture), as this project calls it.
// No pixels are decoded or uploaded: a texture knows where it came from (for the batch's record)
// and its size (from the PNG's IHDR header, or from the pixmap it was made of).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture implements Disposable {
    public enum TextureFilter {
        Linear, Nearest
    }

    private final String name;
    private final int width, height;

    /** Reads the PNG's width and height from its IHDR chunk (bytes 16..23). */
    public Texture(FileHandle file) {
        name = file.path();
        try (InputStream in = file.read()) {
            DataInputStream data = new DataInputStream(in);
            // Bytes 0..15 are skipped unchecked, so a non-PNG gives wrong sizes; libGDX also
            // decodes JPEG and BMP.
            byte[] header = new byte[16];
            data.readFully(header);
            width = data.readInt();
            height = data.readInt();
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't load file: " + file, e);
        }
    }

    public Texture(PixmapTextureData data) {
        Pixmap pixmap = data.consumePixmap();
        name = pixmap.toString();
        width = pixmap.getWidth();
        height = pixmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Nothing is sampled here, so the filters change nothing. */
    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
    }

    /**
     * Frees nothing; libGDX deletes the GL texture.
     */
    @Override
    public void dispose() {
    }

    /** The file path, or the pixmap it was made of: what the batch's record names. */
    @Override
    public String toString() {
        return name;
    }
}
