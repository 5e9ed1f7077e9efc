package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

/**
 * Bullet with a 4-frame strip. It never moves itself; MainGame changes the public xPos and yPos.
 */
public final class Bullet
{
    public int xPos;
    public int yPos;

    private Sprite sprite;
    private Image image;
    private int frame;
    private String[] imagePaths =
    {
        "/res/game/bullet.png"
    };

    public Bullet(int xPos, int yPos, int slot)
    {
        try
        {
            image = Image.createImage(imagePaths[0]);
            // Width is shifted left by 2 (times 4) because the strip holds 4 frames.
            image = UiUtils.resizeImage(image, UiUtils.percentOf(MainGame.screenWidth, 5) << 2,
                UiUtils.percentOf(MainGame.screenHeight, 3));
            sprite = new Sprite(image, image.getWidth() / 4, image.getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        this.xPos = xPos;
        this.yPos = yPos;
    }

    public final void paint(Graphics graphics)
    {
        sprite.setFrame(frame);
        sprite.setPosition(xPos, yPos);
        // The frame advances on every paint, runs 0 to 3, then wraps.
        frame = (frame + 1) % 4;
        sprite.paint(graphics);
    }

    public final Sprite getSprite()
    {
        return sprite;
    }
}
