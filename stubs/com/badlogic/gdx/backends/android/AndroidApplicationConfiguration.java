// Stand-in for libGDX's AndroidApplicationConfiguration (com.badlogic.gdx.backends.android), as this project
// calls it: no setting is read.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
