package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

/**
 * Bomb with a 4-frame strip that moves 4 px left on every paint; MainGame frees it below x 0.
 */
public final class Bomb
{
    public int xPos;
    private int yPos;

    private Sprite sprite;
    private Image image;
    private int frame;
    private String[] imagePaths =
    {
        "/res/game/bomb.png"
    };

    public Bomb(int xPos, int yPos)
    {
        try
        {
            image = Image.createImage(imagePaths[0]);
            // Width is shifted left by 2 (times 4) because the strip holds 4 frames.
            image = UiUtils.resizeImage(image, UiUtils.percentOf(MainGame.screenWidth, 5) << 2,
                UiUtils.percentOf(MainGame.screenHeight, 4));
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
        xPos -= 4;
        sprite.setPosition(xPos, yPos);
        frame = (frame + 1) % 4;
        sprite.paint(graphics);
    }

    public final Sprite getSprite()
    {
        return sprite;
    }
}
