/*
 * Base for libGDX screens; subclasses override only the Screen and InputProcessor callbacks they
 * need.
 */
package com.jalvivo.minecraft.modsandmaps.editor.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * A libGDX screen that receives the input itself: it registers as the input processor when built.
 * Every callback does nothing and every input callback leaves the event unconsumed.
 */
public abstract class ScreenBase implements Screen, InputProcessor {

    public ScreenBase() {
        // Gdx.input holds one processor, so constructing any screen takes input away from the
        // processor set before it, including another screen still shown.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * show and hide do not register input again, so returning to a screen does not make it the
     * processor once more.
     */
    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * Releases nothing; resources made by a subclass are not freed unless it overrides this.
     */
    @Override
    public void dispose() {
    }

    @Override
    public boolean keyDown(int keycode) {
        // false means the event is not handled; with a single processor set, an unhandled event
        // goes nowhere else.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
