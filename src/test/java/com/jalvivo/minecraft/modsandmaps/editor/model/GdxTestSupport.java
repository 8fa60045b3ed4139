package com.jalvivo.minecraft.modsandmaps.editor.model;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * libGDX's headless backend for the editor's tests: a GL that draws nothing, a 480x800 screen,
 * and the app's assets folder as libGDX's internal files.
 */
final class GdxTestSupport {

    static final int WIDTH = 480, HEIGHT = 800;

    static HeadlessApplication start() {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> defaultValue(method.getReturnType()));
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
    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("libGDX loop did not run");
    }

    private static Object defaultValue(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
