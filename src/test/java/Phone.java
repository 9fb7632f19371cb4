import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Starts gm2010 as the host does, headless, once in a test JVM, and drives it as a player would:
 * through the keys and touches that GameCanvas receives.
 */
class Phone {
    static void start(int frameInterval) {
        // Set before the MIDlet starts.
        GameCanvas.frameInterval = frameInterval;
        // The in-memory store makes every test JVM start with no "zsy_1". The 240x320 device
        // matches the screen size these tests use.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320", "gm2010" });
        // 200 is the sound prompt that GameCanvas puts up at the start.
        waitForState(200);
    }

    static GameCanvas canvas() {
        return MMORPGMidlet.instance.canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MMORPGMidlet.instance).getDisplayAccess();
    }

    /** Runs what is queued on the host's event thread, where keys, touches and paints are served. */
    static void serve(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        // callSerially runs after the events already queued, so even an empty task returns only
        // once earlier keys are handled.
        Display.getDisplay(MMORPGMidlet.instance).callSerially(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        try {
            // The 10 second limit makes a stuck event thread fail the test instead of hanging it.
            assertTrue("the event thread answers", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown[0] != null) {
            // Rethrows on the test thread whatever the event thread threw, so the test fails.
            throw new AssertionError(thrown[0]);
        }
    }

    /** Presses the keys as the host sends them, and returns once the game has taken them. */
    static void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            display().keyPressed(keyCode);
        }
        serve(() -> { });
    }

    /** Paints the screen as the host does; a screen that throws while drawing fails the test. */
    static Image draw() {
        Image image = Image.createImage(GameUtils.screenWidth, GameUtils.screenHeight);
        serve(() -> canvas().paint(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha is dropped so the pixel compares with plain 0xRRGGBB colours.
        return rgb[0] & 0xffffff;
    }

    static int pixel(int x, int y) {
        return pixel(draw(), x, y);
    }

    /** The colour of a placeholder image, to tell which one is on the screen. */
    static int colourOf(String resource) throws Exception {
        return pixel(Image.createImage(resource), 0, 0);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds and polls every 2 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(2);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitForState(int state) {
        // The instance may be null before launch or after a quit.
        waitFor("state " + state, () -> MMORPGMidlet.instance != null && GameCanvas.engine instanceof SceneCanvas
                && SceneCanvas.state == state);
        // Painting once makes a screen that throws while drawing fail here.
        draw();
    }

    /** Waits for the game screen and checks that it plays the scene in the mode asked for. */
    static TractorGameScreen waitForGame(boolean pickedInSceneSelect, int scene) {
        waitFor("the game screen", () -> GameCanvas.engine instanceof TractorGameScreen);
        draw();
        TractorGameScreen game = (TractorGameScreen) GameCanvas.engine;
        assertEquals(pickedInSceneSelect, game.singleScene);
        assertEquals(scene, game.scene);
        return game;
    }

    /** The sound prompt, as GameCanvas puts it up at the start. */
    static void prompt() {
        GameCanvas.engine = new SceneCanvas(200);
    }

    /** The main menu, reached the way the game screen goes back to it. */
    static void menu() {
        // A story game screen goes back to the main menu on -7.
        GameCanvas.engine = new TractorGameScreen(false, 0);
        press(-7);
        waitForState(2);
    }

    static void sceneSelect() {
        menu();
        // Scene select is one step down from the first menu item.
        press(-2, -5);
        waitForState(7);
    }

    /** -5 on scene select: true when the chosen scene starts, false when it stays locked. */
    static boolean startsScene() {
        press(-5);
        // Waits ten frames for the screen to change. A shorter wait could read false for a scene
        // that does start.
        sleep(10 * GameCanvas.frameInterval);
        return GameCanvas.engine instanceof TractorGameScreen;
    }

    /** The key that hits the target of the game screen, as digit keys or the direction keys. */
    static int keyFor(TractorGameScreen screen, boolean digits) {
        // The order matches spotKeys, and the digit keys map to the same codes through mapKeyCode.
        return (digits ? new int[] { 50, 52, 53, 54, 56 } : new int[] { -1, -3, -5, -4, -2 })[screen.target];
    }
}
