import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen. A target stands on one of five spots and the key of that spot hits it; 10 hits
 * clear the scene and 3 misses lose it.
 */
public class TractorGameScreen extends GameUtils {
	// Spots in the order up, left, centre, right, down: their keys after mapKeyCode and the top
	// left corner of each 40x40 square.
	private static final int[] spotKeys = { -1, -3, -5, -4, -2 };
	/**
	 * spotX and spotY share the index of spotKeys, and target indexes all three, so the three
	 * arrays must stay five long and in the same order.
	 */
	private static final int[] spotX = { 100, 30, 100, 170, 100 };
	private static final int[] spotY = { 70, 140, 140, 140, 210 };
	boolean singleScene;
	int scene;
	int target;
	int hits;
	int misses;
	private Image resultImage = null;// juqingok, juqinglose
	private Image retryImage = null;// chongshi

	/**
	 * singleScene is true when the scene was picked in scene select and false in the story game,
	 * which goes on from scene to scene.
	 */
	public TractorGameScreen(boolean singleScene, int scene) {
		this.singleScene = singleScene;
		this.scene = scene;
		resetCounters();
		// randomInt(5) gives 0 to 4, one index into the spot arrays.
		target = randomInt(5);
	}

	private boolean isOver() {
		// Once this holds, update stops counting and handleKey only goes on, retries or leaves.
		return hits == 10 || misses == 3;
	}

	/**
	 * stepCount counts the ticks the target has stood. Past 40 - 5 * scene ticks it is a miss.
	 */
	public final void update() {
		if (!isOver()) {
			stepCount++;
			// With scene 0 a target may stand 40 ticks and the 41st is a miss; with scene 5 it may
			// stand 40 - 25 = 15 ticks and the 16th is a miss.
			if (stepCount > 40 - 5 * scene) {
				miss();
			}
		}
	}

	public final void handleKey(int keyCode) {
		int rawKey = mapKeyCode(keyCode);
		if (isOver()) {
			// After a clear the story game goes on to the next scene; after a loss -5 retries.
			if (hits == 10 && !singleScene && scene < 5) {
				GameCanvas.engine = new TractorGameScreen(false, scene + 1);
			} else if (misses == 3 && rawKey == -5) {
				GameCanvas.engine = new TractorGameScreen(singleScene, scene);
			} else {
				back();
			}
			return;
		}
		if (rawKey == -7) {
			back();
			return;
		}
		// Keys that are not one of the five spots, such as 49 or -6, count as neither a hit nor a
		// miss.
		for (int i = 0; i < spotKeys.length; i++) {
			if (rawKey == spotKeys[i]) {
				if (i == target) {
					hit();
				} else {
					miss();
				}
				return;
			}
		}
	}

	private void hit() {
		hits++;
		if (hits < 10) {
			nextTarget();
			return;
		}
		// Clearing a scene opens the next one in scene select and keeps it in "zsy_1".
		if (scene < 5 && openLevel < scene + 1) {
			openLevel = (byte) (scene + 1);
			saveRecord();
		}
		resultImage = loadImage("juqingok");
	}

	private void miss() {
		misses++;
		if (misses < 3) {
			nextTarget();
			return;
		}
		resultImage = loadImage("juqinglose");
		retryImage = loadImage("chongshi");
	}

	private void nextTarget() {
		target = randomInt(5);
		stepCount = 0;
	}

	// Back to scene select where the scene was picked there, else to the main menu.
	private void back() {
		GameCanvas.engine = new SceneCanvas(singleScene ? 7 : 2);
	}

	public final void render(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		for (int i = 0; i < spotKeys.length; i++) {
			if (i == target) {
				g.setColor(0xff0000);
				g.fillRect(spotX[i], spotY[i], 40, 40);
			}
			g.setColor(0);
			g.drawRect(spotX[i], spotY[i], 40, 40);
		}
		g.drawString("命中 " + hits, 10, 10, 0);
		g.drawString("失误 " + misses, 150, 10, 0);
		if (isOver()) {
			// resultImage is loaded at the moment hits reaches 10 or misses reaches 3, so it is
			// set whenever isOver is true.
			g.drawImage(resultImage, (screenWidth - resultImage.getWidth()) / 2, 100, 0);
			if (retryImage != null) {
				g.drawImage(retryImage, (screenWidth - retryImage.getWidth()) / 2, 220, 0);
			}
		}
	}
}
