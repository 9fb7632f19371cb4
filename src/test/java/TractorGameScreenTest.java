/*
 * Calls handleKey, update and render on game screens built by hand, with the MIDlet started so the
 * save store and GameCanvas.engine are live. Each test counts hits and misses and checks which
 * screen a key leads to once a scene is over.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules of the game screen, played tick by tick with the frame loop stopped. */
public class TractorGameScreenTest {
    @BeforeClass
    public static void start() {
        Phone.start(50);
        // Only the update calls made here then add time-out misses.
        MMORPGMidlet.running = false;
    }

    private static void render(TractorGameScreen screen) {
        // Rendering after a scene is over also checks that the result image was loaded, since
        // drawing a null image throws.
        screen.render(Image.createImage(GameUtils.screenWidth, GameUtils.screenHeight).getGraphics());
    }

    private static void clear(TractorGameScreen screen) {
        for (int i = 0; i < 10; i++) {
            screen.handleKey(Phone.keyFor(screen, false));
        }
        render(screen);
    }

    private static void lose(TractorGameScreen screen) {
        for (int i = 0; i < 3; i++) {
            // -5 unless the target is the centre spot, else -1, so each press is a wrong spot key.
            screen.handleKey(Phone.keyFor(screen, false) == -5 ? -1 : -5);
        }
        render(screen);
    }

    @Test
    public void hitsMissesAndTimeOuts() {
        TractorGameScreen screen = new TractorGameScreen(false, 0);
        screen.handleKey(Phone.keyFor(screen, true));
        assertEquals(1, screen.hits);
        screen.handleKey(49);
        // 49 and -6 are no spot keys, so they count as neither a hit nor a miss.
        screen.handleKey(-6);
        assertEquals(0, screen.misses);
        screen.handleKey(Phone.keyFor(screen, false) == -2 ? 52 : -2);
        assertEquals(1, screen.misses);
        // The miss reset stepCount. At scene 0 the limit is 40, so 40 ticks stop at 40 and the
        // 41st is a miss.
        for (int i = 0; i < 40; i++) {
            screen.update();
        }
        assertEquals(1, screen.misses);
        screen.update();
        assertEquals(2, screen.misses);

        screen = new TractorGameScreen(false, 5);
        // At scene 5 the limit is 40 - 25 = 15, so the 16th tick misses.
        for (int i = 0; i < 16; i++) {
            screen.update();
        }
        assertEquals(1, screen.misses);
        render(screen);
    }

    @Test
    public void clearingSavesTheNextSceneAndTheStoryGoesOn() throws Exception {
        GameUtils.openLevel = 0;
        TractorGameScreen screen = new TractorGameScreen(false, 2);
        clear(screen);
        assertEquals(3, GameUtils.openLevel);
        RecordStore store = RecordStore.openRecordStore("zsy_1", false);
        assertEquals(3, store.getRecord(1)[0]);
        store.closeRecordStore();
        // A cleared story scene below 5 goes on to the next scene on any key.
        screen.handleKey(-1);
        Phone.waitForGame(false, 3);

        clear(new TractorGameScreen(false, 1));
        // openLevel 3 is not below 1 + 1, so it stays.
        assertEquals(3, GameUtils.openLevel);

        screen = new TractorGameScreen(true, 4);
        clear(screen);
        assertEquals(5, GameUtils.openLevel);
        screen.handleKey(-5);
        assertEquals(7, SceneCanvas.state);
    }

    @Test
    public void theLastSceneEndsTheStory() {
        GameUtils.openLevel = 5;
        TractorGameScreen screen = new TractorGameScreen(false, 5);
        clear(screen);
        assertEquals(5, GameUtils.openLevel);
        screen.handleKey(-5);
        assertTrue(GameCanvas.engine instanceof SceneCanvas);
        // Scene 5 is not below 5, so nothing opens and the key goes back to the main menu.
        assertEquals(2, SceneCanvas.state);
    }

    @Test
    public void aLostSceneCanBeRetriedOrLeft() {
        TractorGameScreen screen = new TractorGameScreen(true, 3);
        lose(screen);
        assertEquals(0, screen.hits);
        // 53 maps to -5, which retries in the same mode and scene.
        screen.handleKey(53);
        TractorGameScreen retry = Phone.waitForGame(true, 3);
        assertNotSame(screen, retry);

        lose(retry);
        retry.handleKey(-7);
        assertEquals(7, SceneCanvas.state);

        new TractorGameScreen(false, 0).handleKey(-7);
        assertEquals(2, SceneCanvas.state);
    }
}
