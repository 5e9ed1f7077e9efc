/*
 * Plays a ten-frame sparkle strip, stretched to full screen height, at a fixed spot. It steps one
 * frame every second paint and loops after frame 9.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class SparkleSprite {
    private int posX;
    private int posY;
    private static int frameWidth;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths = { "/res/game/background/sparkle.png" };
    private int cycles;
    private int scale = UiUtils.percentOf(MainGame.screenWidth, 22);
    
    public SparkleSprite(final int posX, final int posY) {
        this.posY = 0;
        try {
            this.image = Image.createImage(this.imagePaths[0]);
            // Each of the 10 frames becomes scale px wide (22% of screen width) and screen height
            // tall.
            this.image = UiUtils.resizeImage(this.image, this.scale * 10, MainGame.screenHeight);
            SparkleSprite.frameWidth = this.image.getWidth() / 10;
            this.sprite = new Sprite(this.image, this.image.getWidth() / 10, this.image.getHeight());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // Subtracting the frame width makes the given x the sprite's right edge. For example, x
        // 240 with 53 px frames draws from 187.
        this.posX = posX - SparkleSprite.frameWidth;
    }
    
    public final void paint(final Graphics graphics) {
        this.sprite.setFrame(this.frame);
        this.sprite.setPosition(this.posX, this.posY);

        // The frame advances when tick reaches 2, so a full loop takes 20 paints.
        ++this.tick;
        if (this.tick == 2) {
            this.tick = 0;
            if (this.frame < 9) {
                ++this.frame;
            }
            else {
                this.frame = 0;
                ++this.cycles;
            }
        }
        this.sprite.paint(graphics);
    }

    public final Sprite getSprite() {
        return this.sprite;
    }
}
