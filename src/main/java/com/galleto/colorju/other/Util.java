package com.galleto.colorju.other;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class Util {

    public static TextureLoader.TextureParameter getTextureParamLinear() {
        TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        return parameter;
    }

    /**
     * A scroll pane at x of width x height over content sized width x contentHeight; it scrolls
     * up and down when vertical is true, else sideways. A null style is a new empty one.
     */
    public static ScrollPane genScrollPane(Actor content, float x, ScrollPane.ScrollPaneStyle style, float width, float height, float contentHeight, boolean vertical) {
        content.setSize(width, contentHeight);
        ScrollPane scrollPane = new ScrollPane(content, style == null ? new ScrollPane.ScrollPaneStyle() : style);
        scrollPane.setScrollingDisabled(vertical, !vertical);
        scrollPane.setBounds(x, 0, width, height);
        return scrollPane;
    }
}
