/*
 * Draws an eight-frame power-up that scrolls left 4 pixels on every paint from its starting x.
 * Index 0 sizes its strip from UiUtils.percentOf with 20 and 33, and other indexes use 12 and 20.
 * The frame advances on every paint and wraps after frame 7, counting loops.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class PowerUp
{
    public int xPos;
    private int yPos;

    public int index;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths =
    {
        "/res/game/power/power1.png", "/res/game/power/power3.png", "/res/game/power/power4.png",
        "/res/game/power/power5.png"
    };
    private int loops;
    private int imageCellW;
    private int imageCellH;
    
    public PowerUp(int xPos, int yPos, int index) {
    	this.imageCellW = UiUtils.percentOf(MainGame.screenWidth, 20);
    	// imageCellW2 and imageCellH2 are declared at the end of the class; the order of
    	// declaration does not matter for instance fields assigned here.
    	this.imageCellW2 = UiUtils.percentOf(MainGame.screenWidth, 12);
    	this.imageCellH = UiUtils.percentOf(MainGame.screenHeight, 33);
    	this.imageCellH2 = UiUtils.percentOf(MainGame.screenHeight, 20);
        this.index = index;
        this.yPos = yPos;
        try
        {
            // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException, which the IOException
            // handler does not catch.
            image = Image.createImage(this.imagePaths[index]);
            // The shift makes the strip eight cells wide; for example, a cell width of 48 requests
            // a 384-pixel strip cut into eight frames.
            if (this.index == 0)
                image = UiUtils.resizeImage(image, this.imageCellW << 3, this.imageCellH);
            else   image = UiUtils.resizeImage(image, this.imageCellW2 << 3, this.imageCellH2);
            sprite = new Sprite(image, (image.getWidth() / 8), image.getHeight());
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
        xPos -=  4;
        sprite.setPosition(xPos, yPos);
        tick++;
        // Because tick resets as soon as it reaches 1, the frame advances on every paint call.
        if (tick == 1)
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

	private int imageCellW2;

	private int imageCellH2;
}
