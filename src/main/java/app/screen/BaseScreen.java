/*
 * Gives every screen empty lifecycle hooks and a shared MainGame reference, so a subclass
 * overrides only the calls it needs and the rest do nothing.
 */
package app.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import math.workout.math.games.MainGame;

/**
 * The base of every screen: it holds the MainGame whose fields the screens share, and the
 * lifecycle that ScreenChanger (create, show, hide, dispose) and MainGame (pause, resume, resize,
 * update, render, dispose) call on the current screen. Each screen overrides what it needs.
 */
public abstract class BaseScreen {

    /**
     * Set by the constructor; subclasses read the game's shared fields through it.
     */
    protected MainGame game;

    public BaseScreen(MainGame game) {
        this.game = game;
    }

    /** Runs once when the screen becomes current, before show. */
    public void create() {
    }

    /**
     * Runs right after create when the screen becomes current.
     */
    public void show() {
    }

    /** Runs when another screen replaces this one, before dispose. */
    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void resize(int width, int height) {
    }

    /** Runs every frame before render. */
    public void update() {
    }

    public void render(SpriteBatch batch) {
    }

    public void dispose() {
    }
}
