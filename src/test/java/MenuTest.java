/*
 * Walks the sound prompt, intro, title, story, menu, sound, help and about screens with keys and
 * corner touches. It checks SceneCanvas.state, the music flag and which placeholder image is on
 * screen. The short frame interval lets screens that move on by themselves do so quickly.
 */
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MenuTest {
    @BeforeClass
    public static void start() {
        Phone.start(5);
    }

    private static void title(boolean music) {
        Phone.prompt();
        // -6 answers the prompt with music on and -7 with it off.
        Phone.press(music ? -6 : -7);
        Phone.waitFor("the title", () -> {
            // Paints on every check, as the host would between frames.
            Phone.draw();
            return SceneCanvas.state == 10;
        });
    }

    private static Object midiPlayer() throws Exception {
        Field field = GameUtils.class.getDeclaredField("midiPlayer");
        field.setAccessible(true);
        // The field is static, so it is read with no instance.
        return field.get(null);
    }

    @Test
    public void soundPromptSoftKeysSetTheMusicAndEveryKeyStartsTheIntro() {
        // -5 acts like -6, and any other key, such as 49, acts like -7.
        int[][] keysAndMusic = { { -6, 1 }, { -5, 1 }, { -7, 0 }, { 49, 0 } };
        for (int[] step : keysAndMusic) {
            Phone.prompt();
            Phone.press(step[0]);
            assertEquals(step[1] == 1, GameUtils.getSoundEnabled());
            assertEquals(100, SceneCanvas.state);
        }
    }

    @Test
    public void introEndsOnTheTitle() {
        title(false);
        // Painting the title must not throw, since Phone.draw then fails the test.
        Phone.draw();
    }

    @Test
    public void titleKeyOpensTheStoryAndStartsTheMusic() throws Exception {
        title(true);
        Object player = midiPlayer();
        Phone.press(53);
        assertEquals(9, SceneCanvas.state);
        assertNotNull(midiPlayer());
        // 53 must create a new player rather than keep the one from before.
        assertNotSame(player, midiPlayer());
    }

    @Test
    public void storyGoesToTheMenuOnTheRightSoftKeyOrByItself() {
        title(false);
        Phone.press(-5);
        Phone.waitForState(9);
        Phone.press(-7);
        // -7 leaves state 9 at once; with no key, the story still moves on to the menu.
        assertNotEquals(9, SceneCanvas.state);
        Phone.waitForState(2);

        title(false);
        Phone.press(-5);
        Phone.waitForState(9);
        Phone.waitForState(2);
    }

    @Test
    public void menuCursorWrapsAndOpensEachItem() {
        // Each row is the keys pressed on a fresh main menu, and its last number is the state they
        // must open; seven downs run past the end of the list.
        int[][] keysAndState = { { -2, -2, -2, -2, -2, -2, -2, -5, 6 }, { -1, -1, -1, -7, 5 },
                { -2, -2, -5, 3 }, { -1, -1, -5, 12 } };
        for (int[] keys : keysAndState) {
            Phone.menu();
            for (int i = 0; i < keys.length - 1; i++) {
                Phone.press(keys[i]);
            }
            Phone.waitForState(keys[keys.length - 1]);
        }
        // The last item opened is about, which -7 leaves.
        Phone.press(-7);
        assertEquals(2, SceneCanvas.state);
    }

    @Test
    public void soundScreenTurnsMusicOnAndOff() {
        Phone.menu();
        Phone.press(-2, -2, -5);
        Phone.waitForState(3);
        boolean music = GameUtils.getSoundEnabled();
        Phone.press(-1);
        assertEquals(!music, GameUtils.getSoundEnabled());
        Phone.press(56);
        // 56, the digit for down, toggles it back.
        assertEquals(music, GameUtils.getSoundEnabled());
        Phone.draw();
        Phone.press(-7);
        assertEquals(2, SceneCanvas.state);
    }

    @Test
    public void helpTurnsThreePagesAndStopsAtBothEnds() throws Exception {
        Phone.menu();
        Phone.press(-2, -2, -2, -5);
        Phone.waitForState(5);
        int[] keys = { -1, -2, -2, -2, -1 };
        // -1 on the first page and -2 on the last leave the page as it is.
        int[] pages = { 0, 1, 2, 2, 1 };
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(Phone.colourOf("/Image/help" + pages[i] + ".png"), Phone.pixel(5, 100));
        }
        Phone.press(-7);
        assertEquals(2, SceneCanvas.state);
    }

    @Test
    public void cornerTouchesActAsTheSoftKeys() {
        Phone.menu();
        Phone.press(-2, -2, -2, -5);
        Phone.waitForState(5);
        Phone.display().pointerPressed(GameUtils.screenWidth - 5, GameUtils.screenHeight - 5);
        Phone.waitForState(2);
        Phone.display().pointerReleased(GameUtils.screenWidth - 5, GameUtils.screenHeight - 5);

        // Music is turned off first, so the check shows that the bottom-left touch turned it on.
        GameUtils.soundEnabled = false;
        Phone.prompt();
        Phone.display().pointerPressed(5, GameUtils.screenHeight - 5);
        Phone.waitForState(100);
        Phone.display().pointerReleased(5, GameUtils.screenHeight - 5);
        assertTrue(GameUtils.getSoundEnabled());
    }
}
