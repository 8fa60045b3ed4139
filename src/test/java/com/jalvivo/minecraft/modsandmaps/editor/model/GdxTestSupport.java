package com.jalvivo.minecraft.modsandmaps.editor.model;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * libGDX's headless backend for the editor's tests: a GL that draws nothing but records what a
 * frame asks for, a 480x800 screen, and the app's assets folder as libGDX's internal files.
 */
public final class GdxTestSupport {

    public static final int WIDTH = 480, HEIGHT = 800;
    public static final List<Integer> draws = new CopyOnWriteArrayList<>();
    public static volatile Color clearColor;

    public static HeadlessApplication start() {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> gl(method.getName(), args, method.getReturnType()));
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? WIDTH
                        : method.getName().equals("getHeight") ? HEIGHT : defaultValue(method.getReturnType()));
        Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[]{Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File("src/main/assets", (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
        return app;
    }

    /**
     * Waits until the runnables posted to libGDX so far have run.
     */
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("libGDX loop did not run");
    }

    /**
     * Shaders compile and link, objects get names, queries give 8 (texture units, say); draw calls
     * go to {@link #draws} as their primitive types and the clear colour to {@link #clearColor}.
     */
    private static Object gl(String name, Object[] args, Class<?> type) {
        if (name.equals("glGetIntegerv")) ((IntBuffer) args[1]).put(0, 8);
        if (name.matches("glGet(Shader|Program)iv") && (int) args[1] != GL20.GL_ACTIVE_UNIFORMS
                && (int) args[1] != GL20.GL_ACTIVE_ATTRIBUTES) ((IntBuffer) args[2]).put(0, 1);
        if (name.startsWith("glDraw")) draws.add((Integer) args[0]);
        if (name.equals("glClearColor")) clearColor = new Color((float) args[0], (float) args[1], (float) args[2], (float) args[3]);
        return name.matches("glCreate.*|glGen(Buffer|Texture)") ? 1 : defaultValue(type);
    }

    private static Object defaultValue(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
