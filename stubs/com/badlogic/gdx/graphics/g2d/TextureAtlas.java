// Stand-in for libGDX's TextureAtlas (com.badlogic.gdx.graphics.g2d.TextureAtlas), as this
// project calls it: reads a libGDX .pack file (pages, then regions with their xy/size/orig) and
// hands out its regions by name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;
import java.util.ArrayList;
import java.util.List;

public class TextureAtlas implements Disposable {
    private final List<Texture> textures = new ArrayList<>();
    private final List<AtlasRegion> regions = new ArrayList<>();

    public TextureAtlas(String internalPackFile) {
        this(Gdx.files.internal(internalPackFile));
    }

    /**
     * A page starts after a blank line (or at the top) with its image file name, followed by
     * "key: value" lines (size, format, filter, repeat); a line without a colon names a region,
     * followed by its own "key: value" lines (rotate, xy, size, orig, offset, index);
     * only xy, size and orig matter here.
     */
    public TextureAtlas(FileHandle packFile) {
        FileHandle imagesDir = packFile.parent();
        Texture page = null;
        AtlasRegion region = null;
        boolean pageNext = true;
        // A malformed number surfaces as a NumberFormatException here, while libGDX wraps atlas
        // read errors in a GdxRuntimeException.
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                pageNext = true;
            } else if (pageNext) {
                page = new Texture(imagesDir.child(line));
                textures.add(page);
                region = null;
                pageNext = false;
            } else if (line.indexOf(':') < 0) {
                region = new AtlasRegion(page, line);
                regions.add(region);
            } else if (region != null) {
                String key = line.substring(0, line.indexOf(':')).trim();
                String[] v = line.substring(line.indexOf(':') + 1).split(",");
                // Rotate and offset lines are skipped, unlike libGDX, which draws rotated regions
                // turned and shifts whitespace-stripped regions by their offset.
                switch (key) {
                    case "xy":
                        region.regionX = Integer.parseInt(v[0].trim());
                        region.regionY = Integer.parseInt(v[1].trim());
                        break;
                    case "size":
                        region.regionWidth = region.originalWidth = Integer.parseInt(v[0].trim());
                        region.regionHeight = region.originalHeight = Integer.parseInt(v[1].trim());
                        break;
                    case "orig":
                        region.originalWidth = Integer.parseInt(v[0].trim());
                        region.originalHeight = Integer.parseInt(v[1].trim());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /** The first region of that name, or null. */
    public AtlasRegion findRegion(String name) {
        for (AtlasRegion region : regions) {
            if (region.name.equals(name)) {
                return region;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        for (Texture texture : textures) {
            texture.dispose();
        }
        textures.clear();
    }

    /** A named region of an atlas page, with its size before whitespace was stripped (orig). */
    public static class AtlasRegion extends TextureRegion {
        int originalWidth, originalHeight;

        AtlasRegion(Texture page, String name) {
            super(page, 0, 0, 0, 0);
            this.name = name;
        }
    }

    /** A sprite of an atlas region, sized to the region's original size. */
    public static class AtlasSprite extends Sprite {
        /**
         * Takes the original size with no offset or rotation, unlike libGDX's AtlasSprite, which
         * sets its bounds to the packed region at its offset.
         */
        public AtlasSprite(AtlasRegion region) {
            super(region);
            setSize(region.originalWidth, region.originalHeight);
            setOrigin(region.originalWidth / 2f, region.originalHeight / 2f);
        }

        public AtlasSprite(AtlasSprite sprite) {
            super(sprite);
        }
    }
}
