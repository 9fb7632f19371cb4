import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MMORPGMidlet extends MIDlet
{
    public static MMORPGMidlet instance;
    public GameCanvas canvas;
    public static boolean running = false;

    public MMORPGMidlet() { }

    public void init()
    {
        running = true;
        canvas = new GameCanvas();
        instance = this;
    }

    /**
     * canvas is only created by init, so that must run before startApp or the display is given
     * null.
     */
    public void startApp()
    {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) { }

    // Stops the game loop and exits the application
    public static void quit()
    {
        // Clearing running first lets the canvas thread leave its loop; instance must be non-null
        // here, so quit only works after init.
        running = false;
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
