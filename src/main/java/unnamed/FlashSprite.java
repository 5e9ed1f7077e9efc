package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

/**
 * Flash shown when a power-up is taken: the 8-frame strip of that power-up's type, moving 6 px
 * right on every paint. MainGame frees it past the right edge.
 */
public final class FlashSprite
{
    public int xPos;
    private int yPos;

    private Sprite sprite;
    private Image image;
    private int frame;
    private String[] imagePaths =
    {
        "/res/game/power/power1.png", "/res/game/power/power3.png", "/res/game/power/power4.png",
        "/res/game/power/power5.png"
    };

    public FlashSprite(int xPos, int yPos, int type)
    {
        try
        {
            image = Image.createImage(imagePaths[type]);
            image = UiUtils.resizeImage(image, UiUtils.percentOf(MainGame.screenWidth, 12) << 3,
                UiUtils.percentOf(MainGame.screenHeight, 20));
            sprite = new Sprite(image, image.getWidth() / 8, image.getHeight());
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
        xPos += 6;
        sprite.setPosition(xPos, yPos);
        frame = (frame + 1) % 8;
        sprite.paint(graphics);
    }
}
