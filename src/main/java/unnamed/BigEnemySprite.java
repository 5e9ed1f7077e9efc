package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dortavex.template.UiUtils;

public final class BigEnemySprite {
    public int posX;
    public int posY;
    private int imageIndex;
    private static int frameWidth;
    public static int frameHeight;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] imagePaths = { "/res/game/big_enemy.png" };
    private int cycles;
    private int scale;

    private int cellH;
    private int moveTimer = 0;
    private boolean moving;
    private int speedUp = 0;
    private int speedDown;

    public BigEnemySprite(final int posX, final int posY, final int imageIndex) {
        this.scale = UiUtils.percentOf(MainGame.screenWidth, 32);
        this.cellH = UiUtils.percentOf(MainGame.screenHeight, 53);
        this.imageIndex = 0;
        try {
            this.image = Image.createImage(this.imagePaths[this.imageIndex]);
            // The strip is 5 frames, each scale px wide, resized to cellH tall. frameWidth and
            // frameHeight are static, so the latest instance sets them for all.
            this.image = UiUtils.resizeImage(this.image, this.scale * 5, cellH);
            if (this.imageIndex == 0) {
                BigEnemySprite.frameWidth = this.image.getWidth() / 5;
                BigEnemySprite.frameHeight = this.image.getHeight();
            }
            this.sprite = new Sprite(this.image, BigEnemySprite.frameWidth, this.image.getHeight());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.posX = posX;
        this.posY = posY;
    }

    public final void paint(final Graphics graphics) {
        this.sprite.setFrame(this.frame);
        System.out.println("value offffffff" + speedUp);

        // The enemy enters from the right at 2 px per paint. Once at or left of centre, moving
        // stays true for good.
        if (posX > MainGame.screenWidth / 2) {
            this.posX -= 2;
        } else {
            this.moving = true;
        }
        
        if(moving){
            moveTimer++;
            // Every 20 paints a new vertical speed is chosen. Above the middle it moves down by
            // random(1, 5); otherwise it moves up. Only one speed is non-zero after a pick.
            // Between picks the enemy can cross the middle.
            if (posY < MainGame.screenHeight / 2) {
                if (moveTimer == 20) {
                    moveTimer = 0;
                    speedDown = UiUtils.random(1, 5);
                    speedUp = 0;
                }
            } else {
                if (moveTimer == 20) {
                    moveTimer = 0;
                    speedUp = UiUtils.random(-5, -1);
                    speedDown = 0;
                }
            }
        }

        this.posY += speedUp;
        this.posY += speedDown;

        
        
        this.sprite.setPosition(this.posX, this.posY);
        ++this.tick;
        // Advances one frame per paint through frames 0..4.
        if (this.tick == 1) {
            this.tick = 0;
            if (this.frame < 4) {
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
