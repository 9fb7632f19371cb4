// Stand-in for the launch-screen SDK, which no registry serves: only the members that gm2010
// calls. show puts up a plain screen in the background colour and then hands on to the
// listener's onFinish.
package zz;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class LaunchScreen extends Canvas {
  private int backgroundColor;

  public LaunchScreen(boolean fullScreen) {
    setFullScreenMode(fullScreen);
  }

  public void setBackgroundColor(int index, int color) {
    backgroundColor = color;
  }

  // The plain screen draws no foreground and no text.
  public void setForegroundColor(int index, int color) {
  }

  public void setTextColor(int index, int color) {
  }

  public void show(Object content, LaunchListener listener, MIDlet midlet) {
    Display.getDisplay(midlet).setCurrent(this);
    listener.onFinish();
  }

  protected void paint(Graphics g) {
    g.setColor(backgroundColor);
    g.fillRect(0, 0, getWidth(), getHeight());
  }
}
