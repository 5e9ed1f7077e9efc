/*
 * Draws the player from one of two four-frame strips chosen by activeIndex and moves it on each
 * paint according to moveState: 1 moves up 5 pixels, 2 moves down 3, 3 moves right 3 and 4 moves
 * left 3. Each step is taken only while MainGame.gameState is 7. Vertical moves stop at
 * frameHeight from the top or bottom, leftward moves stop at x 0, and rightward moves have no
 * bound here. Frames advance every third paint and wrap after frame 3.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerSprite
{
    public int xPos;
    public int yPos;

    /**
     * Index into sprites and images, so only 0 and 1 are valid.
     */
    public int activeIndex;
    private int frameWidth;
    private int frameHeight;
    private Sprite sprites[];
    private Image images[];
    public int frame;
    private int tick;
    /**
     * Any value other than 1 to 4 leaves the player in place.
     */
    int moveState;
    private String[] imagePaths =
    {
        "/res/game/player/player.png", "/res/game/player/player2.png"
    };
  
    private int cycles;
            
    public PlayerSprite(int startX, int startY, int x, int y, int dir)
    {
        images = new Image[2];
        sprites = new Sprite[2];
        activeIndex = 0;
        yPos = startY;
        try
        {
            images[0] = Image.createImage(imagePaths[0]);
            images[1] = Image.createImage(imagePaths[1]);
            // Both strips are cut with the frame width of the first image.
            frameWidth = images[0].getWidth() / 4;
            frameHeight = images[0].getHeight();
            sprites[0] = new Sprite(images[0], frameWidth, images[0].getHeight());
            sprites[1] = new Sprite(images[1], frameWidth, images[1].getHeight());
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Runs after the try, so a failed load leaves frameWidth 0 and the player starts at startX.
        xPos = startX + frameWidth / 2;
    }

    public final void paint(Graphics graphics)
    {
        
        if (moveState == 1)
        {
            // The bound is checked inside the loop, so movement stops exactly at the limit; for
            // example, a yPos of frameHeight + 2 moves up only 2 pixels.
            for (int i = 0; i < 5; i++)
                if (yPos > frameHeight && MainGame.gameState == 7)
                    yPos--;

        }
        else if (moveState == 2)
        {
            for (int i = 0; i < 3; i++)
                if (yPos < MainGame.screenHeight - frameHeight && MainGame.gameState == 7)
                    yPos++;

        }
        else if (moveState == 3)
        {
            for (int j = 0; j < 3; j++)

                if (MainGame.gameState == 7)
                    xPos++;

        }
        else if (moveState == 4)
        {
            for (int k = 0; k < 3; k++)

                if (xPos > 0 && MainGame.gameState == 7)
                    xPos--;

        }
        // The frame is set before the tick update, so each call shows the frame chosen by the
        // previous call.
        sprites[activeIndex].setFrame(frame);
        sprites[activeIndex].setPosition(xPos, yPos);
        tick++;

        if (tick == 3)
        {
            tick = 0;
            if (frame < 3)
                frame++;
            else
            {
                frame = 0;
                cycles++;
            }
        }

        sprites[activeIndex].paint(graphics);
    }
    
    public final int getFrameWidth()
    {
        return frameWidth;
    }

    public final int getFrameHeight()
    {
        return frameHeight;
    }

    /**
     * Returns the sprite for the current activeIndex, so it follows any switch between the two
     * strips.
     */
    public final Sprite getSprite()
    {
        return sprites[activeIndex];
    }

}
