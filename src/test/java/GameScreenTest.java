/*
 * Drives the game through key presses the way a player would. It checks where the game screen is
 * entered and left, and that clearing a scene is saved to "zsy_1".
 */
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class GameScreenTest {
    @BeforeClass
    public static void start() {
        Phone.start(50);
    }

    @Test
    public void newGameStartsTheStoryFromSceneZero() {
        Phone.menu();
        Phone.press(-5);
        Phone.waitForGame(false, 0);
        Phone.press(-7);
        Phone.waitForState(2);
    }

    @Test
    public void sceneSelectWrapsStartsOpenScenesOnlyAndGoesBack() throws Exception {
        // openLevel 1 leaves scenes 0 and 1 open. -3 from the first entry wraps to a locked scene,
        // known by the lock image's colour, and two -4 presses come round to scene 1, which -6
        // starts.
        GameUtils.openLevel = 1;
        Phone.sceneSelect();
        Phone.press(-3);
        assertEquals(Phone.colourOf("/Image/suo.png"), Phone.pixel(85, 120));
        assertFalse(Phone.startsScene());
        Phone.press(-4, -4);
        Phone.press(-6);
        Phone.waitForGame(true, 1);
        Phone.press(-7);
        Phone.waitForState(7);
        Phone.press(-7);
        assertEquals(2, SceneCanvas.state);
    }

    @Test
    public void clearingASceneOpensTheNextAndKeepsIt() throws Exception {
        GameUtils.openLevel = 0;
        Phone.sceneSelect();
        assertTrue(Phone.startsScene());
        TractorGameScreen game = Phone.waitForGame(true, 0);
        for (int i = 0; i < 10; i++) {
            // Alternates digit and direction keys; keyFor reads the new target after each hit.
            Phone.press(Phone.keyFor(game, i % 2 == 0));
        }
        assertEquals(10, game.hits);
        assertEquals(1, GameUtils.openLevel);
        RecordStore store = RecordStore.openRecordStore("zsy_1", false);
        assertEquals(1, store.getRecord(1)[0]);
        store.closeRecordStore();
        Phone.draw();
        // With ten hits in a scene picked in scene select, any key leads back there.
        Phone.press(49);
        Phone.waitForState(7);
        Phone.press(-4);
        assertTrue(Phone.startsScene());
    }
}
