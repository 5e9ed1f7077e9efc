/*
 * Loads an eight-frame coin strip as a Sprite. Each paint call moves the coin 5 px left and steps
 * one frame, wrapping after frame 7.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class CoinSprite {
    public int posX;
    private int posY;
    private int state;
    private static int frameWidth;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int frameTick;
    private String[] imagePaths = { "/res/game/coin.png" };
    private int cycles;
    private int scale = UiUtils.percentOf(MainGame.screenWidth, 4);

    public CoinSprite(final int posX, final int posY, final int state) {
        // The width-based starting value is replaced here, so the frame size follows 4% of screen
        // height.
        this.scale = UiUtils.percentOf(MainGame.screenHeight, 4);
        this.state = 0;
        try {
            this.image = Image.createImage(this.imagePaths[this.state]);
            // The strip holds 8 frames side by side, so its width is scale times 8 (shift by 3).
            // For example, scale 10 gives an 80 px strip with 10 px frames.
            this.image = UiUtils.resizeImage(this.image, this.scale << 3, 0);
            CoinSprite.frameWidth = this.image.getWidth() / 8;
            this.sprite = new Sprite(this.image, CoinSprite.frameWidth, this.image.getHeight());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.posX = posX;
        this.posY = posY;
    }
    
    /**
     * The frame drawn is the one set on the previous call. Because frameTick resets as soon as it
     * reaches 1, the frame changes on every paint.
     */
    public final void paint(final Graphics graphics) {
        this.sprite.setFrame(this.frame);
        this.posX -= 5; 
        this.sprite.setPosition(this.posX, this.posY);
        if (this.state == 0) {
            ++this.frameTick;
            if (this.frameTick == 1) {
                this.frameTick = 0;
                if (this.frame < 7) {
                    ++this.frame;
                }
                else {
                    this.frame = 0;
                    ++this.cycles;
                }
            }
        }
        this.sprite.paint(graphics);
    }
    
    public final Sprite getSprite() {
        return this.sprite;
    }
}
