/*
 * Loads the numbers image into a static field shared by all instances and cuts it into a grid of
 * 26 columns by 4 rows.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NumberFont
{

    private static Image numbersImage;

    public NumberFont()
    {
        Sprite sprite;
        try
        {
            numbersImage = Image.createImage("/res/game/numbers.png");
        }
        catch (Exception exception) { }
        sprite = new Sprite(numbersImage, numbersImage.getWidth() / 26, numbersImage.getHeight() / 4);
    }

}
