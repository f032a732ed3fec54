package com.galleto.colorju.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galleto.colorju.Colorju;

/**
 * Opens the app in a portrait window; the argument "convert" runs the SVG converter instead.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Colorju");
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        new Lwjgl3Application(new Colorju(args.length > 0 && args[0].equals("convert")), config);
    }
}
