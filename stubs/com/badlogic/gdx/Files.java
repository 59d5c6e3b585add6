// Stand-in for libGDX's Files (com.badlogic.gdx.Files), as this project calls it.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    /** A file among the app's assets. */
    FileHandle internal(String path);
}
