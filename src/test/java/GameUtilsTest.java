/*
 * Checks GameUtils' static drawing, key and random helpers by drawing into fresh screen-sized
 * images and reading single pixels back. The sheets give each 2x2 cell its own colour, so a pixel
 * tells which cell landed where, and a fresh mutable image starts white, so 0xffffff means nothing
 * was drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The engine helpers that GameUtils offers its screens, drawn into images and read back. */
public class GameUtilsTest {
    @BeforeClass
    public static void start() {
        Phone.start(50);
    }

    private static int colour(int column, int row) {
        // For example, column 2, row 1 gives 0x200000 + 0x30 = 0x200030.
        return 0x100000 * (row + 1) + 0x10 * (column + 1);
    }

    /** A sheet of columns x rows cells of 2x2 pixels, each cell of its own colour. */
    private static Image sheet(int columns, int rows) {
        int[] rgb = new int[columns * 2 * rows * 2];
        for (int i = 0; i < rgb.length; i++) {
            // Pixel i sits at x = i % (columns * 2) and y = i / (columns * 2), and halving both
            // gives its cell; with 3 columns, pixel 7 is x 1, y 1, cell (0, 0). The alpha byte
            // makes every pixel opaque.
            rgb[i] = 0xff000000 | colour(i % (columns * 2) / 2, i / (columns * 2) / 2);
        }
        return Image.createRGBImage(rgb, columns * 2, rows * 2, false);
    }

    private static Image screen() {
        return Image.createImage(GameUtils.screenWidth, GameUtils.screenHeight);
    }

    @Test
    public void drawTextReportsTypingAFullPageAndTheEnd() {
        Graphics g = screen().getGraphics();
        String text = "abcdefghijkl";
        // Each row is textPage, charCount and the result. With these arguments, page 0 reports 1
        // once 8 characters are out, and page 1 reports 2 after 4 more, the 12th and last.
        int[][] unitCountResult = { { 0, 3, 0 }, { 0, 6, 0 }, { 0, 8, 1 }, { 1, 2, 0 }, { 1, 4, 2 } };
        for (int[] c : unitCountResult) {
            GameUtils.textPage = c[0];
            GameUtils.charCount = c[1];
            assertEquals(c[2], GameUtils.drawText(g, text, 4, 2, 0, 0, 12));
        }
        GameUtils.textPage = 1;
        GameUtils.charCount = 8;
        // Page 1 plus 8 reaches the 16th and last character, so the end is reported rather than
        // the full page.
        assertEquals(2, GameUtils.drawText(g, text + "mnop", 4, 2, 0, 0, 12));
        GameUtils.resetCounters();
    }

    @Test
    public void drawNumberDrawsOneDigitFrameAPlaceLeftToRight() {
        Image digits = sheet(10, 1);
        Image image = screen();
        GameUtils.drawNumber(image.getGraphics(), 7, 10, 10, 2, 2, digits);
        assertEquals(colour(7, 0), Phone.pixel(image, 10, 10));
        assertEquals(0xffffff, Phone.pixel(image, 12, 10));
        GameUtils.drawNumber(image.getGraphics(), 345678, 10, 20, 2, 2, digits);
        for (int place = 0; place < 6; place++) {
            // x 11 + 2 * place falls inside each digit's cell, giving 3 through 8 from left to
            // right.
            assertEquals(colour(3 + place, 0), Phone.pixel(image, 11 + place * 2, 21));
        }
    }

    @Test
    public void frameAndClippedCopyLandOnlyTheChosenCell() {
        Image sheet = sheet(3, 2);
        Image image = screen();
        GameUtils.drawImageFrame(sheet, 2, 10, 10, 2, 2, 1, image.getGraphics());
        GameUtils.drawImageClipped(image.getGraphics(), sheet, 2, 0, 2, 2, 30, 10);
        assertEquals(colour(2, 1), Phone.pixel(image, 11, 11));
        assertEquals(colour(1, 0), Phone.pixel(image, 30, 10));
        // Four points just outside the 2x2 frame at (10, 10) and three just outside the copy at
        // (30, 10).
        int[][] outside = { { 9, 10 }, { 12, 10 }, { 10, 12 }, { 10, 9 }, { 29, 10 }, { 32, 11 }, { 31, 12 } };
        for (int[] p : outside) {
            assertEquals(0xffffff, Phone.pixel(image, p[0], p[1]));
        }
    }

    @Test
    public void digitKeysActAsTheDirectionsAndFire() {
        // Pairs of raw and mapped code: 50, 52, 53, 54 and 56 become the up, left, centre, right
        // and down codes of the game screen's spots, and other codes come through unchanged.
        int[][] keys = { { 50, -1 }, { 52, -3 }, { 53, -5 }, { 54, -4 }, { 56, -2 }, { 49, 49 }, { 51, 51 }, { -7, -7 } };
        for (int[] k : keys) {
            assertEquals(k[1], GameUtils.mapKeyCode(k[0]));
        }
    }

    @Test
    public void fadedOverlayRandomNumbersAndTheBusyBoxes() {
        // The overlay is black over the image's whole size; the region one covers only its area.
        Image image = screen();
        GameUtils.drawFadedImage(128, image, image.getGraphics());
        // (239, 319) is the last pixel of the 240x320 screen the device is started with.
        assertEquals(0, Phone.pixel(image, 239, 319));
        image = screen();
        GameUtils.drawFadedRegion(256, image, image.getGraphics(), 0, 0, 10, 10);
        assertEquals(0, Phone.pixel(image, 9, 9));
        assertEquals(0xffffff, Phone.pixel(image, 10, 10));

        boolean[] seen = new boolean[5];
        for (int i = 0; i < 500; i++) {
            // An index outside 0 to 4 would throw here, and 500 draws should reach every value.
            seen[GameCanvas.engine.randomInt(5)] = true;
        }
        assertArrayEquals(new boolean[] { true, true, true, true, true }, seen);

        // The sound prompt is black; the wait box and progress bar are drawn over it, and keys wait.
        GameUtils.busy = GameUtils.connected = true;
        GameUtils.progress = 2;
        Phone.press(-6);
        assertEquals(200, SceneCanvas.state);
        assertEquals(0xffffff, Phone.pixel(20, 40));
        // With progress 2, the bar is red at x 25 and not yet at x 29.
        assertEquals(0xff0000, Phone.pixel(25, 172));
        assertEquals(0, Phone.pixel(29, 172));
        // The flags are static, so they are cleared for the tests that follow.
        GameUtils.busy = GameUtils.connected = false;
    }
}
