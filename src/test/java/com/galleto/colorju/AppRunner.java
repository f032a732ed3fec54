package com.galleto.colorju;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import org.lwjgl.opengl.GL11;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Runs the app in a window, as DesktopLauncher does, with its preferences under the working
 * folder; the steps run on the app's thread once its screen is made.
 */
public class AppRunner {

    public interface Steps {
        void run(Stage stage) throws Exception;
    }

    public static void run(Colorju app) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        config.setPreferencesConfig(".prefs/", Files.FileType.Local);
        new Lwjgl3Application(app, config);
    }

    public static void run(final Steps steps) {
        final Throwable[] failure = new Throwable[1];
        run(new Colorju(false) {
            @Override
            public void create() {
                super.create();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            steps.run((Stage) Gdx.input.getInputProcessor());
                        } catch (Throwable t) {
                            failure[0] = t;
                        }
                        Gdx.app.exit();
                    }
                });
            }
        });
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * Touches the middle of actor and lifts the finger, through the app's input processor.
     */
    public static void tap(Actor actor) {
        Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * The actors of type under group, in drawing order.
     */
    public static <T extends Actor> Array<T> find(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
            if (actor instanceof Group) {
                found.addAll(find((Group) actor, type));
            }
        }
        return found;
    }

    /**
     * The texel at x, y of texture, row 0 at the bottom of a frame buffer's texture.
     */
    public static Color texel(Texture texture, int x, int y) {
        ByteBuffer pixels = BufferUtils.newByteBuffer(texture.getWidth() * texture.getHeight() * 4);
        texture.bind();
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return new Color(pixels.order(ByteOrder.BIG_ENDIAN).getInt((x + y * texture.getWidth()) * 4));
    }
}
