// Stand-in for libGDX's Sound (com.badlogic.gdx.audio.Sound), as this project calls it: nothing is heard;
// the sound counts how often it was played.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public class Sound {
    public final FileHandle file;
    public int playCount;

    public Sound(FileHandle file) {
        this.file = file;
    }

    /**
     * libGDX's play returns an instance id.
     */
    public void play() {
        playCount++;
    }
}
