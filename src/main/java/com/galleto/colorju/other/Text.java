package com.galleto.colorju.other;

/**
 * A text file's content, loaded through MyAssetManager.
 */
public class Text {
    private final String string;

    public Text(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
