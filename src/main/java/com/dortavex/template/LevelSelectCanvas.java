/*
 * Lays out and draws a grid of level buttons and moves a selection over it, keeping the number of
 * unlocked levels in RecordStoreHelper under one key. The constructor fixes all layout values once
 * and reads bar heights from MainGame.instance, so that object must exist first. paintLevels and
 * handlePointer step through the cells in the same way and must change together. The fire code in
 * handleKey starts the selected level through MainGame, and handlePointer reaches it by selecting
 * a tapped cell and sending -5.
 */
package com.dortavex.template;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MainGame;

/**
 * Level selection screen with grid layout
 */
public final class LevelSelectCanvas {
    private int areaWidth, areaHeight;
    private Image background;
    private Image unlockedIcon;
    private Image lockedIcon;
    private int unlockedLevels = 1;
    private Font numberFont;
    private int gridStartX, gridStartY;
    private int selectedLevel = 0;
    private int levelCount;
    private int topOffset, bottomOffset;
    private int cellSize;
    private int gridDivisor = 4;
    private int columns;
    private static String levelKey = "levelun";

    public LevelSelectCanvas(int screenW, int screenH, int initialLevel) {
        areaWidth = screenW;
        areaHeight = screenH;
        levelCount = 10;       
        topOffset = MainGame.instance.inputController.getTopHeight();
        bottomOffset = MainGame.instance.inputController.getBottomHeight();
        unlockedLevels = loadUnlockedCount();
        numberFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_SMALL);

        // If an image fails to load, the exception is only printed and the later images in this
        // block stay unset.
        try {
            background = Image.createImage("/res/splash/Splash.png");
            background = UiUtils.resizeImage(background, areaWidth, areaHeight);

            unlockedIcon = Image.createImage("/res/levelSelection/UnlockLevel.png");
            unlockedIcon = UiUtils.resizeImage(unlockedIcon,
                areaWidth * 20 / 100, areaWidth * 20 / 100);

            lockedIcon = Image.createImage("/res/levelSelection/LockedLevel.png");
            lockedIcon = UiUtils.resizeImage(lockedIcon,
                areaWidth * 20 / 100, areaWidth * 20 / 100);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With levelCount 10 the else branch gives columns = 10 / 4 + 2 = 4.
        if (levelCount > 16) {
            gridDivisor = 4;
            columns = levelCount / gridDivisor;
        } else {
            gridDivisor = 4;
            columns = (levelCount / gridDivisor) + 2;
        }

        // For example, on a 240 x 320 screen with 40 px of top plus bottom offset, cellSize is 60,
        // but 60 * 5 + 40 = 340 exceeds 320, so it becomes (320 - 40) / 5 = 56.
        cellSize = areaWidth / columns;

        if (areaHeight < cellSize * 5 + topOffset + bottomOffset) {
            cellSize = (areaHeight - (topOffset + bottomOffset)) / 5;
        }

        unlockedIcon = UiUtils.resizeImage(unlockedIcon, cellSize, cellSize);
        lockedIcon = UiUtils.resizeImage(lockedIcon, cellSize, cellSize);

        // Serves as both the left margin and the gap between cells: (240 - 3 * 56) / 4 = 18 in the
        // example, giving cells at x 18, 92 and 166.
        gridStartX = (areaWidth - (cellSize * (columns - 1))) / columns;
        gridStartY = topOffset + 5;
    }

    public final void saveUnlockedCount(int count) {
        RecordStoreHelper.saveValue(levelKey, "" + count);
        // Reads the value back so the field matches what was stored.
        unlockedLevels = loadUnlockedCount();
    }

    private static int loadUnlockedCount() {
        String val = RecordStoreHelper.loadValue(levelKey);
        // An empty stored value yields 1; any other text is parsed as a decimal int.
        return (val.length() > 0) ? Integer.parseInt(val) : 1;
    }

    public final void paintLevels(Graphics g) {
        g.drawImage(background, areaWidth / 2, areaHeight / 2,
            Graphics.VCENTER | Graphics.HCENTER);

        int yPos = gridStartY;
        int xPos = gridStartX;

        for (int i = 0; i < levelCount; i++) {
            if (selectedLevel == i) {
                g.setColor(0xFF33);
                g.fillRect(xPos, yPos, cellSize + 3, cellSize + 3);
            }

            int levelNum = i + 1;

            if (i < unlockedLevels) {
                g.drawImage(unlockedIcon, xPos, yPos, Graphics.LEFT
                    | Graphics.TOP);
                g.setColor(0xFF);
                g.drawString(levelNum + "",
                    xPos + (unlockedIcon.getWidth() / 2),
                    yPos + unlockedIcon.getHeight()
                        - (numberFont.getHeight() / 4), Graphics.BOTTOM
                        | Graphics.HCENTER);
            } else {
                g.drawImage(lockedIcon, xPos, yPos, Graphics.LEFT
                    | Graphics.TOP);
                g.setColor(0xFFFFFF);
            }

            // Rows wrap after columns - 1 cells, so 10 levels form rows of 3, 3, 3 and 1, each row
            // 56 + 56 / 4 = 70 px below the last in the example.
            xPos += cellSize + gridStartX;

            if ((i + 1) % (columns - 1) == 0) {
                xPos = gridStartX;
                yPos += cellSize + (cellSize / columns);
            }
        }
    }

    public final void handleKey(int key) {
        if (key == -3) {
            if (selectedLevel <= 0) {
                selectedLevel = levelCount - 1;
            } else {
                selectedLevel--;
            }
        } else if (key == -4) {
            if (selectedLevel >= levelCount - 1) {
                selectedLevel = 0;
            } else {
                selectedLevel++;
            }
        } else if (key == -1) {
            // Up from the top row jumps to index levelCount - 2; down past the end returns to 0,
            // e.g. 8 + 3 = 11 reaches 10.
            if (selectedLevel < columns - 1) {
                selectedLevel = levelCount - 2;
            } else {
                selectedLevel -= (columns - 1);
            }
        } else if (key == -2) {
            if (selectedLevel + (columns - 1) >= levelCount) {
                selectedLevel = 0;
            } else {
                selectedLevel += (columns - 1);
            }
        } else if (key == -5) {
            // Fire starts only an unlocked level. MainGame.level is 1-based.
            for (int i = 0; i < unlockedLevels; i++) {
                if (selectedLevel == i) {
                    MainGame.level = selectedLevel + 1;
                    MainGame.gameState = 7;
                    MainGame.instance.resetGame();
                    MainGame.instance.setLevelLayout();
                    MainGame.instance.createFishes();
                }
            }
        }
    }

    public final void handlePointer(int x, int y) {
        int yPos = gridStartY;
        int xPos = gridStartX;

        // Only unlocked cells are tested, with strict bounds, so taps on locked cells or on icon
        // edges do nothing.
        for (int i = 0; i < unlockedLevels; i++) {
            if (y > yPos && y < yPos + unlockedIcon.getHeight() && x > xPos
                && x < xPos + unlockedIcon.getWidth()) {
                selectedLevel = i;
                handleKey(-5);
            }

            xPos += cellSize + gridStartX;

            if ((i + 1) % (columns - 1) == 0) {
                xPos = gridStartX;
                yPos += cellSize + (cellSize / columns);
            }
        }
    }
}
