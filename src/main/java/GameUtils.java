/*
 * Shared base for game screens: subclasses implement update, render and handleKey, while static
 * helpers draw sprite-sheet cells, multi-digit numbers, paged text, translucent rectangles and a
 * progress bar, load PNG resources and remap keypad digits. Looping MIDI music runs through one
 * shared Player that playMusic replaces and setSoundEnabled stops or restarts. Four progress
 * values live in record 1 of the record store "zsy_1". loadRecord creates that record when it
 * cannot be read, so it must run before saveRecord, which only overwrites an existing record.
 * drawText reads the shared charCount and textPage counters, and resetCounters zeroes them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public abstract class GameUtils {
  /**
   * Logical screen size; drawImageFrame resets its clip to these dimensions rather than to the
   * earlier clip.
   */
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static int stepCount;
  /**
   * drawText only reads charCount and textPage; resetCounters zeroes them together with stepCount.
   */
  public static int charCount, textPage;
  public static boolean paused;
  public static boolean connected;
  public static boolean soundEnabled = false;
  /**
   * Number of red cells drawProgressBar fills. Each cell steps 4 pixels, so cells 0 to 32 fit
   * inside the frame: the last starts at x 149 and ends at 151.
   */
  public static int progress;
  /**
   * Persisted one byte each in this order, followed by unlocked, as a 4-byte record; loadRecord
   * and saveRecord must keep the same order.
   */
  public static byte openLevel, saveValue2, saveValue3;
  public static byte[] buffer = new byte[8];
  public static boolean busy;
  public static boolean unlocked = false;
  /**
   * Single shared player, null until the first track plays. While it is null, stopping it in
   * setSoundEnabled raises an exception that the catch only prints.
   */
  private static Player midiPlayer = null;
  public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  static { font.getHeight(); }
  public Random random = new Random();
  /**
   * The flag is stored before acting because playMusic checks it; enabling then starts track "1".
   */
  public final void setSoundEnabled(boolean enabled) {
    soundEnabled = enabled;
    if(!enabled) {
      try {
        midiPlayer.stop();
      } catch(Exception e) {
        e.printStackTrace();
      }
    } else {
      this.playMusic("1");
    }

  }

  public static boolean getSoundEnabled() {
    return soundEnabled;
  }

  public static void resetCounters() {
    stepCount = charCount = textPage = 0;
  }

  /**
   * Does nothing while sound is disabled. The old player is stopped and closed first so only one
   * track plays at a time; the new one loops forever (-1) and is prefetched before start. A
   * failure, such as a missing /SFX/<name>.mid, is printed and leaves no music.
   */
  public final void playMusic(String name) {
    if(soundEnabled) {
      try {
        if(midiPlayer != null) {
          midiPlayer.stop();
          midiPlayer.close();
        }
        midiPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/SFX/" + name + ".mid"), "audio/midi");
        midiPlayer.setLoopCount(-1);
        midiPlayer.prefetch();
        midiPlayer.start();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Maps keypad digits 2, 8, 4, 6 and 5 to -1, -2, -3, -4 and -5; every other code is returned
   * unchanged.
   */
  public static int mapKeyCode(int keyCode) {
    switch (keyCode) {
      case Canvas.KEY_NUM2: return -1;
      case Canvas.KEY_NUM4: return -3;
      case Canvas.KEY_NUM5: return -5;
      case Canvas.KEY_NUM6: return -4;
      case Canvas.KEY_NUM8: return -2;
    }
    return keyCode;
  }

  public abstract void update();
  public abstract void render(Graphics graphics);
  public abstract void handleKey(int keyCode);

  /**
   * Draws one cell of a sprite sheet laid out in a grid of width by height cells. The image is
   * shifted left by frame cells and up by row cells under a clip of one cell. The clip afterwards
   * is reset to the full screen size at the old origin, not to the earlier clip size.
   */
  public static final void drawImageFrame(Image image, int frame, int x, int y, int width, int height, int row, Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    g.setClip(x, y, width, height);
    g.drawImage(image, x - frame * width, y - row * height, Graphics.TOP | Graphics.LEFT);
    g.setClip(clipX, clipY, screenWidth, screenHeight);
  }

  /**
   * Copies the width by height region at (srcX, srcY) of the image to (x, y): the clip limits
   * drawing to the target and the image is shifted so the source corner lands at x, y. Unlike
   * drawImageFrame it restores the full previous clip.
   */
  public static void drawImageClipped(Graphics g, Image image, int srcX, int srcY, int width, int height, int x, int y) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.setClip(x, y, width, height);
    g.drawImage(image, x - srcX, y - srcY, 0);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  /**
   * Names in the two lists load from the JAR root, every other name from /Image/, always with .png
   * appended. A loading failure prints the trace and returns null.
   */
  public static final Image loadImage(String name) {
    if(!name.equals("bg") && !name.equals("bg2") && !name.equals("check1") && !name.equals("check2") && !name.equals("check3")) {
      if(!name.equals("check1zi") && !name.equals("check2zi") && !name.equals("check3zi") && !name.equals("chongshi") && !name.equals("juqingok") && !name.equals("juqinglose") && !name.equals("goumaidj") && !name.equals("goumaisb") && !name.equals("sendOK") && !name.equals("sendNum")) {
        try {
          return Image.createImage("/Image/" + name + ".png");
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      } else {
        try {
          return Image.createImage("/" + name + ".png");
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }
      }
    } else {
      try {
        return Image.createImage("/" + name + ".png");
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  public final int randomInt(int bound) {
    // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder lies in 0 to bound-1; a
    // bound of zero throws ArithmeticException.
    return (random.nextInt() & Integer.MAX_VALUE) % bound;
  }

  /**
   * Draws the decimal digits left to right, one digitWidth apart, using frame n of the strip for
   * digit n; values of 1,000,000 or more draw nothing. For 4071 the frames are 4071/1000=4,
   * 4071%1000/100=0, 4071%100/10=7 and 4071%10=1.
   */
  public static final void drawNumber(Graphics g, int value, int x, int y, int digitWidth, int digitHeight, Image digits) {
    if(value < 10) {
      drawImageFrame(digits, value, x, y, digitWidth, digitHeight, 0, g);
    } else if(value >= 10 && value < 100) {
      drawImageFrame(digits, value / 10, x, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 10, x + digitWidth, y, digitWidth, digitHeight, 0, g);
    } else if(value >= 100 && value < 1000) {
      drawImageFrame(digits, value / 100, x, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100 / 10, x + digitWidth, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100 % 10, x + digitWidth * 2, y, digitWidth, digitHeight, 0, g);
    } else if(value >= 1000 && value < 10000) {
      drawImageFrame(digits, value / 1000, x, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 1000 / 100, x + digitWidth, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100 / 10, x + digitWidth * 2, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 1000 % 100 % 10, x + digitWidth * 3, y, digitWidth, digitHeight, 0, g);
    } else if(value >= 10000 && value < 100000) {
      drawImageFrame(digits, value / 10000, x, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 10000 / 1000, x + digitWidth, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 1000 / 100, x + digitWidth * 2, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100 / 10, x + digitWidth * 3, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 10000 % 1000 % 100 % 10, x + digitWidth * 4, y, digitWidth, digitHeight, 0, g);
    } else if(value >= 100000 && value < 1000000) {
      drawImageFrame(digits, value / 100000, x, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100000 / 10000, x + digitWidth, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 10000 / 1000, x + digitWidth * 2, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 1000 / 100, x + digitWidth * 3, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100 / 10, x + digitWidth * 4, y, digitWidth, digitHeight, 0, g);
      drawImageFrame(digits, value % 100000 % 10000 % 1000 % 100 % 10, x + digitWidth * 5, y, digitWidth, digitHeight, 0, g);
    }

  }

  // Returns 2 when the whole text is shown, 1 when the current page is full, else 0.
  public static final byte drawText(Graphics g, String text, int lineLength, int lineCount, int x, int y, int lineHeight) {
    // Page start in text. For example, with lineLength 10, lineCount 3 and textPage 2, the page
    // starts at offset 60.
    int offset = textPage * lineCount * lineLength;
    // The switch value is the index of the line holding the last revealed character; earlier lines
    // are drawn whole and that one partly. With lineLength 10 and charCount 23 it is 2, giving
    // lines of 10, 10 and 3 characters. charCount 0 truncates to 0 and draws nothing, and more
    // than six lines draw nothing.
    switch ((charCount - 1) / lineLength) {
      case 0:
        g.drawSubstring(text, offset, charCount, x, y, 0);
        break;
      case 1:
        g.drawSubstring(text, offset, lineLength, x, y, 0);
        g.drawSubstring(text, offset + lineLength, charCount - lineLength, x, y + lineHeight, 0);
        break;
      case 2:
        g.drawSubstring(text, offset, lineLength, x, y, 0);
        g.drawSubstring(text, offset + lineLength, lineLength, x, y + lineHeight, 0);
        g.drawSubstring(text, offset + lineLength * 2, charCount - lineLength * 2, x, y + lineHeight * 2, 0);
        break;
      case 3:
        g.drawSubstring(text, offset, lineLength, x, y, 0);
        g.drawSubstring(text, offset + lineLength, lineLength, x, y + lineHeight, 0);
        g.drawSubstring(text, offset + lineLength * 2, lineLength, x, y + lineHeight * 2, 0);
        g.drawSubstring(text, offset + lineLength * 3, charCount - lineLength * 3, x, y + lineHeight * 3, 0);
        break;
      case 4:
        g.drawSubstring(text, offset, lineLength, x, y, 0);
        g.drawSubstring(text, offset + lineLength, lineLength, x, y + lineHeight, 0);
        g.drawSubstring(text, offset + lineLength * 2, lineLength, x, y + lineHeight * 2, 0);
        g.drawSubstring(text, offset + lineLength * 3, lineLength, x, y + lineHeight * 3, 0);
        g.drawSubstring(text, offset + lineLength * 4, charCount - lineLength * 4, x, y + lineHeight * 4, 0);
        break;
      case 5:
        g.drawSubstring(text, offset, lineLength, x, y, 0);
        g.drawSubstring(text, offset + lineLength, lineLength, x, y + lineHeight, 0);
        g.drawSubstring(text, offset + lineLength * 2, lineLength, x, y + lineHeight * 2, 0);
        g.drawSubstring(text, offset + lineLength * 3, lineLength, x, y + lineHeight * 3, 0);
        g.drawSubstring(text, offset + lineLength * 4, lineLength, x, y + lineHeight * 4, 0);
        g.drawSubstring(text, offset + lineLength * 5, charCount - lineLength * 5, x, y + lineHeight * 5, 0);
    }

    // For a 65-character text with lineLength 10, lineCount 3 and textPage 2, offset is 60, so
    // charCount 5 returns 2; on page 0, charCount 30 fills the page and returns 1.
    return (byte)(offset + charCount == text.length() ? 2 : (charCount == lineCount * lineLength ? 1 : 0));
  }

  public static void loadRecord() {
    RecordStore store = null;
    boolean loaded = false;

    try {
      // Opened without creating, so a missing store throws and falls through to the default branch
      // below.
      store = RecordStore.openRecordStore("zsy_1", false);
      ByteArrayInputStream bytesIn = new ByteArrayInputStream(store.getRecord(1));
      DataInputStream in = new DataInputStream(bytesIn);
      openLevel = in.readByte();
      saveValue2 = in.readByte();
      saveValue3 = in.readByte();
      unlocked = in.readBoolean();
      in.close();
      bytesIn.close();
      loaded = true;
    } catch (Exception e) {
    } finally {
      try {
        if(store != null) {
          store.closeRecordStore();
        }
      } catch (Exception e) {
      }
    }

    // Any read failure leaves loaded false; the store is then opened with creation allowed and
    // given a record of zeros and false. In a new store addRecord assigns id 1, the id saveRecord
    // overwrites.
    if(!loaded) {
      try {
        store = RecordStore.openRecordStore("zsy_1", true);
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytesOut);
        openLevel = 0; saveValue2 = 0; saveValue3 = 0;
        unlocked = false;
        out.writeByte(openLevel);
        out.writeByte(saveValue2);
        out.writeByte(saveValue3);
        out.writeBoolean(unlocked);
        byte[] data = bytesOut.toByteArray();
        store.addRecord(data, 0, data.length);
        bytesOut.close();
        out.close();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if(store != null) {
            store.closeRecordStore();
          }
        } catch (Exception e) {
        }
      }
    }

    System.out.println("over is " + buffer);
  }

  /**
   * Alpha is expected as 1 to 256 and decremented into the 0 to 255 top byte of each pixel; alpha
   * 0 becomes -1, whose top byte is 0xFF, fully opaque. The colour bits stay zero, so an
   * image-sized black rectangle is drawn at (0, 0) with that alpha.
   */
  public static void drawFadedImage(int alpha, Image image, Graphics g) {
    --alpha;
    int[] pixels = new int[image.getWidth() * image.getHeight()];

    for(int i = 0; i < pixels.length; ++i) {
      pixels[i] = pixels[i] & 0xffffff | alpha << 24;
    }

    g.drawRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight(), true);
  }

  /**
   * The scan length is the image width, so width and height must not exceed the image's size or
   * drawRGB throws for reading past the array.
   */
  public static void drawFadedRegion(int alpha, Image image, Graphics g, int x, int y, int width, int height) {
    --alpha;
    int[] pixels = new int[image.getWidth() * image.getHeight()];

    for(int i = 0; i < pixels.length; ++i) {
      pixels[i] = pixels[i] & 0xffffff | alpha << 24;
    }

    g.drawRGB(pixels, 0, image.getWidth(), x, y, width, height, true);
  }

  /**
   * Uses setRecord on id 1, so the store and record must already exist, which loadRecord ensures.
   * Failures are printed and the in-memory values are kept.
   */
  public static void saveRecord() {
    RecordStore store = null;

    try {
      store = RecordStore.openRecordStore("zsy_1", false);
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytesOut);
      out.writeByte(openLevel);
      out.writeByte(saveValue2);
      out.writeByte(saveValue3);
      out.writeBoolean(unlocked);
      byte[] data = bytesOut.toByteArray();
      store.setRecord(1, data, 0, data.length);
      bytesOut.close();
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if(store != null) {
          store.closeRecordStore();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Box and text sit at fixed coordinates, independent of screenWidth and screenHeight.
   */
  public static void drawWaitBox(Graphics g) {
    g.setColor(0xffffff);
    g.drawRect(20, 40, 130, 40);
    g.drawString("正在验证请稍候", 25, 50, 0);
  }

  public static void drawProgressBar(Graphics g) {
    g.setColor(0xffffff);
    g.drawRect(20, 170, 133, 5);
    // The frame is drawn first so the red cells sit one pixel inside it.
    g.setColor(0xff0000);
    for(int i = 0; i < progress; ++i) {
      g.fillRect(21 + i * 4, 171, 3, 4);
    }
  }
}
