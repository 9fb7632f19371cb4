/*
 * Starts the game on a fresh in-memory store and checks what a first launch shows and saves.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

public class LaunchTest {
    @Test
    public void launchShowsSoundPromptAndMakesTheStoreWithOnlySceneZeroOpen() throws Exception {
        Phone.start(20);
        assertEquals(0, Phone.pixel(5, 5)); // the sound prompt is black
        RecordStore store = RecordStore.openRecordStore("zsy_1", false);
        assertArrayEquals(new byte[] { 0, 0, 0, 0 }, store.getRecord(1));
        store.closeRecordStore();

        Phone.sceneSelect();
        // -4 moves to scene 1, still locked; -3 returns to scene 0.
        Phone.press(-4);
        assertFalse(Phone.startsScene());
        Phone.press(-3);
        assertTrue(Phone.startsScene());
    }
}
