/*
 * Draws an eight-frame enemy animation at the position held in the public xPos and yPos, which
 * callers set; paint never moves it. The strip's cell size is derived from the screen size through
 * UiUtils.percentOf with 10 and 16. Frames advance every second paint and wrap after frame 7, and
 * getSprite exposes the sprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class Enemy
{
    public int xPos;
    public int yPos;
    /**
     * Static frame size shared by all enemies, written by the latest constructor that loads the
     * image.
     */
    public static int frameWidth;
    public static int frameHeight;
    
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths =
    {
        "/res/game/enemy.png"
    };
    private int loops;
    boolean movingDown;
    private int cellW;
    private int cellH;
      
    public Enemy(int xPos, int yPos, int state)
    {

    	this.cellW = UiUtils.percentOf(MainGame.screenWidth, 10);
    	this.cellH = UiUtils.percentOf(MainGame.screenHeight, 16);
        this.yPos = yPos;
        try
        {
            image = Image.createImage(imagePaths[0]);
            // cellW << 3 equals cellW * 8, one cell per frame; for example, a cellW of 24 requests
            // a 192-pixel-wide strip, which is then cut into eight frames.
            image = UiUtils.resizeImage(image, this.cellW << 3, this.cellH);
            frameWidth = image.getWidth() / 8;
            frameHeight = image.getHeight();
            sprite = new Sprite(image, image.getWidth() / 8, image.getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        this.xPos = xPos;
    }

    public final void paint(Graphics graphics)
    {
        sprite.setFrame(frame);
        sprite.setPosition(xPos, yPos);
        tick++;
        if (tick == 2)
        {
            tick = 0;
            if (frame < 7)
                frame++;
            else
            {
                frame = 0;
                loops++;
            }
        }
        sprite.paint(graphics);
    }

    public final Sprite getSprite()
    {
        return sprite;
    }

}
