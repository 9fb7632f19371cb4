/*
 * Runs the game loop on its own thread at a fixed frame interval while MMORPGMidlet.running stays
 * true, calling update on the shared engine and asking for a repaint each frame. Painting and key
 * presses are passed to the same engine. Touches in the two bottom corners become key codes -6 and
 * -7. Keys are ignored while the game is paused, connected or busy.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {
    public static GameUtils engine = null;

    public static long frameStart;
    public static long frameTime;
    public static int frameInterval = 50;

    public int pointerX = -1;
    public int pointerY = -1;
    public int buttonHeight = 32;
    public int buttonWidth = 60;
    /**
     * Cleared when a corner touch sends a key and set again on release, so holding a finger down
     * sends only one key press.
     */
    public boolean pointerReady = true;

    public GameCanvas()
    {
        // The loop thread starts at once and calls engine.update, so engine must be assigned
        // before the thread starts. Saved progress is read before the first screen uses it.
        GameUtils.loadRecord();
        engine = new SceneCanvas(200);
        setFullScreenMode(true);
        new Thread(this).start();
    }

    public final void showNotify() { }

    public final void paint(Graphics g)
    {
        g.setFont(GameUtils.font);
        engine.render(g);
        if(GameUtils.connected) GameUtils.drawProgressBar(g);
        if(GameUtils.busy) GameUtils.drawWaitBox(g);
    }

    public final void keyPressed(int keyCode)
    {
        if(!GameUtils.paused && !GameUtils.connected && !GameUtils.busy)
            engine.handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) { }

    public final void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }

    public final void pointerReleased(int x, int y)
    {
        pointerX = -1;
        pointerY = -1;
        pointerReady = true;
    }

    // Touch area in the bottom-left corner of the screen
    private boolean inLeftZone()
    {
        // The bounds are strict, so a touch exactly at x = 0 or on the zone's top edge does not
        // count.
        return pointerX < buttonWidth
            && pointerX > 0
            && pointerY < GameUtils.screenHeight
            && pointerY > GameUtils.screenHeight - buttonHeight;
    }

    // Touch area in the bottom-right corner of the screen
    private boolean inRightZone()
    {
        return pointerX > GameUtils.screenWidth - buttonWidth
            && pointerX < GameUtils.screenWidth
            && pointerY < GameUtils.screenHeight
            && pointerY > GameUtils.screenHeight - buttonHeight;
    }

    public final void run()
    {
        try
        {
            while(MMORPGMidlet.running)
            {
                frameStart = System.currentTimeMillis();
                // Touches in the corner zones are turned into key presses
                if(pointerReady && inLeftZone())
                {
                    pointerReady = false;
                    keyPressed(-6);
                }
                // The flag is checked again, so at most one corner key is sent per frame.
                if(pointerReady && inRightZone())
                {
                    pointerReady = false;
                    keyPressed(-7);
                }
                // repaint only queues a paint, so render runs later on the UI thread rather than
                // inside this loop.
                engine.update();
                repaint();

                frameTime = System.currentTimeMillis() - frameStart;
                // frameTime is reused as the sleep time: a 20 ms frame with a 50 ms interval
                // sleeps 30 ms, and a 60 ms frame sleeps 0.
                if(frameTime < frameInterval)
                    frameTime = frameInterval - frameTime;
                else
                    frameTime = 0;
                if(frameTime > 0)
                    Thread.sleep(frameTime);
            }
        }
        catch(Exception exception)
        {
            // Any exception ends the loop thread for good.
            exception.printStackTrace();
        }
    }
}
