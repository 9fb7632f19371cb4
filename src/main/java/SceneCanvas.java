/*
 * Runs the game's front end as one state machine: a splash, a sound prompt, an animated intro, a
 * title screen, the main menu with its sound, help and about pages, and a scene picker. The static
 * `state` picks the branch in each of `update`, `handleKey` and `render`. `update` advances timers
 * and moves between timed states, key presses make the menu choices, and `render` draws only from
 * the fields those two set. Choosing a game clears `sceneActive`, and the next `update` swaps in a
 * `TractorGameScreen`. Images loaded by name are shared through the static `imageCache`.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneCanvas extends GameUtils {
	/**
	 * Frame counter. In state 0 it counts up by 1 to 30. In states 10 and 100 it counts up by 3
	 * and toggles `blinkOn` every tenth update.
	 */
	private long tick;
	/**
	 * Passed to `drawImageFrame` for the menu cursor. It cycles 0..10 in states 2 and 3 and flips
	 * between 0 and 1 in states 7 and 10.
	 */
	private int blinkPhase;
	private Image background = null;// bg2, bg
	private Image sceneBackground = null;// bg3, about
	private Image tempBackground = null;// tempBg
	private Image headImage = null;// head,
	private Image titleImage;
	private Image menuBackground;// midi
	private Image cursorImage = null;// menuChoose
	private Image introBackground = null;
	private Image splashImage = null;
	private Image nameImage;
	private Image helpHeader;
	private Image helpPageFirst;
	private Image helpPageSecond;
	private Image helpPageThird;
	private Image arrowUpImage;
	
	private Image gameHeader;
	private Image headerFont;
	private Image borderImage;
	private Image upImage;
	private Image aboutImage;
	/**
	 * Highlighted entry: main menu 0..`maxIndex`, scene picker 0..5. It is also the scene number
	 * handed to `TractorGameScreen`.
	 */
	private int menuIndex = 0;
	private boolean sceneActive = true;
	private int maxIndex = 5;
	/**
	 * Static, so the current screen can be read from outside this instance. All three main methods
	 * switch on it.
	 */
	public static int state;
	private int animOffset;
	private int slidePosition;
	private int slideSpeed = 1;
	/**
	 * Tells `TractorGameScreen` whether a single picked scene is played (true from the scene
	 * picker) or the game starts from the main menu (false).
	 */
	public static boolean singleScene;
	private int introOffset;
	private boolean blinkOn;
	/**
	 * Starts opaque at 255 and drops by 20 per update in intro phase 3 and in state 11. Handling a
	 * key in state 9 restores it to 255 before state 11 runs.
	 */
	private int fadeAlpha = 255;
	/**
	 * Rises from 0 toward 255 during intro phases 0..2 and goes back to 0 as each phase ends.
	 */
	private int transitionAlpha = 0;
	private Image transitionBuffer;
	private int helpPageIndex;
	public int sceneFrame;
	/**
	 * Intro step in state 100. Steps 0..2 fade in three pictures, step 3 fades out, steps 4..6
	 * slide in three portraits, and step 7 reveals the title layout.
	 */
	private int scenePhase = 0;
	/**
	 * Name-to-image cache filled lazily by `getImage` and emptied by `clearImageCache`. Being
	 * static, it is shared by every instance.
	 */
	public static final Hashtable imageCache = new Hashtable();

	/**
	 * Only initial states 2 (main menu) and 7 (scene picker) get their images loaded here. Any
	 * other starting state relies on the images being loaded later by `update` or `handleKey`.
	 */
	public SceneCanvas(int initialState) {
		resetCounters();
		System.out.println(unlocked);
		state = initialState;
		if (state == 2) {
			loadTitleImages();
		} else if (state == 7) {
			loadSceneImages();
		}
	}

	private void loadSceneImages() {
		sceneBackground = loadImage("bg3");
		loadImage("bg3_light");
		headImage = loadImage("head");
		loadImage("userTip");
		loadImage("userTip2");
	}

	/**
	 * Runs once per frame. Timed states move on here, while key-driven states move on in
	 * `handleKey`.
	 */
	public final void update() {
		// The handoff is deferred to this point so `handleKey` only sets a flag. The images are
		// released, the engine is replaced with the current `singleScene` and `menuIndex`, and
		// nothing else runs this frame.
		if (!sceneActive) {
			releaseImages();
			GameCanvas.engine = new TractorGameScreen(singleScene, menuIndex);
			return;
		}
		int speed;
		if (state == 100) {
			transitionBuffer = Image.createImage(screenWidth, screenHeight);
			if (scenePhase < 3) {
				// The slow start gives a gentle fade-in: ten steps of 2 reach 20, then twelve
				// steps of 20 reach 260, which is at least 255, so each picture takes 22 updates.
				if (transitionAlpha < 20) {
					speed = 2;// 降低初始速度
				} else {
					speed = 20;// 保持后续速度
				}
				transitionAlpha = transitionAlpha + speed;
				if (transitionAlpha >= 255) {
					scenePhase++;// 进入下一阶段
					transitionAlpha = 0;
				}
			} else if (scenePhase == 3) {
				// From 255 it takes 13 steps to pass zero (255 − 13×20 = −5), and the value is
				// then clamped to 0.
				fadeAlpha -= 20; // 淡出动画参数
				if (fadeAlpha <= 0) {
					fadeAlpha = 0;
					scenePhase++;// 进入第四阶段
				}
			}
			// These are plain `if`s, not `else if`. A phase that ends in one block starts the next
			// block in the same update, so there is no idle frame between steps. Each of steps
			// 4..6 counts 0→60 in steps of 5.
			if (scenePhase == 4) {
				if (sceneFrame < 60) {
					sceneFrame += 5;
				} else {
					sceneFrame = 0;
					scenePhase++;
				}
			}
			if (scenePhase == 5) {
				if (sceneFrame < 60) {
					sceneFrame += 5;
				} else {
					sceneFrame = 0;
					scenePhase++;
				}
			}
			if (scenePhase == 6) {
				if (sceneFrame < 60) {
					sceneFrame += 5;
				} else {
					sceneFrame = 0;
					scenePhase++;
				}
			}
			// `sceneFrame` counts 1..50 here. `drawTransition` uses its value to time the reveal
			// of each layer.
			if (scenePhase == 7) {
				tick += 3;
				if (tick >= 30) {
					tick = 0;
					blinkOn = !blinkOn;
				}
				if (sceneFrame < 50) {
					sceneFrame++;
				} else {
					// 切换
					sceneFrame = 0;
					// The intro pictures are dropped from the cache before the title-screen images
					// for state 10 are loaded.
					clearImageCache();
					background = loadImage("bg");
					loadImage("bgFont");
					tempBackground = loadImage("tempBg");
					loadImage("bg3_light");
					transitionBuffer = Image.createImage(screenWidth, screenHeight);
					state = 10;
				}
			}
		}
		// Fades the intro overlay off the menu: 13 updates from 255 down to 0, then the plain menu
		// (state 2).
		if (state == 11) {
			fadeAlpha -= 20;
			if (fadeAlpha <= 0) {
				fadeAlpha = 0;
				state = 2;
			}
		}
		// The header text scrolls for 400 updates. After that the header images are dropped and
		// the menu opens, the same result as pressing the skip key in `handleKey` but without the
		// fade.
		if (state == 9) {
			animOffset++;
			if (animOffset == 400) {
				gameHeader = null;
				headerFont = null;
				borderImage = null;
				upImage = null;
				animOffset = 0;
				loadTitleImages();
				state = 2;
			}
		}
		// The splash stays for 30 updates, then gives way to the sound prompt (state 200).
		if (state == 0) {
			tick += 1;
			if (tick == 30) {
				tick = 0;
				splashImage = null;
				resetCounters();
				state = 200;
			}
		}
		// Wrapping after 10 gives the cursor 11 phases: 0..10.
		if (state == 2 || state == 3) {
			blinkPhase++;
			if (blinkPhase > 10) {
				blinkPhase = 0;
			}
		}
		if (state == 1) {
			introOffset++;
			if (introOffset == 17) {
				state = 10;
			}
		}
		// Title screen: the prompt blinks on and off every 10 updates, since the tick rises by 3
		// until it reaches 30.
		if (state == 10) {
			tick += 3;
			if (tick >= 30) {
				tick = 0;
				blinkOn = !blinkOn;
			}
			slidePosition += slideSpeed;
			slideSpeed += 3;
			// 闪动背景 层滑动
			if (blinkPhase == 0) {
				blinkPhase = 1;
			} else {
				blinkPhase = 0;
			}
			if (slidePosition >= screenWidth + 300) {
				slideSpeed = 0;
				slidePosition = 0;
			}
		}
		// The speed starts at 0 and rises by 2, so after k updates `animOffset` is k(k−1) and the
		// speed is 2k. On a 240-wide screen it stops at k=15 with offset 210, the first point
		// where the next step would reach the width.
		if (state == 6) {
			animOffset += slideSpeed;
			slideSpeed += 2;
			if (animOffset >= screenWidth - slideSpeed) {
				slideSpeed = 0;
				animOffset = 0;
				menuIndex = 0;
				state = 7;
			}
		}
		// `blinkPhase` flips every update here, which moves the picker's arrows by 2 pixels in
		// `render`.
		if (state == 7) {
			slidePosition += slideSpeed;
			slideSpeed += 3;
			// 闪动背景 层滑动
			if (blinkPhase == 0) {
				blinkPhase = 1;
			} else {
				blinkPhase = 0;
			}
			if (slidePosition >= screenWidth + 300) {
				slideSpeed = 0;
				slidePosition = 0;
			}
		}
	}

	/**
	 * Key codes are first mapped by `mapKeyCode`. In most states −7 goes back or cancels, while
	 * −1/−2 and −3/−4 step through lists.
	 */
	public final void handleKey(int keyCode) {
		int rawKey = mapKeyCode(keyCode);
		switch (state) {
		case 2:
			switch (rawKey) {
			case -7:
			case -5:
				// Both −7 and −5 confirm the highlighted entry. `return` then skips the outer
				// `break`.
				switch (menuIndex) {
				case 0:
					// `menuIndex` is 0 here, so the next `update` creates the game with `(false,
					// 0)`.
					singleScene = false;
					sceneActive = false;
					break;
				case 1:
					sceneBackground = loadImage("bg3");
					loadImage("bg3_light");
					headImage = loadImage("head");
					loadImage("userTip");
					loadImage("userTip2");
					slideSpeed = 0;
					state = 6;

					break;
				case 2:
					state = 3;
					break;
				case 3:
					helpPageIndex = 0;
					helpHeader = loadImage("helpHead");
					helpPageFirst = loadImage("help0");
					helpPageSecond = loadImage("help1");
					helpPageThird = loadImage("help2");
					loadImage("arrow");
					arrowUpImage = loadImage("arrowup");
					state = 5;
					break;
				case 4:
					sceneBackground = loadImage("about");
					aboutImage = loadImage("aboutzi");
					state = 12;
					break;
				case 5:
					MMORPGMidlet.quit();
					break;
				default:
					break;
				}
				return;
			// The index wraps both ways, so with `maxIndex` 5 stepping past 5 gives 0 and stepping
			// below 0 gives 5.
			case -2:
				menuIndex++;
				if (menuIndex > maxIndex)
					menuIndex = 0;
				break;
			case -1:
				menuIndex--;
				if (menuIndex < 0)
					menuIndex = maxIndex;
				break;
			default:
				return;
			}
			break;
		case 3:
			switch (rawKey) {
			case -7:
				state = 2;
				break;
			case -1:
			case -2:
				// Both −1 and −2 toggle the sound, since the screen has only two choices.
				if (getSoundEnabled())
					setSoundEnabled(false);
				else
					setSoundEnabled(true);
				break;
			}
			break;
		case 5:
			switch (rawKey) {
			case -7:
				helpHeader = null;
				helpPageFirst = null;
				helpPageSecond = null;
				helpPageThird = null;
				arrowUpImage = null;
				state = 2;
				break;
			case -1:
				// Help pages are clamped to 0..2 and do not wrap.
				if (helpPageIndex > 0)
					helpPageIndex--;
				break;
			case -2:
				if (helpPageIndex < 2)
					helpPageIndex++;
				break;
			}
			break;
		case 7:
			switch (rawKey) {
			case -5:
			case -6:
				System.out.println("openLev=" + openLevel);
				// Only scenes up to openLevel can start. Higher ones are drawn with the lock icon
				// in render.
				if (menuIndex <= openLevel) {
					sceneActive = false;
					singleScene = true;
				}
				break;
			// Scene choice wraps over a fixed 0..5, which does not depend on `maxIndex`.
			case -3:
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 5;
				}
				break;
			case -4:
				menuIndex++;
				if (menuIndex > 5) {
					menuIndex = 0;
				}
				break;
			case -7:
				// Back to the menu: the picker images are released and the title images reloaded.
				headImage = null;
				sceneBackground = null;
				menuIndex = 0;
				loadTitleImages();
				state = 2;
			}
			break;
		case 8:
			if (rawKey == -7) {
				sceneActive = false;
				singleScene = true;
			}
			break;
		case 9:
			if (rawKey == -7) {
				gameHeader = null;
				headerFont = null;
				borderImage = null;
				upImage = null;
				animOffset = 0;
				loadTitleImages();
				fadeAlpha = 255;
				state = 11;
			}
			break;
		// Any key leaves the title screen. The intro images are released, the header images for
		// state 9 are loaded, and music starts.
		case 10:
			splashImage = null;
			background = null;
			tempBackground = null;
			gameHeader = loadImage("gameHead");
			headerFont = loadImage("headFont");
			borderImage = loadImage("border");
			upImage = loadImage("up");
			animOffset = 0;
			state = 9;
			playMusic("1");
			break;
		case 200:
			// Any key moves on to the intro. −7 turns sound off, −6 turns it on, and other keys
			// keep the current setting.
			switch (rawKey) {
			case -7:
				if (getSoundEnabled()) {
					setSoundEnabled(false);
				}
				break;
			case -6:
				setSoundEnabled(true);
				break;
			}
			state = 100;
			// The cache is emptied so the intro starts with only its own images loaded.
			clearImageCache();
			break;
		case 30:
			if (rawKey == -6) {
				state = 9;
			}
			break;
		case 12:
			if (rawKey == -7) {
				aboutImage = null;
				state = 2;
			}
			break;
		}
	}

	/**
	 * Each frame starts by filling the screen white. Each state then draws its own layers in
	 * back-to-front order.
	 */
	public final void render(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (state) {
		case 0:
			drawSplash(g);
			break;
		case 1:
			g.drawImage(background, 0, 0, 0);
			g.drawImage(tempBackground, 0, -17 + introOffset, 0);
			g.drawImage(tempBackground, 0, screenHeight - introOffset, 0);
			break;
		case 2:
			// 背景图片
			g.drawImage(background, 0, 0, 0);
			// Each menu row is 26 pixels tall, so index 2 puts the cursor at y=154.
			drawImageFrame(cursorImage, blinkPhase, 135, 102 + menuIndex * 26, 25, 25, 0, g);
			break;
		case 3:
			g.drawImage(menuBackground, 0, 0, 0);
			// The cursor marks the current setting: y=121 when sound is on, y=147 when it is off.
			if (getSoundEnabled())
				drawImageFrame(cursorImage, blinkPhase, 65, 121, 25, 25, 0, g);
			else
				drawImageFrame(cursorImage, blinkPhase, 65, 147, 25, 25, 0, g);
			// The back label sits 13 pixels in from the bottom-right corner.
			g.drawImage(getImage("back"), screenWidth - getImage("ok").getWidth() - 13,
					screenHeight - getImage("back").getHeight() - 13, 0);
			break;
		case 4:
			break;
		case 5:
			g.drawImage(helpHeader, 0, 0, 0);
			if (helpPageIndex == 0) {
				g.drawImage(helpPageFirst, 0, 0, 0);
				// The last argument appears to select an up or down arrow. Page 0 gets only the
				// lower one, page 2 only the upper one, and page 1 gets both.
				drawImageFrame(arrowUpImage, 0, (screenWidth - 11) / 2, screenHeight - 24, 11, 8, 1, g);
			} else if (helpPageIndex == 1) {
				g.drawImage(helpPageSecond, 0, 0, 0);
				drawImageFrame(arrowUpImage, 0, (screenWidth - 11) / 2, (screenHeight - 24) - 10, 11, 8, 0, g);
				drawImageFrame(arrowUpImage, 0, (screenWidth - 11) / 2, screenHeight - 24, 11, 8, 1, g);
			} else if (helpPageIndex == 2) {
				g.drawImage(helpPageThird, 0, 0, 0);
				drawImageFrame(arrowUpImage, 0, (screenWidth - 11) / 2, (screenHeight - 24) - 10, 11, 8, 0, g);
			}
			g.drawImage(getImage("back"), screenWidth - getImage("ok").getWidth() - 13,
					screenHeight - getImage("back").getHeight() - 13, 0);
			break;
		case 6:
			// The menu moves left by `animOffset` while the picker background follows at
			// `screenWidth - animOffset`, so the picker slides in from the right.
			g.drawImage(background, 0 - animOffset, 0, 0);
			drawImageFrame(cursorImage, blinkPhase, 115 - animOffset, 102 + menuIndex * 17, 29, 32, 0, g);
			g.drawImage(sceneBackground, screenWidth - animOffset, 0, 0);
			break;
		case 7:
			g.drawImage(sceneBackground, 0, 0, 0);
			// These three draws each take `menuIndex`, which ties them to the highlighted scene.
			drawImageFrame(getImage("changjing"), 0, 30, 110, 179, 79, menuIndex, g);
			drawImageFrame(getImage("cjmz"), 0, 80, 200, 82, 16, menuIndex, g);
			drawImageFrame(getImage("tiaojian"), 0, 20, 230, 198, 29, menuIndex, g);
			// Scenes past openLevel get a lock drawn over the preview.
			if (menuIndex > openLevel) {
				g.drawImage(getImage("suo"), 80, 115, 0);
			}
			// Two arrow offsets alternate each frame with `blinkPhase`, so the arrows twitch
			// outward and back.
			if (blinkPhase == 0) {
				drawImageClipped(g, getImage("jiantou"), 0, 0, 8, 14, 64, 201);
				drawImageClipped(g, getImage("jiantou"), 8, 0, 8, 14, 168, 201);
			} else {
				drawImageClipped(g, getImage("jiantou"), 0, 0, 8, 14, 62, 201);
				drawImageClipped(g, getImage("jiantou"), 8, 0, 8, 14, 170, 201);
			}
			g.drawImage(getImage("ok"), 13, screenHeight - getImage("ok").getHeight() - 13, 0);
			g.drawImage(getImage("back"), screenWidth - getImage("ok").getWidth() - 13,
					screenHeight - getImage("back").getHeight() - 13, 0);
			break;
		case 8:
			g.drawImage(introBackground, 0, 0, 0);
			drawImageFrame(headImage, menuIndex, 5, 60, 40, 47, 0, g);
			drawImageFrame(nameImage, 0, 5, 110, 49, 13, menuIndex, g);
			drawImageFrame(titleImage, 0, 50, 30, 57, 15, 1, g);
			drawImageFrame(titleImage, 0, 178, 286, 57, 15, 0, g);
			g.setColor(0xffffff);
			g.drawString("被誉为\"东方维纳斯\"，性格", 50, 60, 0);
			g.drawString("和品质的具有独特的美，被", 50, 85, 0);
			g.drawString("称为是上海红颜沉香里面", 50, 110, 0);
			g.drawString("最厚重、最醇香的一抹.", 50, 135, 0);
			break;
		case 9:
			g.drawImage(gameHeader, 0, 0, 0);
			// The text starts at the bottom edge and rises one pixel for each update of
			// `animOffset`.
			g.drawImage(headerFont, (screenWidth - headerFont.getWidth()) / 2, screenHeight - animOffset, 0);
			g.drawImage(upImage, 0, 0, 0);
			g.drawImage(borderImage, 0, screenHeight - borderImage.getHeight(), 0);
			break;
		case 10:
			g.drawImage(getImage("di"), 0, 0, 0);
			g.drawImage(getImage("001"), 0, 0, 0);
			g.drawImage(getImage("002"), 0, 0, 0);
			g.drawImage(getImage("003"), 0, 0, 0);
			g.drawImage(getImage("long"), 0, screenHeight - getImage("long").getHeight(), 0);
			drawImageClipped(g, getImage("yingxiongbense"), 0, 0, 240, 65, 0, 215);
			drawImageClipped(g, getImage("xin"), 91, 26, 43, 43, 50, 180);
			g.drawImage(getImage("xiaobiaoti"), 78, 282, 0);
			g.drawImage(getImage("dankong"), 45, 210, 0);
			if (blinkOn)
				g.drawImage(getImage("bgFont"), 85, 300, 0);
			break;
		case 11:
			g.drawImage(background, 0, 0, 0);
			drawImageFrame(cursorImage, blinkPhase, 135, 102 + menuIndex * 26, 25, 25, 0, g);
			// The intro overlay is drawn over the menu with the falling `fadeAlpha`.
			drawFadedImage(fadeAlpha, transitionBuffer, g);
			break;
		case 12:
			g.drawImage(sceneBackground, 0, 0, 0);
			g.drawImage(aboutImage, (screenWidth - aboutImage.getWidth()) / 2,
					(screenHeight - aboutImage.getHeight()) / 2, 0);
			g.drawImage(getImage("back"),
					screenWidth - getImage("ok").getWidth() - 13, // x
					screenHeight - getImage("back").getHeight() - 13, // y
					0);
			break;
		case 100:
			drawTransition(g);
			break;
		case 101:
			drawBackground(g);
			break;
		case 200:
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Shown on black, centred horizontally and 5 pixels above the bottom.
			g.drawImage(getImage("mmsound"), (screenWidth - getImage("mmsound").getWidth()) / 2,
					screenHeight - loadImage("mmsound").getHeight() - 5, 0);
			break;
		}
	}

	/**
	 * Only the menu-level images are released here. Help, about and header images are dropped by
	 * their own key handlers.
	 */
	private void releaseImages() {
		background = null;
		sceneBackground = null;
		tempBackground = null;
		headImage = null;
		titleImage = null;
		cursorImage = null;
		introBackground = null;
		splashImage = null;
		menuBackground = null;
		nameImage = null;
	}

	/**
	 * Loads what states 2, 3 and 11 draw: the menu background, the cursor, the sound page and the
	 * back label.
	 */
	private void loadTitleImages() {
		loadImage("back");
		background = loadImage("bg2");
		cursorImage = loadImage("menuChoose");
		menuBackground = loadImage("midi");
	}

	private static void drawBackground(Graphics g) {
		g.drawImage(getImage("bg"), 0, 0, 0);
	}

	/**
	 * Draws state 100 from `scenePhase` and the counters that `update` advances.
	 */
	private void drawTransition(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Phases 0..6 draw inside a 240×151 band starting at y=58. Phase 7 widens the clip back to
		// the full screen.
		g.setClip(0, 58, 240, 151);
		transitionBuffer = Image.createImage(screenWidth, screenHeight);
		switch (scenePhase) {
		case 0:// 镜头1
			g.drawImage(getImage("changjing1"), 0, 58, 0);
			drawFadedRegion(transitionAlpha, transitionBuffer, g, 0, 58, 240, 151);
			break;
		case 1:// 镜头2
			g.drawImage(getImage("changjing2"), 0, 58, 0);
			drawFadedRegion(transitionAlpha, transitionBuffer, g, 0, 58, 240, 151);
			break;
		case 2:// 镜头3
			g.drawImage(getImage("changjing3"), 0, 58, 0);
			drawFadedRegion(transitionAlpha, transitionBuffer, g, 0, 58, 240, 151);
			break;
		case 3:
			g.drawImage(getImage("di"), 0, 0, 0);
			drawFadedImage(fadeAlpha, transitionBuffer, g);
			break;
		case 4:// 第一个头像
			g.drawImage(getImage("di"), 0, 0, 0);
			// At `sceneFrame` 5 the portrait is at x=−55, and it reaches x=0 at 60. The next two
			// phases slide in from the right and from below in the same way.
			g.drawImage(getImage("001"), sceneFrame - 60, 0, 0);
			break;
		case 5:
			g.drawImage(getImage("di"), 0, 0, 0);
			g.drawImage(getImage("001"), 0, 0, 0);
			g.drawImage(getImage("002"), 60 - sceneFrame, 0, 0);
			break;
		case 6:
			g.drawImage(getImage("di"), 0, 0, 0);
			g.drawImage(getImage("001"), 0, 0, 0);
			g.drawImage(getImage("002"), 0, 0, 0);
			g.drawImage(getImage("003"), 0, 60 - sceneFrame, 0);
			break;
		case 7:
			// The colour is still black from the start of this method, so the bars below are
			// black.
			g.setClip(0, 0, screenWidth, screenHeight);
			g.drawImage(getImage("di"), 0, 0, 0);
			g.drawImage(getImage("001"), 0, 0, 0);
			g.drawImage(getImage("002"), 0, 0, 0);
			g.drawImage(getImage("003"), 0, 0, 0);
			g.drawImage(getImage("long"), 0, screenHeight - getImage("long").getHeight(), 0);
			// 揭露头像框
			if (sceneFrame==10||sceneFrame==11) {
				g.fillRect(0, 0, 240, 18);
				g.fillRect(0, 209+74, 240, 37);
			}
			else if (sceneFrame==8||sceneFrame==9) {
				g.fillRect(0, 0, 240, 37);
				g.fillRect(0, 209+37, 240, 37+37);
			}
			else if (sceneFrame <8) {
				g.fillRect(0, 0, 240, 57);
				g.fillRect(0, 209, 240, 57+54);
			}
			// 头像转换

			if (sceneFrame > 16) {
				drawImageClipped(g, getImage("yingxiongbense"), 0, 0, 240, 65, 0, 215);
			} else if (sceneFrame == 15 || sceneFrame == 16) {
				drawImageClipped(g, getImage("yingxiongbense"), 0, 65, 240, 96, 0, 190);
			}
			if (sceneFrame > 25) {
				drawImageClipped(g, getImage("xin"), 91, 26, 43, 43, 50, 180);
			} else if (sceneFrame == 23 || sceneFrame == 24) {
				drawImageClipped(g, getImage("xin"), 0, 0, 90, 90, 25, 160);
			}

			// 下标题
			if (sceneFrame >= 35)
				g.drawImage(getImage("xiaobiaoti"), 78, 282, 0);
			if (sceneFrame >= 45) {
				g.drawImage(getImage("dankong"), 45, 210, 0);
			}
			break;
		default:
			break;
		}
	}

	private void drawSplash(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(splashImage, (screenWidth - splashImage.getWidth()) / 2,
				(screenHeight - splashImage.getHeight()) / 2, 0);
	}

	/**
	 * Returns the cached image, loading and storing it on first use. If the load fails the result
	 * is null.
	 */
	private static Image getImage(String name) {
		Image img = null;
		try {
			img = (Image) imageCache.get(name);
			if (img == null) {
				// `Hashtable.put` throws on a null value, so a failed load ends in the catch.
				// There it is loaded again and not cached, and every later call tries once more.
				imageCache.put(name, loadImageFile(name));
				img = (Image) imageCache.get(name);
			}
		} catch (Exception e) {
			img = loadImageFile(name);
		}
		return img;
	}

	/**
	 * Errors are printed and give null, so callers get null instead of an exception.
	 */
	private static Image loadImageFile(String name) {
		Image img = null;
		try {
			// Only "bg" is read from the resource root. All other names come from `/Image/`.
			if (name.equals("bg")) {
				img = Image.createImage("/" + name + ".png");
			} else {
				img = Image.createImage("/Image/" + name + ".png");
			}
		} catch (Exception e) {
			System.out.println("找不到图片文件" + name);
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * The cache is cleared and then garbage collection is requested so the dropped images can be
	 * reclaimed.
	 */
	private static void clearImageCache() {
		try {
			while (!imageCache.isEmpty()) {
				imageCache.clear();
			}
			System.gc();
		} catch (Exception e) {
			System.out.println("图库清理成功！");
		}
	}
}
