/*
 * Runs the full-screen main menu as a state machine on screenState: -1 is the splash with start,
 * list and exit buttons, 0 a list of three menu images, 1 and 4 wrapped text, 2 and 3 the about
 * screen, and 5 a Navigator overlay. keyPressed and pointerPressed change the state and
 * selections, then pass input to the Navigator and repaint. Firing a list item stores
 * selectedOption and enters state 5; when the overlay reports it is done, startSelectedScreen
 * turns selectedOption into the target state. The constructor loads the images before it computes
 * the list position from their size.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.Navigator;
import smapps.NavigatorListener;

import unnamed.AboutInfo;
import unnamed.MainGame;

public final class MainMenuCanvas extends Canvas implements CommandListener, NavigatorListener {
	// Menu item data
    public static boolean userInteracted = false;
    /**
     * Top of the first list item on screen 0, set in the constructor to centre the item block;
     * paintMenuItems and the list tap test both step down from it by item height plus itemGap.
     */
    private int menuStartY;
    /**
     * Ranges from 0 to menuItemCount; the extra value 3 is a slot past the drawn items, where up
     * and down call navigator.select with a true argument and FIRE picks option 3.
     */
    private int selectedIndex; // 0-based index

    // Screen dimensions
    private int screenWidth;
    private int screenHeight;

    // Layout constants
    private int centerX;

    /**
     * This order fixes the FIRE mapping on screen 0: index 0 leads to option 1 (state 1,
     * disclaimer text), index 1 to option 4 (state 4, help text) and index 2 to option 2 (state 2,
     * about).
     */
    private String[] menuImagePaths = {
        "/res/menu/Disclamer.png",
        "/res/menu/help.png",
        "/res/menu/About.png"
    	
    };

    // Menu images
    private Image[] menuIcons;

    // UI images
    private Image startImage;
    private Image crossImage;
    private Image settingImage;
    private Image selectedButtonImage;
    private Image unselectedButtonImage;
    private Image splashImage;
    private Image unselectedItemImage;
    private Image selectedItemImage;
    private Image backImage;
    private Image privacyImage;
    private Image privacySelectedImage;

    // Fonts
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    // Screen states
    private int screenState = -1;

    // Game reference
    private HitTheBeavers game;

    // Main menu items
    private int menuItemCount = 3;
    
    // Text display
    private String[] disclaimerLines;
    private String[] helpLines;
    private int disclaimerStartY;
    private int helpStartY;
    private int lineSpacing;

    // Navigation
    private Navigator navigator;
    /**
     * Field initializers run in declaration order, so menuItemCount is already 3 here and this is
     * 100 / 6 = 16 in integer division, the item height in percent of the screen.
     */
    private int itemHeightFactor = (100 / (2 * menuItemCount)); // Height as percentage
    private int itemGap;
    /**
     * Splash button focus, cycled from 1 to 3 by left and right: 1 is the bottom-right start
     * button, 2 the bottom-left button that opens the list, 3 the top-right exit button.
     */
    private int selectedMenuItem = 1;
    /**
     * Set from selectedIndex when an item is fired on screen 0, and read by startSelectedScreen
     * after the overlay finishes.
     */
    private int selectedOption;
    
    // Score entries
    public String[] playerNames = new String[5];
    public String[] playerLabels = new String[5];
    public long[] playerTimes = new long[5];

    // Sub-screens
    
    private AboutScreen subScreen;

    // Command for back
    private Command backCommand;
    
    // Image references
    private Image logoImage;
    private int canvasWidth;
    private int canvasHeight;
    
    /**
     * Read once from the navigator's top margin; drawAbout and the privacy tap test both offset
     * from it, so they stay aligned.
     */
    private int logoY;
    /**
     * Toggled by up and down on screen 2; while it is true, FIRE opens AppText.websiteUrl.
     */
    private boolean privacySelected=false;
    
    public MainMenuCanvas(final HitTheBeavers game) {
        this.game = game;
     
        // Full-screen mode is entered before reading getWidth and getHeight, so every size below
        // is based on the full-screen area.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The array must exist before loadImages fills it.
        menuIcons = new Image[menuItemCount];
        
        loadImages();
        
        // One percent of the height, e.g. 3 px on a 320 px screen, added between text lines by
        // paintText.
        lineSpacing = screenHeight / 100;
        // Only when isNokiaAsha501() holds is a BACK soft command added; otherwise a drawn back
        // button is used, which paint and pointerPressed handle.
        if (HitTheBeavers.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        
        disclaimerLines = UiUtils.wrapText(AppText.gameDescription, smallFont, screenWidth - 20);
        helpLines = UiUtils.wrapText(AppText.helpText, smallFont, screenWidth - 20);
        // Centres each wrapped block: four lines of a 15 px font on a 320 px screen start at (320
        // - 60) / 2 = 130.
        disclaimerStartY = (screenHeight - (smallFont.getHeight() * disclaimerLines.length)) / 2;
        helpStartY = (screenHeight - (smallFont.getHeight() * helpLines.length)) / 2;

        navigator = Navigator.create(game, screenWidth, screenHeight,this, this,HitTheBeavers.isRFWP);
        
        // Set navigator highlight color for visual selection
        navigator.setHighlightColor(0xFF0B93D3);
        itemGap = (screenHeight * 3) / 100; // 3% of screen height
        // Needs selectedItemImage from loadImages. For a 320 px height: item height 320 * 16 / 100
        // = 51, gap 9, block 3 * 51 + 2 * 9 = 171, so the list starts at (320 - 171) / 2 = 74.
        menuStartY = (screenHeight - (selectedItemImage.getHeight() * menuItemCount + itemGap * (menuItemCount - 1))) / 2;

        resetScores();
        logoY = navigator.topMargin();
    }

    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            playerNames[i] = "***";
            playerLabels[i] = "***";
            playerTimes[i] = 0;
        }
    }

    private void loadImages() {
        // Every image is loaded and resized here; the catch ignores all exceptions, so one missing
        // resource leaves it and every image after it null.
        try {
            logoImage = Image.createImage("/res/splash/main.png");
            // The logo is 66 by 50 percent of the canvas, the same percentages drawAbout uses for
            // the grey box over its area.
            logoImage = UiUtils.resizeImage(logoImage,
                UiUtils.percentOf(getWidth(), 66),
                UiUtils.percentOf(getHeight(), 50));

            // Load various UI images
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = UiUtils.resizeImage(splashImage, screenWidth, screenHeight);

            selectedItemImage = Image.createImage("/res/menu/select.png");
            selectedItemImage = UiUtils.resizeImage(selectedItemImage,
                screenWidth * 62 / 100,
                screenHeight * itemHeightFactor / 100);

            unselectedItemImage = Image.createImage("/res/menu/unselect.png");
            unselectedItemImage = UiUtils.resizeImage(unselectedItemImage,
                screenWidth * 62 / 100,
                screenHeight * itemHeightFactor / 100);

            backImage = Image.createImage("/res/menu/back.png");
            backImage = UiUtils.resizeImage(backImage,
                UiUtils.percentOf(screenWidth, 25),
                UiUtils.percentOf(screenHeight, 10));

            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImage = UiUtils.resizeImage(privacyImage,
                screenWidth * 62 / 100,
                screenHeight * 9 / 100);

            privacySelectedImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacySelectedImage = UiUtils.resizeImage(privacySelectedImage,
                screenWidth * 62 / 100,
                screenHeight * 9 / 100);

            startImage = Image.createImage("/res/menu/start.png");
            // Landscape screens swap the width and height percentages; the selected button image
            // is one percent larger in landscape.
            if (screenWidth > screenHeight) {
                startImage = UiUtils.resizeImage(startImage,
                    UiUtils.percentOf(screenWidth, 17),
                    UiUtils.percentOf(screenHeight, 29));
            } else {
                startImage = UiUtils.resizeImage(startImage,
                    UiUtils.percentOf(screenWidth, 29),
                    UiUtils.percentOf(screenHeight, 17));
            }

            crossImage = Image.createImage("/res/menu/cross.png");
            if (screenWidth > screenHeight) {
                crossImage = UiUtils.resizeImage(crossImage,
                    UiUtils.percentOf(screenWidth, 17),
                    UiUtils.percentOf(screenHeight, 29));
            } else {
                crossImage = UiUtils.resizeImage(crossImage,
                    screenWidth * 29 / 100,
                    screenHeight * 17 / 100);
            }

            settingImage = Image.createImage("/res/menu/setting.png");
            if (screenWidth > screenHeight) {
                settingImage = UiUtils.resizeImage(settingImage,
                    UiUtils.percentOf(screenWidth, 17),
                    UiUtils.percentOf(screenHeight, 29));
            } else {
                settingImage = UiUtils.resizeImage(settingImage,
                    UiUtils.percentOf(screenWidth, 29),
                    UiUtils.percentOf(screenHeight, 17));
            }

            selectedButtonImage = Image.createImage("/res/menu/select1.png");
            if (screenWidth > screenHeight) {
                selectedButtonImage = UiUtils.resizeImage(selectedButtonImage,
                    UiUtils.percentOf(screenWidth, 18),
                    UiUtils.percentOf(screenHeight, 30));
            } else {
                selectedButtonImage = UiUtils.resizeImage(selectedButtonImage,
                    UiUtils.percentOf(screenWidth, 29),
                    UiUtils.percentOf(screenHeight, 17));
            }

            unselectedButtonImage = Image.createImage("/res/menu/unselect1.png");
            if (screenWidth > screenHeight) {
                unselectedButtonImage = UiUtils.resizeImage(unselectedButtonImage,
                    UiUtils.percentOf(screenWidth, 17),
                    UiUtils.percentOf(screenHeight, 29));
            } else {
                unselectedButtonImage = UiUtils.resizeImage(unselectedButtonImage,
                    UiUtils.percentOf(screenWidth, 29),
                    UiUtils.percentOf(screenHeight, 17));
            }

            // Load and scale menu item icons
            for (int i = 0; i < menuItemCount; i++) {
                menuIcons[i] = Image.createImage(menuImagePaths[i]);
                menuIcons[i] = UiUtils.resizeImage(menuIcons[i],
                    UiUtils.percentOf(screenWidth, 55),
                    UiUtils.percentOf(screenHeight, 12));

                // Screens narrower than 240 px reload the icon from its resource and scale it to
                // 70 percent width, rather than rescaling the already reduced 55 percent image.
                if (screenWidth < 240) {
                    menuIcons[i] = Image.createImage(menuImagePaths[i]);
                    menuIcons[i] = UiUtils.resizeImage(menuIcons[i],
                        UiUtils.percentOf(screenWidth, 70),
                        UiUtils.percentOf(screenHeight, 12));
                }
            }

        } catch (Exception e) {
        }
    }

    protected final void paint(Graphics g) {
        // Marks the menu as the screen receiving callbacks; commandAction acts only while this is
        // 1, and startSelectedScreen forwards to the game when it is 2.
        HitTheBeavers.manageCallBack = 1;

        g.setColor(0x808080);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);

        // Draw navigator unless its overlay screen is shown
        if (screenState != 5) {
            navigator.draw(g, 0, 0);
            navigator.setOverlayMode(false);
        }

        g.setFont(smallFont);
        g.setColor(0xFFFFFF);

        if (screenState == -1) {
            // Main splash screen
            g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            navigator.draw(g, 0, 0);
            navigator.setOverlayMode(false);

            // Draw buttons
            if (!HitTheBeavers.isNokiaAsha501()) {
                // Each button's background image is drawn first and its icon over it at the same
                // anchor, so selection changes only the background.
                if (selectedMenuItem == 3) {
                    g.drawImage(selectedButtonImage, screenWidth,
                        navigator.topMargin(), Graphics.RIGHT | Graphics.TOP);
                } else {
                    g.drawImage(unselectedButtonImage, screenWidth,
                        navigator.topMargin(), Graphics.RIGHT | Graphics.TOP);
                }
                g.drawImage(crossImage, screenWidth, navigator.topMargin(),
                    Graphics.RIGHT | Graphics.TOP);
            }

            if (selectedMenuItem == 1) {
                g.drawImage(selectedButtonImage, screenWidth,
                    screenHeight - navigator.bottomMargin(), Graphics.RIGHT | Graphics.BOTTOM);
            } else {
                g.drawImage(unselectedButtonImage, screenWidth,
                    screenHeight - navigator.bottomMargin(), Graphics.RIGHT | Graphics.BOTTOM);
            }
            g.drawImage(startImage, screenWidth,
                screenHeight - navigator.bottomMargin(), Graphics.RIGHT | Graphics.BOTTOM);

            if (selectedMenuItem == 2) {
                g.drawImage(selectedButtonImage, 0,
                    screenHeight - navigator.bottomMargin(), Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawImage(unselectedButtonImage, 0,
                    screenHeight - navigator.bottomMargin(), Graphics.LEFT | Graphics.BOTTOM);
            }
            g.drawImage(settingImage, 0, screenHeight - navigator.bottomMargin(),
                Graphics.LEFT | Graphics.BOTTOM);

        } else if (screenState == 0) {
            // Menu items screen
            g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            navigator.draw(g, 0, 0);
            navigator.setOverlayMode(false);
            paintMenuItems(g);

        } else if (screenState == 1) {
            // Disclaimer screen
            paintText(g, disclaimerLines, disclaimerStartY, smallFont.getHeight());

        } else if (screenState == 2) {
            // About screen
            drawAbout(g);

        } else if (screenState == 3) {
            // About screen
            drawAbout(g);

        } else if (screenState == 4) {
            // Help screen
            paintText(g, helpLines, helpStartY, smallFont.getHeight());

        } else if (screenState == 5) {
            // Navigator overlay screen
            g.drawImage(splashImage, 0, 0, 0);
            navigator.setOverlayMode(true);
            // The overlay is redrawn on each paint while it reports it is still showing; once
            // drawOverlay returns false, its result goes to startSelectedScreen, which sets the
            // screen chosen by selectedOption.
            boolean overlayShown = navigator.drawOverlay(g);
            if (!overlayShown) {
                startSelectedScreen(Navigator.overlayResult);
            }
        }

        // Draw back button for non-main screens
        if (screenState != -1 && screenState != 5) {
            if (!HitTheBeavers.isNokiaAsha501()) {
                if (canvasHeight < 240) {
                    g.setColor(0x00000);
                    g.fillRect((3 * (canvasWidth / 4)), canvasHeight - 12,
                        (canvasWidth / 4), 10);
                    g.setColor(0xFFFFFF);
                    g.drawString("Back", screenWidth, screenHeight,
                        Graphics.RIGHT | Graphics.BOTTOM);
                } else {
                    g.drawImage(backImage, screenWidth, screenHeight,
                        Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
        }
    }
    /**
     * Draws four centred text lines, each fontHeight + 5 below the last. When privacyImage exists,
     * a grey box covers the logo area and the privacy button sits just below it, at the y that the
     * tap test in pointerPressed uses; otherwise the text is drawn with the logo image.
     */
    private void drawAbout(Graphics g) {
        g.setColor(0x808080);

        g.fillRect(
            (getWidth() / 2) - (logoImage.getWidth() / 2),
            logoY + 10,
            UiUtils.percentOf(canvasWidth, 66),
            UiUtils.percentOf(canvasHeight, 50) + privacyImage.getHeight()
        );

        if (privacyImage != null) {
            g.setColor(0x000000);

            // Example with a 15 px font, a 320 px canvas and a 28 px privacy image: startY = 160 -
            // (30 + 28) = 102, and the lines fall at 102, 122, 142 and 162.
            int startY = (canvasHeight / 2)
                           - ((smallFont.getHeight() * 2) + privacyImage.getHeight());

            g.drawString(AboutInfo.heading, 
                canvasWidth / 2,
                startY,
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString(AboutInfo.subheading,
                canvasWidth / 2,
                startY + smallFont.getHeight() + 5,
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString("Developed By",
                canvasWidth / 2,
                startY + (2 * (smallFont.getHeight() + 5)),
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString(AboutInfo.developer,
                canvasWidth / 2,
                startY + (3 * (smallFont.getHeight() + 5)),
                Graphics.HCENTER | Graphics.TOP
            );

            if (privacySelected) {
                g.drawImage(
                    privacySelectedImage,
                    canvasWidth / 2,
                    logoY + 10 + logoImage.getHeight(),
                    Graphics.HCENTER | Graphics.TOP
                );
            } else {
                g.drawImage(
                    privacyImage,
                    canvasWidth / 2,
                    logoY + 10 + logoImage.getHeight(),
                    Graphics.HCENTER | Graphics.TOP
                );
            }

        } else {
            g.setColor(0x000000);

            int startY = (canvasHeight / 2)
                           - ((smallFont.getHeight() << 1));

            g.drawString(AboutInfo.heading, 
                canvasWidth / 2,
                startY,
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString(AboutInfo.subheading,
                canvasWidth / 2,
                startY + smallFont.getHeight() + 5,
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString("Developed By",
                canvasWidth / 2,
                startY + (2 * (smallFont.getHeight() + 5)),
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawString(AboutInfo.developer,
                canvasWidth / 2,
                startY + (3 * (smallFont.getHeight() + 5)),
                Graphics.HCENTER | Graphics.TOP
            );

            g.drawImage(logoImage,
                canvasWidth / 2,
                logoY + 10,
                Graphics.HCENTER | Graphics.TOP
            );
        }
    }



    /**
     * Each key first updates this canvas's state, then is passed to navigator.handleKey and
     * followed by a repaint, so the navigator sees every key.
     */
    public final void keyPressed(final int keyCode) {
        userInteracted = true;

        if (keyCode == -2) {
            // Down key
            if (screenState == -1) {
                navigator.select(false, false);
                navigator.select(false, true);
            } else if (screenState == 0) {
                // Menu navigation
                if (selectedIndex == menuItemCount) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
                if (selectedIndex == menuItemCount) {
                    navigator.select(false, true);
                } else {
                    navigator.select(false, false);
                }
            } else if (screenState == 2) {
                // Toggle privacy policy selection
                if (privacySelected) {
                    privacySelected = false;
                    navigator.select(false, true);
                } else {
                    privacySelected = true;
                    navigator.select(false, false);
                }
            } else if (screenState == 4) {
                navigator.select(false, true);
            } else if (screenState == 1) {
                navigator.select(false, true);
            }

        } else if (keyCode == -1) {
            // Up key
            if (screenState == -1) {
                navigator.select(false, false);
                navigator.select(true, false);
            } else if (screenState == 0) {
                if (selectedIndex == 0) {
                    selectedIndex = menuItemCount;
                } else {
                    selectedIndex--;
                }
                if (selectedIndex == menuItemCount) {
                    navigator.select(true, false);
                } else {
                    navigator.select(false, false);
                }
            } else if (screenState == 2) {
                if (privacySelected) {
                    privacySelected = false;
                    navigator.select(true, false);
                } else {
                    privacySelected = true;
                    navigator.select(false, false);
                }
            } else if (screenState == 4) {
                navigator.select(true, false);
            } else if (screenState == 1) {
                navigator.select(true, false);
            }
        } else if (keyCode == -5) {
            // FIRE key
            if (screenState == -1) {
                if (selectedMenuItem == 1) {
                    // Start game
                    game.callGameCanvas();
                } else if (selectedMenuItem == 2) {
                    // Show menu items
                    screenState = 0;
                } else if (selectedMenuItem == 3) {
                    // Exit game
                    game.midpStop();
                }
            } else if (screenState == 0) {
                // Menu selection
                if (selectedIndex == 0) {
                    screenState = 5;
                    selectedOption = 1;
                } else if (selectedIndex == 2) {
                    screenState = 5;
                    selectedOption = 2;
                } else if (selectedIndex == 1) {
                    screenState = 5;
                    selectedOption = 4;
                } else if (selectedIndex == 3) {
                    screenState = 5;
                    selectedOption = 3;
                }
            } else if (screenState == 2) {
                if (privacySelected) {
                    // Open the privacy policy
                    HitTheBeavers.midlet.iOpenUrl(AppText.websiteUrl); 
                }
            }
        } else if (keyCode == -4) {
            // RIGHT key
            if (screenState == -1) {
                // Left and right act only on the splash and wrap between 1 and 3.
                if (selectedMenuItem < 3) {
                    selectedMenuItem++;
                } else {
                    selectedMenuItem = 1;
                }
                navigator.select(false, false);
            }
        } else if (keyCode == -3) {
            // LEFT key
            if (screenState == -1) {
                if (selectedMenuItem > 1) {
                    selectedMenuItem--;
                } else {
                    selectedMenuItem = 3;
                }
                navigator.select(false, false);
            }
        } else if (keyCode == -7) {
            // Back key
            if (screenState != -1 && screenState != 5) {
                screenState = -1;
            }
        }

        navigator.handleKey(keyCode);
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        userInteracted = true;

        // Splash hit areas: bottom-left, sized by crossImage, opens the list; bottom-right, sized
        // by startImage, starts the game; top-right, sized by settingImage and only when
        // isNokiaAsha501() is false, exits.
        if (screenState == -1) {
            // Check menu button tap
            if (x < crossImage.getWidth()
                    && y > (screenHeight - navigator.bottomMargin()
                            - crossImage.getHeight())
                    && y < (screenHeight - navigator.bottomMargin())) {
                screenState = 0;
                repaint();

            } else if (x > screenWidth - startImage.getWidth()
                    && y < screenHeight - navigator.bottomMargin()
                    && y > (screenHeight - navigator.bottomMargin()
                            - startImage.getHeight())) {
                game.callGameCanvas();

            } else if (x > screenWidth - settingImage.getWidth()
                    && y > navigator.topMargin()
                    && y < navigator.topMargin() + settingImage.getHeight()
                    && !HitTheBeavers.isNokiaAsha501()) {
                game.midpStop();
            }
        }

        // The back tap is tested in the bottom-right backImage area even on small screens that
        // draw text there, and it returns early so the navigator does not receive this tap.
        if (screenState != -1
                && x > screenWidth - backImage.getWidth()
                && y > screenHeight - backImage.getHeight()
                && !HitTheBeavers.isNokiaAsha501()) {
            keyPressed(-7);
            return;
        }

        // Uses centerX, which only paintMenuItems assigns, so the list must have been painted
        // once; a hit selects the item and reuses the FIRE handling, which also repaints.
        if (screenState == 0) {
            int itemY = menuStartY;
            for (int i = 0; i < menuItemCount; i++) {
                if (x > centerX - (selectedItemImage.getWidth() / 2)
                    && x < centerX + (selectedItemImage.getWidth() / 2)
                    && y > itemY
                    && y < itemY + (selectedItemImage.getHeight())) {
                    selectedIndex = i;
                    keyPressed(-5);
                }
                itemY += itemGap + selectedItemImage.getHeight();
            }
        }

        if (screenState == 2 && privacyImage != null) {
            if (x > (canvasWidth / 2) - (privacyImage.getWidth() / 2)
                && x < (canvasWidth / 2) + (privacyImage.getWidth() / 2)
                && y > (logoY + logoImage.getHeight() + 10)
                && y < (logoY + logoImage.getHeight() + 10 + privacyImage.getHeight())) {
                HitTheBeavers.midlet.iOpenUrl(AppText.websiteUrl);
            }
        }

        // Every tap that is not a back tap reaches the navigator, including ones already handled
        // above.
        navigator.handlePointer(x, y);
    }

    private void paintMenuItems(Graphics g) {
        int y = menuStartY;
        g.setFont(menuFont);
        
        // Center X for items
        int rectX = (centerX = screenWidth / 2);
        int textX = screenWidth / 2;

        for (int i = 0; i < menuItemCount; i++) {
            if (selectedIndex == i) {
                // Selected item
                g.drawImage(selectedItemImage, rectX, y, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0xCC0033);
                g.drawImage(menuIcons[i], textX, y + (selectedItemImage.getHeight() / 6), Graphics.HCENTER | Graphics.TOP);
                y += itemGap + selectedItemImage.getHeight();
            } else {
                // Unselected item
                g.drawImage(unselectedItemImage, rectX, y, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0x3399FF);
                g.drawImage(menuIcons[i], textX, y + (selectedItemImage.getHeight() / 6), Graphics.HCENTER | Graphics.TOP);
                y += itemGap + selectedItemImage.getHeight();
            }
        }
    }

    private void paintText(Graphics g, String[] lines, int startY, int lineHeight) {
        int textX = screenWidth / 2;
        int y = startY;

        for (int i = 0; i < lines.length; i++) {
            // The first line is drawn lineSpacing below startY and each next line lineHeight +
            // lineSpacing lower; e.g. a 15 px font with 3 px spacing from 130 puts lines at 133,
            // 151 and 169.
            g.drawString(lines[i], textX, y + lineSpacing, Graphics.HCENTER | Graphics.TOP);
            y += lineHeight + lineSpacing;
        }
    }

    public final void startSelectedScreen(int state) {
        // While the game owns callbacks, the overlay result goes to MainGame.instance and the menu
        // is neither changed nor repainted. Otherwise state is ignored and selectedOption picks
        // the screen.
        if (HitTheBeavers.manageCallBack == 2) {
            // Forward to the running game
            MainGame.instance.onCallback(state);
            return;
        } else if (selectedOption == 1) {
            screenState = 1; // Disclaimer
        } else if (selectedOption == 2) {
            screenState = 2; // About
        } else if (selectedOption == 3) {
            screenState = 3; // About
        } else if (selectedOption == 4) {
            // Option 4 also shows an AboutScreen; any exception from building or showing it is
            // ignored, and the help state is set regardless.
            try {
                subScreen = new AboutScreen(this);
                subScreen.show();
            } catch (Exception e) {}
            screenState = 4; // Help
        }
        this.repaint();
    }

    /**
     * Public entry for other classes to request a repaint of this canvas.
     */
    public final void requestRepaint() {
        repaint();
    }

	public final void commandAction(Command command, Displayable displayable) {
		
		// Acts only while the menu owns callbacks; BACK on the splash stops the MIDlet, and on any
		// other screen it behaves like the -7 key, which also forwards it to the navigator.
		if (command == backCommand && HitTheBeavers.manageCallBack==1) {
            if (screenState == -1) {
                HitTheBeavers.midlet.midpStop();
            } else {
                keyPressed(-7);
            }
        }
	}
}
