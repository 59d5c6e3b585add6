// Stand-in for libGDX's TextureRegion under its short name (com.badlogic.gdx.graphics.g2d.n).
// The code stores TextureRegion[] into n[] (FunAndPlayScreen -> SpriteQuestionGenerator), so
// this name has to be a supertype of TextureRegion: it is the interface TextureRegion implements,
// carrying the two short names called through it.
package com.badlogic.gdx.graphics.g2d;

public interface n {
    /** getRegionWidth */
    int c();

    /** getRegionHeight */
    int b();
}
