/*
 * Draws a five-frame blast animation at a fixed point. The frames come from one strip image whose
 * cell size is derived from the screen size through UiUtils.percentOf with 17 and 29. Each paint
 * call advances a tick counter, and every second call moves to the next frame; after frame 4 it
 * wraps to 0 and counts one finished cycle in cycles.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class Blast
{
    private int xPos;
    private int yPos;
    /**
     * Static, so it holds the height of the most recently loaded blast image and stays 0 until any
     * blast has loaded.
     */
    private static int frameHeight;
    private Sprite sprite;       
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths =
    {
        "/res/game/blast.png"
    };
    int cycles;
    private int cellW;
    private int cellH;
     
    public Blast(int xPos, int yPos)
    {
    	cellW = UiUtils.percentOf(MainGame.screenWidth, 17);
    	cellH = UiUtils.percentOf(MainGame.screenHeight, 29);
        try
        {
            image = Image.createImage(imagePaths[0]);
            image = UiUtils.resizeImage(image, this.cellW * 5, this.cellH);
            frameHeight = image.getHeight();
            sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        this.xPos = xPos;
        // Raises the blast by a quarter of the frame height; for example, with frameHeight 80 a y
        // of 200 becomes 180.
        this.yPos = yPos - frameHeight / 4;
    }

    public final void paint(Graphics graphics)
    {
        sprite.setFrame(frame);
        sprite.setPosition(xPos, yPos);
        tick++;

        if (tick == 2)
        {
            tick = 0;
            if (frame < 4)
                frame++;
            else
            {
                frame = 0;
                cycles++;
            }
        }

        sprite.paint(graphics);
    }

}
