package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 *
 * Canvas that shows the image provided by the loader and lets the
 * user open its link or dismiss it.
 *
 */
public final class MainCanvas extends Canvas implements Runnable,

        CommandListener 
 {
    // -------------------------------------------------------------------
    // Private Members
    // -------------------------------------------------------------------
    
    /** singleton instance */
    private static MainCanvas instance = new MainCanvas();

    /** screen width. */
    private static int screenWidth;

    /** screen height. */
    private static int screenHeight;

    /** the implementing MIDlet instance. */
    protected static MIDlet midlet;
    
    /** the loader. */
    private AppLoader loader;
    
    /** shared lock object, used to wake caller */
    private static Object lock = new Object();
    
    /** x position of last pointer hit */
    private int pointerX;

    /** y position of last pointer hit */
    private int pointerY;
          
    /** a copy of the image in the loader */
    private Image adImage;
    
    /** result vector returned to the caller */
    protected Vector results;

    /** width of the caption image */
    private int imageWidth;

    /** height of the caption image */
    private int imageHeight;

    /** x offset of the caption image   */
    private int offsetX;

    /** y offset of the caption image  */
    private int offsetY;
    
    /** used for keypad controls */
    private int lastAction;
    
    /** test if caller is waiting */
    private static boolean waiting = false;
    
    /** selects which loop run() executes */
    static boolean finished = false;
    
    /** used to determine if caption thread is running */
	static boolean animating = false;

    // -------------------------------------------------------------------
    // Overridden Canvas Methods 
    // -------------------------------------------------------------------

    
    /**
     *
     * Clear the canvas and paint the image
     *
     * @param   g           a graphics object, provided by the device
     */
    public final void paint( Graphics g ) {

        // save the clip to restore later
        int[] oldClip = { g.getClipX(), g.getClipY(), g.getClipWidth(),
                          g.getClipHeight() }; 

        // erase the screen
        g.setColor(0xf5f5f5); 
        // The clip is widened so the fill clears the whole canvas; the caller's clip is put back
        // at the end.
        g.setClip( 0, 0, getWidth(), getHeight() );
        
        g.fillRect( 0, 0, getWidth(), getHeight() );
        
        // if the caption is already here
        if ( null != getInstance().loader ) 
        {

            // get the image
            getInstance().adImage = getInstance().loader.getImage();
            
            // paint what we have
            if ( null != getInstance().adImage ) 
            {
                
                // get the image dimensions
                imageWidth = getInstance().adImage.getWidth();
                imageHeight = getInstance().adImage.getHeight();

                
                // scale the image to fit the device
                Image img;
                // Images taller than 100 px are stretched to the full screen. The stored size is
                // replaced with the scaled size so the tap test in pointerPressed matches what is
                // drawn.
                if(imageHeight > 100){
                	 img = zoomImage(getInstance().adImage);                	
                	 imageWidth = img.getWidth();
                	 imageHeight = img.getHeight();                	 
                }
                else{
                	img = getInstance().adImage;
                }
                
                
                // center in the display
                offsetX = (screenWidth - imageWidth) / 2;
                // These offsets, based on the size captured in the constructor, form the tap box
                // checked by pointerPressed.
                offsetY = (screenHeight - imageHeight) / 2;

                // paint the image
                
                g.drawImage( img, getWidth() >> 1,getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER  );
                
            } 
            else // close immediately
            {
                // The loader has no image, so there is nothing to show and the canvas leaves.
                close();
            }
        }

        // restore the clip
        g.setClip( oldClip[0], oldClip[1], oldClip[2], oldClip[3] );
    }
    /**
     * Nearest-neighbour stretch to the screen size in two passes, using 16.16 fixed point. With
     * width 120 and screenWidth 240, wInc is 32768 (0.5), so each source column is used twice.
     */
    Image zoomImage(Image imgSrc){
    	
    	int width = imgSrc.getWidth();
        int height = imgSrc.getHeight(); 
        Image imgColumns;

        // The intermediate image is screen wide but keeps the source height for the vertical pass.
        Graphics gColumns = (imgColumns = Image.createImage(screenWidth, height)).getGraphics();
        //Horizontal Resize, from a image src1, to a image target 
        int wInc= (width<<16)/screenWidth;
        int wInd= wInc/2;
        
        for(int x=0;x<screenWidth;x++) {
 
          // A one-column clip makes each draw copy just the source column at wInd>>16 to column x.
          gColumns.setClip(x,0,1,height);
          gColumns.drawImage(imgSrc,x-(wInd>>16),0,Graphics.LEFT|Graphics.TOP);
          wInd+=wInc;

        }
      //Vertical Resize, from a image src2, to a image target 
        Image imgTarget;
        Graphics gTarget = (imgTarget = Image.createImage(screenWidth, screenHeight)).getGraphics();
        // Same stepping on rows, from the intermediate image into the final screen-sized image.
        int hInc=(height<<16)/screenHeight;
        int hInd=hInc/2;
        
        for(int y=0;y<screenHeight;y++) {

        gTarget.setClip(0,y,screenWidth,1);
          gTarget.drawImage(imgColumns,0,y-(hInd>>16),Graphics.LEFT|Graphics.TOP);
        hInd+=hInc;

        }
        
        

        return imgTarget;
        
    }

    // -------------------------------------------------------------------
    // Caption-related Methods 
    // -------------------------------------------------------------------

    /**
     *
     * Start the loader and wait until it wakes the caller.
     *
     * @param    midlet       the implementing MIDlet instance 
     *
     * @return    the result vector, or null if the loader ended in
     * another state.
     *
     */
    public static Vector showAndAwait( MIDlet midlet ) {
        // Starts the loader and blocks the calling thread until wakeWaiter() notifies lock.
        try {
            MainCanvas.midlet = midlet;

            getInstance().results = new Vector( 2 );

            finished = false;

            // instantiate the loader
            getInstance().loader = new AppLoader(midlet,  screenWidth, screenHeight);  

            // -------------------------------------------------------------
            // wait for the loader to finish
            // -------------------------------------------------------------

            // caller waits here until wakeWaiter() is called
            synchronized(lock) {
                // Started while lock is held, so its wakeWaiter() cannot come before the wait.
                getInstance().loader.start(false);
                try {
                	lock.wait();
                } catch( Exception e ) {
                	e.printStackTrace();
                }
            }

            // -------------------------------------------------------------
            // return the results
            // -------------------------------------------------------------

            if( getInstance().loader.getState() == AppLoader.IDLE 
                    || getInstance().loader.getState() == AppLoader.SHOWN ){
            	// Reached only when the loader state is IDLE or SHOWN; any other state returns null.
            	return getInstance().results;

            } else{ 

                // failed; return *null*
                // and let the caller handle it
            	return null; 
            }

        } catch( Exception e ) {
            // Any exception while starting or waiting also returns null, the same as a failed
            // state.
            return null;
        }

    }

    /**
     * get a canvas instance; this is a singleton 
     *
     * @return    an instance of the canvas
     */
    static MainCanvas getInstance() {
        if( instance != null ) {
            return instance;
        } else { 
            return instance = new MainCanvas();
        }
    }

    /**
     * Stores the canvas size in static fields, which showAndAwait and zoomImage read.
     */
    private MainCanvas() { 
        screenWidth = getWidth();
        screenHeight = getHeight();
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    /**
     * close the canvas: stop the animation and wake the caller
     */
    static void close() {
        animating = false;
        wakeWaiter();
    }

    /**
     * handle commands: launch and dismiss
     *
     * @param     c           the command
     * @param     d           the displayable for the command
     */
    public final void commandAction( Command c, Displayable d ) {
        // OK opens the link and EXIT dismisses; other command types do nothing.
        if( c.getCommandType() == Command.OK ) {

            // launch the URL
            openUrl();

        } else if( c.getCommandType() == Command.EXIT ) {
            dismiss();
        }
    }

    private void openUrl() {
    	
        // stop loader - screen is going away
        animating = false;

        String url = loader.getClickUrl();

        try
        {
            // dispatch to the browser
            // only exit if platformRequest succeeds
            if (midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }

            // clear the canvas
            close();

        } 
        catch ( ConnectionNotFoundException cnfe )
        {
            cnfe.printStackTrace();
        }
    }

    /**
     * dismiss the canvas -- go back to the main screen 
     */
    private static void dismiss() {

        // stop loader - screen is going away
        animating = false;

        // Under MIDP, passing null asks the device to move the application to the background.
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * wake a process that is waiting on this thing 
     */
    protected static void wakeWaiter() {
        synchronized (lock) {
            try {
                // Wakes one thread waiting on lock, the caller blocked in showAndAwait.
                lock.notify();
                waiting = false;
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    // -------------------------------------------------------------------
    // Overridden Canvas Methods 
    // -------------------------------------------------------------------
    
    /** handle dragging */
    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    /**
     * LEFT and RIGHT select an option, FIRE confirms it
     */
    protected final void keyPressed( int keyCode ) {

        // LEFT selects dismiss (2), RIGHT selects open (1), and FIRE acts on the last selection.
        // FIRE before any selection dismisses.
        switch( getGameAction( keyCode ) ) {
        	
            case Canvas.LEFT:
                lastAction = 2;
                break;
            case Canvas.RIGHT:
                lastAction = 1;
                break;
            case Canvas.FIRE:
                if( lastAction == 1 ) {
                    // More
                	openUrl();
                } else { // dismiss 
                	dismiss();
                }
                break;
        }

        repaint();

    }
   
    // -------------------------------------------------------------------
    // Other Canvas Methods 
    // -------------------------------------------------------------------
    protected final void keyReleased( int keyCode ) { }
    protected final void pointerPressed( int x, int y ) { 
        pointerX = x;
        pointerY = y;
        // The bounds are inclusive and use the size and offsets from the last paint.
        if( pointerX >= offsetX 
         && pointerX <= offsetX + imageWidth
         && pointerY >= offsetY 
         && pointerY <= offsetY + imageHeight
         ) {
            openUrl();
        }
        repaint();
    }
    protected final void pointerReleased( int x, int y) { 
        pointerX = x;
        pointerY = y;
        repaint();
    }

	@Override
	public final void run() {
		// When not finished, this repaints about every 50 ms forever. Exceptions are printed and
		// the loop resumes.
		if(!finished){
			while (true) {
				try {
					while (true) {
						repaint();
						synchronized (this) {
							// The timed wait acts as a 50 ms pause between repaints.
							wait( 50 );
						}
					}
				} catch( Exception e ) {
					e.printStackTrace();
				}
			}
		}
		else if (loader != null && getInstance().loader.getImage() != null) 
        {
            // animating is checked only after a full pass, so clearing it stops the animation
            // at the end of the current pass.
            while (animating) 
            {

                int count = loader.frames.getFrameCount();
                for (int i = 0; i < count; i++) 
                {
                    loader.setCurrentFrame(loader.frames.getFrame(i));
                    int delay = loader.frames.getDelay(i);
                    repaint();
                    // Forces the paint to finish before sleeping, so each frame stays on screen
                    // for its own delay.
                    serviceRepaints();
                    try 
                    {
                        // An interrupted or failed sleep is ignored and the next frame follows.
                        Thread.sleep(delay);
                    } 
                    catch (Exception ex) 
                    {
                    }

                }
            
            }
        }
	}
    
}
