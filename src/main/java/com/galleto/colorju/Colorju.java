package com.galleto.colorju;

import com.badlogic.gdx.Game;
import com.galleto.colorju.converter.ConverterScreen;
import com.galleto.colorju.other.DataAccess;
import com.galleto.colorju.other.Localizer;
import com.galleto.colorju.other.MyAssetManager;
import com.galleto.colorju.other.Tools;
import com.galleto.colorju.screens.EditingScreen;

/**
 * The app. Holds the one asset manager, data access, tools and localizer that the screens and
 * buttons reach through the static getters; they are made in create, before the first screen.
 */
public class Colorju extends Game {

    private static MyAssetManager myAssetManager;
    private static DataAccess dataAccess;
    private static Tools tools;
    private static Localizer localizer;

    private final boolean converter;

    /**
     * With converter true the app runs the SVG converter instead of the editing screen.
     */
    public Colorju(boolean converter) {
        this.converter = converter;
    }

    public static MyAssetManager getMyAssetManager() {
        return myAssetManager;
    }

    public static DataAccess getDataAccess() {
        return dataAccess;
    }

    public static Tools getTools() {
        return tools;
    }

    public static Localizer getLocalizer() {
        return localizer;
    }

    @Override
    public void create() {
        myAssetManager = new MyAssetManager();
        dataAccess = new DataAccess();
        tools = new Tools();
        localizer = new Localizer();
        if (converter) {
            setScreen(new ConverterScreen());
        } else {
            setScreen(new EditingScreen());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        getScreen().dispose();
        myAssetManager.dispose();
    }
}
