// Stand-in for libGDX's Sound under its short name (e.a.a.o.b_2), as this project calls it: nothing is heard;
// the sound counts how often it was played.
package e.a.a.o;

import com.badlogic.gdx.files.FileHandle;

public class b_2 {
    public final FileHandle file;
    public int playCount;

    public b_2(FileHandle file) {
        this.file = file;
    }

    /** play */
    public void j() {
        playCount++;
    }
}
