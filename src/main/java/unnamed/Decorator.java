/*
 * Animates a three-frame decoration that slides across the screen at a fixed height, moving 2
 * pixels per paint. The index picks one of four images: indexes 0 and 1 start just off the left
 * edge and move right, and the others start at the right edge and move left. Frames advance every
 * second paint and wrap after frame 2, counting loops.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class Decorator
{
    public int xPos;
    private int yPos;

    public int index;
    /**
     * Shared by all decorators and overwritten by each constructor that loads its image, so it
     * reflects the latest load.
     */
    public static int frameWidth;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths =
    {
        "/res/game/decorator/1.png", "/res/game/decorator/3.png", "/res/game/decorator/2.png", "/res/game/decorator/4.png"
    };
    private int loops;
    private int cellW;
    private int cellH;

    public Decorator(int yPos, int index)
    {
        this.cellW = UiUtils.percentOf(MainGame.screenWidth, 9);
        this.cellH = UiUtils.percentOf(MainGame.screenHeight, 8);
        this.index = index;
        try
        {
            // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException, which the IOException
            // handler does not catch.
            image = Image.createImage(imagePaths[this.index]);
            image = UiUtils.resizeImage(image, this.cellW * 3, this.cellH);
            frameWidth = image.getWidth() / 3;
            sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
       
        // Starting at -frameWidth keeps the first frame fully hidden; for example, a frameWidth of
        // 20 starts at x -20.
        if (this.index == 0 || this.index == 1)
            xPos = -Decorator.frameWidth;
        else xPos = MainGame.screenWidth;
        
        this.yPos = yPos;
    }

    public final void paint(Graphics graphics)
    {
        sprite.setFrame(frame);
       
        if (this.index == 0 || this.index == 1)
            xPos += 2;
        else xPos -= 2;

     
        sprite.setPosition(xPos, yPos);
        tick++;
        if (tick == 2)
        {
            tick = 0;
            if (frame < 2)
                frame++;
            else
            {
                frame = 0;
                loops++;
            }
        }
        sprite.paint(graphics);
    }

}
