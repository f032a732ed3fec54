/*
 * Builds a scrollable panel for designing a two-color gradient, with five gradient images, two
 * color slots, rotate buttons and a preview square. Whenever the chosen gradient, a color or the
 * angle changes, applyGradient draws the chosen gradient image, rotated, into an offscreen
 * 1024x1024 frame buffer through a shader that receives the two colors. The preview image and
 * getTexture both show that frame buffer's texture, so they update without being reassigned.
 * GradientEditorButton instances call back into setGradientId, which stores the new id and moves
 * the selection indicators. The editor owns its shader, batch, frame buffer, pixmap and color
 * textures and releases them in dispose.
 */
package com.galleto.colorju.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galleto.colorju.Colorju;
import com.galleto.colorju.other.MyAssetManager;
import com.galleto.colorju.other.Text;
import com.galleto.colorju.other.Util;
import com.galleto.colorju.screens.EditingScreen;

public class GradientEditor extends Group implements Disposable {

    /**
     * Gradient ids are also list positions: setButtonSelected reads gradientSelectingButtons at
     * gradientId - 1, so the ids must stay consecutive from 1 in the order their buttons are
     * added.
     */
    private static final int GRADIENT_1_ID = 1;
    private static final int GRADIENT_2_ID = 2;
    private static final int GRADIENT_3_ID = 3;
    private static final int GRADIENT_4_ID = 4;
    private static final int GRADIENT_5_ID = 5;

    /**
     * setGradientId treats an id strictly between GRADIENT_MIN and GRADIENT_MAX (1 to 99) as a
     * gradient choice.
     */
    private static final int GRADIENT_MIN = 0;

    /**
     * Color slot ids map to colorSelectingButtons index colorId - 101, so slot 101 is index 0 and
     * slot 102 is index 1.
     */
    private static final int COLOR_1_ID_1ST = 101;
    private static final int COLOR_2_ID_2ND = 102;

    private static final int GRADIENT_MAX = 100;
    /**
     * Ids strictly between COLOR_MIN and COLOR_MAX (101 to 199) select a color slot, so 100 falls
     * in neither range and only refreshes the indicators.
     */
    private static final int COLOR_MIN = 100;
    private static final int COLOR_MAX = 200;


    /**
     * The side is 1024 / cos 45° ≈ 1448.2, the diagonal of the 1024 buffer, so a gradient square
     * rotated to any angle still covers the whole buffer.
     */
    private final float gradientWidth;

    /**
     * These hold the colors sent to the shader as color_a (color1st) and color_b (color2nd);
     * resetGradient overwrites both at the end of construction.
     */
    final Color color2nd = new Color(Color.PINK);
    final Color color1st = new Color(Color.LIME);

    private final float paddingY;
    private final Texture firstColorTexture;
    private final Texture secondColorTexture;
    private final GradientEditorButton firstColorButton;

    /**
     * Running x offset for the next button in a row, shared with addGradientEditorButton; it is
     * reset to 0 before each row is built.
     */
    private float xShift;

    public static final int imageWidth = 1024;
    private final Image gradient1;
    private final Image gradient2;
    private final Image gradient3;
    private final Image gradient4;
    private final Image gradient5;
    /**
     * One 1x1 scratch pixmap, refilled and uploaded each time a slot color changes, serves both
     * color textures.
     */
    private final Pixmap pixmap;
    private final FrameBuffer frameBuffer;
    private final SpriteBatch spriteBatch;

    private Array<GradientEditorButton> gradientSelectingButtons = new Array<>();
    private Array<GradientEditorButton> colorSelectingButtons = new Array<>();

    private final GradientEditorButton secondColorButton;
    private final ShaderProgram gradientShader;

    /**
     * gradientId picks the image applyGradient draws, and colorId picks which slot
     * applyGradient(true) overwrites with the tool's selected color.
     */
    private int gradientId;
    private int colorId;

    /**
     * Gradient angle in degrees, changed in steps of 30 by rotate.
     */
    private float rotatedVal;
    private final Image rotIndicator;
    private final SuperTextButton rotateButton;
    private final SuperTextButton rotateBackButton;
    private final Image finalImage;

    /**
     * maxHeight caps the visible scroll pane height, and the content scrolls when the panel is
     * taller.
     */
    public GradientEditor(float maxHeight) {
        // Registers this editor with the shared tools before anything else is built.
        Colorju.getTools().setGradientEditor(this);
        gradientWidth = imageWidth / MathUtils.cosDeg(45f);
        Group group = new Group();
        float width = Gdx.graphics.getWidth();
        paddingY = Gdx.graphics.getWidth() * 0.02f;

        // Adds up the heights of the stacked rows (rotate buttons, then preview) to size the
        // scroll content.
        int y = 0;

        rotateBackButton = new SuperTextButton(Colorju.getLocalizer().getFontFile(), Colorju.getLocalizer().getLocalizedString("rotate_back"), "buttons/buttons.atlas",
                "button_two", "button_on", (int) (EditingScreen.toolBarHeight * 0.8f), new Color(-503322369), null, 0) {
            @Override
            public void onClick() {
                rotate(-1);

            }
        };
        rotateBackButton.setWidth(rotateBackButton.getWidth() * 1.2f);
        rotateBackButton.setPosition(paddingY, paddingY);
        group.addActor(rotateBackButton);
        y += rotateBackButton.getHeight();
        rotateButton = new SuperTextButton(Colorju.getLocalizer().getFontFile(), Colorju.getLocalizer().getLocalizedString("rotate"), "buttons/buttons.atlas",
                "button_two", "button_on", (int) (EditingScreen.toolBarHeight * 0.8f), new Color(-503322369), null, 0) {
            @Override
            public void onClick() {
                rotate(+1);
            }
        };
        rotateButton.setWidth(rotateButton.getWidth() * 1.2f);
        // The forward-rotate button sits to the right of the back-rotate button, separated by one
        // padding.
        rotateButton.setPosition(rotateBackButton.getX() + rotateBackButton.getWidth() + paddingY, rotateBackButton.getY());
        group.addActor(rotateButton);

        finalImage = new Image();
        float k = 3;

        // The preview is a square three units wide, placed above the rotate buttons.
        finalImage.setSize(k * EditingScreen.UNIT_WIDTH, k * EditingScreen.UNIT_WIDTH);
        finalImage.setPosition(paddingY, rotateButton.getY() + rotateButton.getHeight() + paddingY);
        group.addActor(finalImage);
        y += finalImage.getHeight();
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load("buttons/buttons.atlas", TextureAtlas.class);
        // Loading finishes synchronously so the atlas can be read on the next line.
        assetManager.finishLoadingAsset("buttons/buttons.atlas");

        rotIndicator = new Image(new TextureRegion(assetManager.get("buttons/buttons.atlas", TextureAtlas.class).findRegion("rot_indicator")));
        rotIndicator.setSize(finalImage.getWidth() * 0.15f, finalImage.getWidth() * 0.25f);
        // A centered origin makes setRotation spin the indicator in place over the preview's
        // center.
        rotIndicator.setOrigin(rotIndicator.getWidth() * 0.5f, rotIndicator.getHeight() * 0.5f);
        rotIndicator.setPosition(finalImage.getX() + finalImage.getWidth() * 0.5f - rotIndicator.getWidth() * 0.5f,
                                 finalImage.getY() + finalImage.getHeight() * 0.5f - rotIndicator.getHeight() * 0.5f);
        // With touch disabled, taps on the indicator fall through to the preview, whose click
        // listener rotates the gradient.
        rotIndicator.setTouchable(Touchable.disabled);
        group.addActor(rotIndicator);

        //                                ======GRADIENTS======
        xShift = 0;
        Group tempGroup = new Group();

        addGradientEditorButton(GRADIENT_1_ID, "images/gradient_1.png", null, tempGroup, gradientSelectingButtons);
        addGradientEditorButton(GRADIENT_2_ID, "images/gradient_2.png", null, tempGroup, gradientSelectingButtons);
        addGradientEditorButton(GRADIENT_3_ID, "images/gradient_3.png", null, tempGroup, gradientSelectingButtons);
        addGradientEditorButton(GRADIENT_4_ID, "images/gradient_4.png", null, tempGroup, gradientSelectingButtons);
        addGradientEditorButton(GRADIENT_5_ID, "images/gradient_5.png", null, tempGroup, gradientSelectingButtons);
        // The gradient row starts right of the preview, after a double padding.
        tempGroup.setPosition(finalImage.getX() + finalImage.getWidth() + paddingY * 2, finalImage.getY() + paddingY);
        group.addActor(tempGroup);

        gradientId = GRADIENT_1_ID;

        xShift = 0;
        Group colorGroup = new Group();
        // The color textures are built from this 1x1 pixmap; resetGradient refills both before
        // they are shown.
        pixmap = new Pixmap(1, 1, Pixmap.Format.RGB888);
        pixmap.setColor(Color.RED);
        pixmap.fill();
        firstColorTexture = new Texture(pixmap);
        pixmap.setColor(color2nd);
        pixmap.fill();
        secondColorTexture = new Texture(pixmap);

        firstColorButton = addGradientEditorButton(COLOR_1_ID_1ST, "", new Image(firstColorTexture), colorGroup, colorSelectingButtons);
        secondColorButton = addGradientEditorButton(COLOR_2_ID_2ND, "", new Image(secondColorTexture), colorGroup, colorSelectingButtons);
        // The second color button is moved up by one button width plus 1.5 paddings, which stacks
        // it above the first instead of leaving it in the row.
        secondColorButton.setPosition(0, GradientEditorButton.imageWidth + paddingY * 1.5f);
        // The color column is lifted by that same offset above the gradient row.
        colorGroup.setPosition(tempGroup.getX(), tempGroup.getY() + (GradientEditorButton.imageWidth + paddingY * 1.5f));
        group.addActor(colorGroup);

        colorId = COLOR_1_ID_1ST;

        rotatedVal = 0;
        //@formatter:off
        gradient1 = loadGradientImage("images/gradient_1.png");
        // The gradient images are kept off stage and drawn only into the frame buffer by
        // applyGradient.
        gradient2 = loadGradientImage("images/gradient_2.png");
        gradient3 = loadGradientImage("images/gradient_3.png");
        gradient4 = loadGradientImage("images/gradient_4.png");
        gradient5 = loadGradientImage("images/gradient_5.png");
        //@formatter:on

        frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, imageWidth, imageWidth, false);

        // Linear filtering smooths the 1024-pixel texture when it is scaled down into the preview.
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(frameBuffer.getColorBufferTexture());
        region.flip(false, false);

        finalImage.setDrawable(new TextureRegionDrawable(region));
        // Tapping the preview rotates the gradient 30 degrees forward, like the rotate button.
        finalImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                rotate(+1);

            }
        });

        spriteBatch = new SpriteBatch();

        Matrix4 matrix4 = new Matrix4();
        // An orthographic projection from 0 to the buffer size maps batch coordinates 1:1 onto
        // frame-buffer pixels, matching the coordinates loadGradientImage gives the images.
        matrix4.setToOrtho2D(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        spriteBatch.setProjectionMatrix(matrix4);

        System.err.println("loading gradient shader...");
        gradientShader = new ShaderProgram(loadShaderFile("shaders/basic.vertex"),
                                           loadShaderFile("shaders/gradient.fragment"));

        // A failed compile stops construction with the shader log, because applyGradient cannot
        // render without the shader.
        if (!gradientShader.isCompiled()) {
            System.err.println(gradientShader.getLog());
            throw new GdxRuntimeException(gradientShader.getLog());
        }

        // Every draw through this batch uses the gradient shader.
        spriteBatch.setShader(gradientShader);

        //                                ======  END OF ADDING COMPONENTS TO 'group'  ======
        float max = paddingY * 2 + y + paddingY;
        // The visible height is the smaller of maxHeight and the content height, so a short panel
        // is not padded out.
        ScrollPane scrollPane = Util.genScrollPane(group, 0, null, width, Math.min(maxHeight, max), max, true);

        // Layout runs first so the pane has real sizes before scrollTo positions it.
        scrollPane.layout();
        scrollPane.scrollTo(0, 0, scrollPane.getWidth(), scrollPane.getHeight());
        assetManager.load("themes/theme.png", Texture.class);
        assetManager.finishLoadingAsset("themes/theme.png");
        TextureRegion textureRegion = new TextureRegion(assetManager.get("themes/theme.png", Texture.class));
        // Only one texel of the theme texture is kept, so the background is a single flat color
        // stretched over the pane.
        textureRegion.setRegion(0, 0, 1, 1);

        scrollPane.getStyle().background = new TextureRegionDrawable(textureRegion);
        addActor(scrollPane);
        // The editor sits directly above the editing screen's toolbar.
        setPosition(0, EditingScreen.toolBarY + EditingScreen.toolBarHeight);
        setHeight(scrollPane.getHeight());

        // The buffer is filled with the default gradient only now, after the shader, batch and
        // frame buffer exist.
        resetGradient();
    }

    GradientEditorButton getFirstColorButton() {
        return firstColorButton;
    }

    public GradientEditorButton getSecondColorButton() {
        return secondColorButton;
    }

    /**
     * Adds dir × 30 degrees and wraps into range, e.g. 0 - 30 = -30 becomes 330, and 330 + 30 =
     * 360 stays 360, then 390 wraps to 30. The indicator turns the opposite way, then the buffer
     * is redrawn without touching the colors.
     */
    private void rotate(int dir) {
        rotatedVal += dir * 30;
        if (rotatedVal > 360) {
            rotatedVal -= 360;
        }
        if (rotatedVal < 0) {
            rotatedVal += 360;
        }

        rotIndicator.setRotation(-rotatedVal);
        applyGradient(false);
    }

    /**
     * A null coloredImage means the button loads its picture from path; otherwise the given image
     * is used and path is ignored.
     */
    private GradientEditorButton addGradientEditorButton(int id, String path, Image coloredImage, Group container, Array<GradientEditorButton> unclickingButtons) {
        GradientEditorButton button;
        if (coloredImage == null) {
            button = new GradientEditorButton(id, path, this, unclickingButtons);
        } else {
            button = new GradientEditorButton(id, coloredImage, this, unclickingButtons);
        }
        button.setX(xShift);
        // The list is shared with every button in the row so selecting one can clear the others'
        // indicators.
        unclickingButtons.add(button);
        container.addActor(button);
        xShift += paddingY + button.getWidth();
        return button;
    }

    /**
     * Each image is sized and offset by half the overflow, about -212.1, to center it on the
     * buffer, and its centered origin lets applyGradient rotate it around the buffer's middle.
     */
    private Image loadGradientImage(String fileName) {
        MyAssetManager assetManager = Colorju.getMyAssetManager();
        assetManager.load(fileName, Texture.class, Util.getTextureParamLinear());
        assetManager.finishLoadingAsset(fileName);
        Image gradient = new Image(assetManager.get(fileName, Texture.class));
        gradient.setSize(gradientWidth, gradientWidth);
        gradient.setPosition(-(gradientWidth - imageWidth) * 0.5f, -(gradientWidth - imageWidth) * 0.5f);
        gradient.setOrigin(gradient.getWidth() * 0.5f, gradient.getHeight() * 0.5f);
        return gradient;
    }

    /**
     * Loads a shader source file through the asset manager as text and returns its contents.
     */
    private String loadShaderFile(String shaderPath) {
        MyAssetManager manager = Colorju.getMyAssetManager();
        manager.load(shaderPath, Text.class);
        manager.finishLoadingAsset(shaderPath);
        return manager.get(shaderPath, Text.class).getString();
    }

    /**
     * Turns on the indicator of the current color slot and the current gradient, and each call
     * clears the other indicators in that list.
     */
    public void setButtonSelected() {
        colorSelectingButtons.get(colorId - COLOR_1_ID_1ST).setSelected();
        gradientSelectingButtons.get(gradientId - GRADIENT_1_ID).setSelected();
    }

    
    /**
     * Restores the default colors and redraws the buffer at the current angle and gradient.
     */
    protected void resetGradient() {
        set2ndColor(Color.LIME);
        set1stColor(Color.PINK);
        applyGradient(false);
    }

    /**
     * Stores the color and uploads it into the 1x1 texture shown on the first color button.
     */
    private void set1stColor(Color color) {
        color1st.set(color);
        pixmap.setColor(color1st);
        pixmap.fill();
        firstColorTexture.draw(pixmap, 0, 0);
    }

    /**
     * Same as set1stColor but for the second slot and its button texture.
     */
    private void set2ndColor(Color color) {
        color2nd.set(color);
        pixmap.setColor(color2nd);
        pixmap.fill();
        secondColorTexture.draw(pixmap, 0, 0);
    }

    /**
     * setCurrentColor true first copies the tool's selected color into the slot named by colorId.
     * The chosen image is then rotated and drawn into the frame buffer with the two colors as
     * shader uniforms.
     */
    public void applyGradient(boolean setCurrentColor) {
        System.err.println("applyGradient ---> changeColor:" + setCurrentColor);
        Image image;
        switch (gradientId) {
            // Any unknown gradientId falls back to the first gradient.
            default:
            case GRADIENT_1_ID:
                image = gradient1;
                break;
            case GRADIENT_2_ID:
                image = gradient2;
                break;
            case GRADIENT_3_ID:
                image = gradient3;
                break;
            case GRADIENT_4_ID:
                image = gradient4;
                break;
            case GRADIENT_5_ID:
                image = gradient5;
                break;
        }

        if (setCurrentColor) {
            switch (colorId) {
                case COLOR_1_ID_1ST:
                    set1stColor(Colorju.getTools().getSelectedColor());
                    break;
                case COLOR_2_ID_2ND:
                    set2ndColor(Colorju.getTools().getSelectedColor());
                    break;
            }
        }
        // The 180-degree offset is added to the user's angle, so at rotatedVal 0 each image is
        // drawn upside down from its file orientation.
        image.setRotation(rotatedVal + 180);
        // The shader is bound only to set color_a and color_b, and the values stay in the program
        // for the batch draw below.
        gradientShader.begin();
        gradientShader.setUniform3fv("color_a", new float[]{color1st.r, color1st.g, color1st.b}, 0, 3);
        gradientShader.setUniform3fv("color_b", new float[]{color2nd.r, color2nd.g, color2nd.b}, 0, 3);
        gradientShader.end();
        // Drawing between begin and end of the frame buffer writes into its texture, so the
        // preview and getTexture callers see the result at once.
        frameBuffer.begin();
        spriteBatch.begin();
        image.draw(spriteBatch, 1);
        spriteBatch.end();
        frameBuffer.end();
    }


    /**
     * Called by the buttons with their id. A gradient id also redraws the buffer, while a color id
     * only changes the slot a later applyGradient(true) fills.
     */
    public void setGradientId(int id) {
        if (id > GRADIENT_MIN && id < GRADIENT_MAX) {
            gradientId = id;

            applyGradient(false);
        } else if (id > COLOR_MIN && id < COLOR_MAX) {
            colorId = id;
        }
        // Indicators are refreshed for both lists whatever the id was.
        setButtonSelected();
    }

    /**
     * This is the live render target, so its contents change on every later applyGradient.
     */
    public Texture getTexture() {
        return frameBuffer.getColorBufferTexture();
    }

    /**
     * Releases the GL resources this editor created itself and the two rotate buttons.
     */
    @Override
    public void dispose() {
        frameBuffer.dispose();
        spriteBatch.dispose();
        gradientShader.dispose();
        firstColorTexture.dispose();
        secondColorTexture.dispose();
        pixmap.dispose();
        rotateButton.dispose();
        rotateBackButton.dispose();
    }

}
