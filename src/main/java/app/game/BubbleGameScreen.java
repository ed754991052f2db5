/*
 * Runs one round of the bubble game in arcade or classic mode by wrapping a LevelScreen inside a
 * GameConfig world. Each update reads the event flags that the board controller raises, plays the
 * matching sounds, clears the flags, tracks score and handles level clear and game over. Draw then
 * paints the HUD, the slot indicators and the ball preview before drawing the world on top. A
 * touch swaps the launch and next balls, opens the pause dialog, or aims and fires the launch
 * ball. Lives, score, sound and paid status are read from the "GameSetting" preferences almost
 * every frame, and classic progress lives in a SaveData object that is serialized to a private
 * file when a level is cleared.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity$2;
import android.util.Log;
import android.view.View;

import com.obralin.bubblespinner.MainActivity;
import com.obralin.bubblespinner.util.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class BubbleGameScreen extends GameScreen implements GameConstants {
	/**
	 * Static, so it is shared by every instance; onInput sets it when a swap starts, and draw
	 * reads it to choose which fish image to paint.
	 */
	public static  boolean swapping ;
	/**
	 * Static; set by onInput when the launch ball is fired, after which draw also paints the
	 * second fish image and later touches keep pushing the next ball right.
	 */
	public static boolean ballLaunched ;
	public GameConfig world;
	public boolean dialogOpen;
	/**
	 * Static; while true, draw paints the current ball image inside ballBounds.
	 */
	public static boolean showHighlight;
	/**
	 * Ball preview rectangle at startX/startY, sized from ballScale by makeBallRect and rebuilt on
	 * each setupLevel call.
	 */
	private static RectF ballBounds;
	// bounds of the eight ball slot indicators
	private static final RectF[] slotRects = new RectF[8];
	/**
	 * Score text anchor, scaled once when the class loads; draw reuses scoreY as the baseline for
	 * the high-score or level text as well.
	 */
	private static float scoreX = ScreenSize.scaleWidth(640), scoreY = ScreenSize.scaleHeight(130);
	/**
	 * Top-left corner of the ball preview: 22 scaled units left of the screen centre and 109
	 * scaled units above the bottom edge.
	 */
	private static final int startX = (int) (screenWidth / 2 - ScreenSize.scaleWidth(22));
	private static final int startY = (int) (screenHeight - ScreenSize.scaleFit(109));
	private CachedBitmap backgroundImage;
	private CachedBitmap ballImage;
	private AutoSizeText messageOverlay;
	/**
	 * Colour of the current ball, copied from the board every update and mapped to ballImage.
	 */
	private BallColor ballType;
	private int lives;
	private int spinAngle;
	private float ballScale;
	/**
	 * Count of slot indicators drawn as still available, always 8 minus the balls fired so far.
	 */
	private int filledSlots;
	private GameMode mode;
	private Background hud;
   private int score;

   public SaveData saveData;
 
	
	/**
	 * Index into saveData.levels in classic mode; it stays 0 in arcade mode.
	 */
	public int level;
	/**
	 * Number drawn at the left of the score row: the stored high score in arcade mode, or the
	 * one-based level number in classic mode.
	 */
	public int highScore;

	private final Paint textPaint;

	static {
		// Eight slot rectangles share one scaled top; their left edges run 40 units apart from
		// scaleWidth(220) for slot 0 to scaleWidth(500) for slot 7, and each is sized to the
		// ballPresentSlot bitmap.
		float top = ScreenSize.scaleHeight(100);
		for (int i = 0; i < 8; i++) {
			float left = ScreenSize.scaleWidth(220 + 40 * i);
			slotRects[i] = new RectF(left, top, left + FragmentActivity$2.ballPresentSlot.width, top + FragmentActivity$2.ballPresentSlot.height);
		}
	}

	/**
	 * Arcade-mode screen: loads the fixed "bubblespinner.json" layout with a count of 5 and shows
	 * the stored high score.
	 */
	public BubbleGameScreen(GameActivity activity) {
		super(activity);
		GameConfig.frameRate = 30;
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(ScreenSize.scaleFit(40));

		// Zeroes the persisted score so that the arcade score read in update starts from nothing.
		GameSettings.instance.setScore(screenActivity,0);

		// Stops the menu music and clears its prepared flag while holding the lock on the menu
		// music object, which is the same object other code would lock to check that flag.
		if (FragmentActivity$2.menuMusic.player.isPlaying()) {
			FragmentActivity$2.menuMusic.player.stop();
			synchronized (FragmentActivity$2.menuMusic) {
				FragmentActivity$2.menuMusic.prepared = false;
			}
		}
		// Replaces the size of 40 set above; setupLevel later sets 40 again.
		textPaint.setTextSize(ScreenSize.scaleFit(30));
		hud = new Background();
		// Fixed scaled positions for the fish images and the two buttons; onInput hit-tests the
		// buttons through their bounds.
		FragmentActivity$2.fishImage1.setLeft(ScreenSize.scaleWidth(43));
		FragmentActivity$2.fishImage1.setTop(ScreenSize.scaleHeight(1080));
		FragmentActivity$2.fishImage2.setLeft(ScreenSize.scaleWidth(43));
		FragmentActivity$2.fishImage2.setTop(ScreenSize.scaleHeight(1080));
		FragmentActivity$2.swapButton.setLeft(ScreenSize.scaleWidth(550));
		FragmentActivity$2.swapButton.setTop(ScreenSize.scaleHeight(1150));
		FragmentActivity$2.pauseButton.setLeft(ScreenSize.scaleWidth(400));
		FragmentActivity$2.pauseButton.setTop(ScreenSize.scaleHeight(10));
		this.mode = GameMode.ARCADE_MODE;
		world=GameConfig.create(new RenderContext(GameActivity.getBitmapRenderer()));

		LevelScreen levelScreen=new LevelScreen(activity,"bubblespinner.json",5,mode,level);

		highScore = activity.getSharedPreferences("GameSetting", 0).getInt("highscore", 0);
		backgroundImage  = FragmentActivity$2.highScorePanel;
		world.setScreen(levelScreen);

        // Must run last, because it casts world.screen to the LevelScreen installed just above and
        // reads its board.
        setupLevel();
	}

	  public BubbleGameScreen(GameActivity activity,int level) {
		  // classic mode screen for the given level

	      super(activity);
	      GameConfig.frameRate = 30;
	      textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(ScreenSize.scaleFit(40));
	      GameSettings.instance.setScore(screenActivity,0);
	      if (FragmentActivity$2.menuMusic.player.isPlaying()) {
	     	 FragmentActivity$2.menuMusic.player.stop();
	     	 synchronized (FragmentActivity$2.menuMusic) {
	     		 FragmentActivity$2.menuMusic.prepared = false;
	     	 }
	     }
			textPaint.setTextSize(ScreenSize.scaleFit(30));
			hud = new Background();
			FragmentActivity$2.fishImage1.setLeft(ScreenSize.scaleWidth(43));
			FragmentActivity$2.fishImage1.setTop(ScreenSize.scaleHeight(1080));
			FragmentActivity$2.fishImage2.setLeft(ScreenSize.scaleWidth(43));
			FragmentActivity$2.fishImage2.setTop(ScreenSize.scaleHeight(1080));
			FragmentActivity$2.swapButton.setLeft(ScreenSize.scaleWidth(550));
			FragmentActivity$2.swapButton.setTop(ScreenSize.scaleHeight(1150));
			FragmentActivity$2.pauseButton.setLeft(ScreenSize.scaleWidth(400));
			FragmentActivity$2.pauseButton.setTop(ScreenSize.scaleHeight(10));
		
			// level has to be stored before saveData.levels[level] is read; an index outside the
			// array throws here.
			this.level=level;
			saveData = SaveData.load(activity);
			
			this.mode = GameMode.CLASSIC_MODE;
			
			StatusRecord songAttributes = saveData.levels[level];
			world = GameConfig.create(new RenderContext(GameActivity.getBitmapRenderer()));
			// The level number is shown where arcade shows the high score; for example, level
			// index 0 displays 1.
			highScore = level+1;
			backgroundImage  = FragmentActivity$2.levelPanel;
			// Each classic level takes its layout file and ball count from its StatusRecord.
			LevelScreen levelScreen=new LevelScreen(activity, songAttributes.fileName,songAttributes.ballCount,mode,level);
			world.setScreen(levelScreen);
			setupLevel();
	  }

	/**
	 * Shared tail of both constructors: checks lives, prepares the overlay, panel, typeface and
	 * ball preview, applies the level setup to the board and starts the entry music.
	 */
	private void setupLevel() {
		// The life check comes first, so a player with no lives is sent to the main menu as the
		// screen is built.
		checkLifeLimit();
        this.messageOverlay = new AutoSizeText(GameActivity.getBitmapRenderer());
        this.backgroundImage.setLeft(ScreenSize.scaleWidth(10));
        this.backgroundImage.setTop(ScreenSize.scaleHeight(10));
        this.ballType =((LevelScreen) this.world.screen).world.ballColor;
        // Reloads SaveData and replaces the copy the classic constructor already loaded.
        saveData = SaveData.load(screenActivity);
        textPaint.setTypeface(FragmentActivity$2.font);
        textPaint.setTextSize(ScreenSize.scaleFit(40));
        // ballScale must be set before makeBallRect, which sizes the preview from it.
        ballScale =((LevelScreen) this.world.screen).world.fixtureRadius;
        ballBounds = makeBallRect(startX, startY);
        this.world.state = 2;

		// The asset typeface replaces the shared font assigned a few lines above.
		Typeface tf1 = Typeface.createFromAsset(screenActivity.getAssets(),"font.ttf");
	    textPaint.setTypeface(tf1);
	    
	    ((LevelScreen)world.screen).levelSetup.apply(((LevelScreen)world.screen).world);
	    // Entry music loops only when the sound setting is on; a missing setting counts as on.
	    boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);

		if(isSound)
		{
			FragmentActivity$2.bubbleEntryMusic.play();
			FragmentActivity$2.bubbleEntryMusic.player.setLooping(true);
		}
		
	}
	/**
	 * Restarts the current level by reloading lives from preferences, reloading the same layout
	 * the constructors chose for the mode, and then reapplying the level setup to the board. The
	 * default branch loads nothing but still reapplies the setup.
	 */
	public void resetBall()
	{
		 lives = screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3);
		switch (mode) {
		case ARCADE_MODE:
			((LevelScreen)world.screen).loadLevel("bubblespinner.json",5);
			break;
		case CLASSIC_MODE:
			StatusRecord SongAttributes = saveData.levels[level];
			
			((LevelScreen)world.screen).loadLevel( SongAttributes.fileName,SongAttributes.ballCount);
			
			break;

		default:
			break;
		}
		
		((LevelScreen)world.screen).levelSetup.apply(((LevelScreen)world.screen).world);
	}
	@Override
	protected final void onHide() {
		// Resets the shared game config before the base class handles the hide.
		GameConfig.reset();
		super.onHide();
	}

	/**
	 * Per-frame logic. Event flags are consumed first, then score and level clear, then game over,
	 * the combo toast, the miss message, the slot count and the ball image.
	 */
	protected final void update() {

        LevelScreen levelScreen = ((LevelScreen) this.world.screen);
        GameBoardController bc = levelScreen.world;

        // Each board event plays its sound once, because its flag is cleared right after; a later
        // frame only sees it again if the board raises it again.
        if (bc.ballMissed) {
        	boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
    		if(isSound)
    		{
    			FragmentActivity$2.bubbleReleaseSound.play();
    		}
    		bc.ballMissed = false;
        }
        if (bc.ballAdvanced) {
        	boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
    		if(isSound)
    		{
    			FragmentActivity$2.stickSound.play();
    		}
    		bc.ballAdvanced = false;
        }
        // onInput sets collisionResolved on every launch, so firing a ball also plays the stick
        // sound here.
        if (bc.collisionResolved) {
        	boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
    		if(isSound)
    		{
    			FragmentActivity$2.stickSound.play();
    		}
    		bc.collisionResolved = false;
        }
        // Lives are rechecked every frame, so running out mid-round switches to the main menu from
        // here.
        checkLifeLimit();
        switch (mode) {
        case ARCADE_MODE:
        	// Arcade score comes from the persisted "score" preference, which the multi-hit branch
        	// below updates; classic shows the board's pendingBalls count instead.
        	int s = screenActivity.getSharedPreferences("GameSetting",0).getInt("score", 0);
        	score = s;
			break;
        case CLASSIC_MODE:
        	score = bc.pendingBalls;
        	break;

		default:
			break;
		}
        if (bc.isArcadeFinished() && mode == GameMode.CLASSIC_MODE) {
        	final int updateCount = bc.updateCounter;
        	final int levelTime = saveData.levels[level].targetTime;
			// Stars depend on the frame count against the level's target. With target 300: 300
			// frames give 3 stars; 360 frames give diff 120 and 360 <= 420, so 2 stars; 500 frames
			// give diff 166 and 500 > 466, so 1 star.
			final int diff=updateCount/3;
        	if(updateCount<=levelTime){
        		saveData.levels[level].stars=3;
        	}
        	else if(updateCount<=levelTime+diff){
        		saveData.levels[level].stars=2;
        	}
        	else {
				saveData.levels[level].stars=1;
			}
        	
        	// Only a level that has a successor unlocks it and saves; clearing the last level
        	// writes nothing to the file.
        	if(level<saveData.levels.length-1){
        		saveData.levels[level+1].locked =false;
        		
        		try {  
				SaveData obj    = saveData;
				Context context = screenActivity;
				ObjectOutputStream objectOut = null;
				FileOutputStream fileOut =null;
		        try {
		            // The object is serialized fully into memory before the file is opened, so a
		            // serialization failure never reaches openFileOutput and leaves the existing
		            // file as it was.
		            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		            objectOut = new ObjectOutputStream(byteOut);
		            objectOut.writeObject(obj);
		            fileOut = context.openFileOutput("system_file.dat", Context.MODE_PRIVATE);
		            fileOut.write(byteOut.toByteArray());
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            //close the stream
		            
		            if (objectOut != null) {
		                try {
		                    objectOut.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		           
		            if (fileOut != null) {
		                try {
		                    fileOut.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
            }
        	
			// "played" keeps the highest cleared level index. With 2 stored, clearing level 3
			// writes 3, clearing level 2 writes 2 again, and clearing level 1 leaves it unchanged.
			int tempPlayed = screenActivity.getSharedPreferences("GameSetting", 0).getInt("played", 0);
			
			if(tempPlayed<=level){
				SharedPreferences.Editor editor = screenActivity.getSharedPreferences("GameSetting", 0).edit();
				editor.putInt("played", level);
				editor.commit();
			}
			// The dialog reads its star count from this static field, so it is set before the
			// dialog is shown.
			LevelClearBragDialog.stars = saveData.levels[level].stars;
			// dialogOpen stays true afterward, which stops the clear dialog and pause from
			// repeating on later frames.
			if(!dialogOpen){
				dialogOpen = true;
				GameActivity.pauseGame();
				AndroidUtils.showDialog(screenActivity.fragmentManager, LevelClearBragDialog.class.getName(),"level_clear_brag_dialog");
				
				// Resetting the ad state is posted to the UI thread, since update does not run on
				// it.
				screenActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						MainActivity.resetAdState();
					}
				});
				
				
				
			}
			
			

        }
        // Game-over branch: plays the game-over sound and stops the game music only when sound is
        // on; the life loss and screen change happen either way.
        if (levelScreen.isAnimating()) {
					boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
		    		if(isSound)
		    		{
		    			FragmentActivity$2.gameOverSound.play();
		    			FragmentActivity$2.gameMusic.player.stop();
		    			synchronized (FragmentActivity$2.gameMusic) {
		    				FragmentActivity$2.gameMusic.prepared = false;
		    			}
		    		}
		    		
					// Paying players keep their lives; everyone else loses one through
					// GameSettings.
					boolean isSuscbcribe = false;
						isSuscbcribe = screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false);
						if(!isSuscbcribe)
						{
							int no_of_life = screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3);
							GameSettings.instance.setLives(screenActivity,no_of_life-1);
						}
						
						if(mode==GameMode.ARCADE_MODE){
							// Arcade results take both score and high score from preferences, not
							// from the fields of this screen.
							GameScreen s = new ResultScreen(screenActivity, ResultScreen.ScreenType.GAMEOVER_SCREEN, screenActivity.getSharedPreferences("GameSetting", 0).getInt("score", 0), screenActivity.getSharedPreferences("GameSetting", 0).getInt("highscore", 0));

							// Screen switch order used throughout: release the listener, call
							// onShow on the outgoing screen, call onExit on the incoming one, then
							// make it current.
							if(GameActivity.currentScreen != null){
								GameScreen.releaseListener();
								GameActivity.currentScreen.onShow();
							}
							s.onExit();
							GameActivity.currentScreen = s;	
						} 
						else if(!dialogOpen){
							dialogOpen = true;
							AndroidUtils.showDialog(screenActivity.fragmentManager, LevelFailDialog.class.getName(),"level_fail_dialog");
							GameActivity.pauseGame();
							dialogOpen = false;
						}
        }

        // A multi-ball hit is only rewarded while the level is still unfinished.
        if (levelScreen.world.multiBallHit && !levelScreen.world.isArcadeFinished()) {
        	boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
    		if(isSound)
    		{
    			FragmentActivity$2.destroyGroupSound.play();
    		}
            levelScreen.world.multiBallHit = false;
            // Stores the board's pendingBalls as the persisted score, which arcade mode then reads
            // back as its score.
            GameSettings.instance.setScore(screenActivity,levelScreen.world.pendingBalls);

             // hitCount is copied into a final local, so the UI-thread toast uses this frame's
             // value even if the board changes it first.
             final int hitCount = levelScreen.world.hitCount;
             screenActivity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                         ((LevelScreen)BubbleGameScreen.this.world.screen).world.multiBallHit = false;
                         // Toast tiers: 4 to 6 hits show PERFECT, 7 or 8 show SUPERB, 9 or more
                         // show EXCELLENT, and fewer than 4 show nothing.
                         if (hitCount >= 4 && hitCount < 7) {
                             ToastPresenter temp = new ToastPresenter(BubbleGameScreen.this.screenActivity, ToastKind.PERFECT_TOAST);
                             temp.image.setVisibility(View.VISIBLE);
                             temp.image.startAnimation(temp.popAnimation);
                         } else if (hitCount >= 7 && hitCount < 9) {
                             ToastPresenter temp2 = new ToastPresenter(BubbleGameScreen.this.screenActivity, ToastKind.SUPERB_TOAST);
                             temp2.image.setVisibility(View.VISIBLE);
                             temp2.image.startAnimation(temp2.popAnimation);
                         } else if (hitCount >= 9) {
                             ToastPresenter temp3 = new ToastPresenter(BubbleGameScreen.this.screenActivity, ToastKind.EXCELLENT_TOAST);
                             temp3.image.setVisibility(View.VISIBLE);
                             temp3.image.startAnimation(temp3.popAnimation);
                         }
                     }
                 });
       	   }

        if (levelScreen.world.ballRemoved) {
            levelScreen.world.ballRemoved = false;
            AutoSizeText text = this.messageOverlay;
            text.text = "oops u missied it";
            // charWidths must match the text length, so it is reallocated together with the new
            // text.
            text.charWidths = new float["oops u missied it".length()];
            text.minSize = ScreenSize.scaleFit(20);
            text.maxSize = ScreenSize.scaleFit(30);
            text.paint.setTextSize(text.minSize);
            text.paint.setShadowLayer(10.0f, 5.0f, 5.0f, Color.GREEN);
            text.paint.setColor(Color.WHITE);
            // Activates the overlay; draw calls fitTextSize on it every frame.
            text.growing = true;
            text.active = true;
        }
        // For example, 3 balls fired leaves 5 slots drawn as available and 3 drawn as finished.
        filledSlots = 8 - levelScreen.world.ballsFired;
       
        this.ballType = bc.ballColor;

		// The angle counts up to 361, then wraps to 0 on the next frame.
		if(spinAngle>360){
			spinAngle = 0;
		} else {
			this.spinAngle++;
		}

		// Maps the board's ball colour to its bitmap; any colour not listed falls back to the
		// centre ball image.
		switch (ballType) {
			case BLUE_BALL:
				this.ballImage = FragmentActivity$2.blueBall;
				break;
			case GREEN_BALL:
				this.ballImage = FragmentActivity$2.greenBall;
				break;
			case ORANGE_BALL:
				this.ballImage = FragmentActivity$2.orangeBall;
				break;
			case PURPLE_BALL:
				this.ballImage = FragmentActivity$2.purpleBall;
				break;
			case RED_BALL:
				this.ballImage = FragmentActivity$2.redBall;
				break;
			case YELLOW_BALL:
				this.ballImage = FragmentActivity$2.yellowBall;
				break;

			case CENTER:
				this.ballImage = FragmentActivity$2.centerBall;
				break;
			case GRAY_BALL:
				this.ballImage = FragmentActivity$2.grayBall;
				break;
			default:
				this.ballImage = FragmentActivity$2.centerBall;
				break;
		}

	}

	/**
	 * Only players who have not paid are limited. At zero or fewer lives it records the finish
	 * time, starts the life timer, shows the upsell dialog, starts AlarmService, clears the score
	 * and switches to the main menu.
	 */
	private void checkLifeLimit() {
		boolean isSuscbcribe = screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false);
		if(!isSuscbcribe)
		{
			int no_of_life = screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3);
			if (no_of_life<=0)
			{
				GameSettings.instance.setLifeFinishTime(screenActivity,System.currentTimeMillis());
				GameSettings.instance.startLifeTimer(screenActivity);
				
				// dialogOpen is set and never cleared here, so the switch to the main menu happens
				// at most once even though update calls this every frame.
				if(!dialogOpen){
					dialogOpen = true;
					AndroidUtils.showDialog(screenActivity.fragmentManager, ProUpsellDialog.class.getName(),"DIALOG_TAG");
					
					Intent intent = new Intent(screenActivity,AlarmService.class);
 	               intent.putExtra("value",111);
	               
 	               	screenActivity.startService(intent);
 					GameSettings.instance.setScore(screenActivity,0);
 					GameConfig.reset();
					GameScreen gameScreen = new MainMenuScene(screenActivity);
					
					if(GameActivity.currentScreen != null){
						GameScreen.releaseListener();
						GameActivity.currentScreen.onShow();
					}
					gameScreen.onExit();
					GameActivity.currentScreen = gameScreen;

				}
			}
		}
		
	}
	/**
	 * Paint order decides layering: background, buttons, slots, fish, ball preview, panel, texts,
	 * lives, HUD, and the world last so it sits on top of everything.
	 */
	protected final void draw() {
		BitmapRenderer g2d = GameActivity.getBitmapRenderer();
		g2d.clearCanvas();
		g2d.drawScaled(FragmentActivity$2.playScreenBackground, screenWidth, screenHeight);
		g2d.drawInRect(FragmentActivity$2.pauseButton,
				FragmentActivity$2.pauseButton.bounds, g2d.paint);
		g2d.drawInRect(FragmentActivity$2.swapButton, FragmentActivity$2.swapButton.bounds, g2d.paint);
		// Slots below filledSlots use the present image.
		for (int i = 0; i < filledSlots; i++) {
			g2d.drawInRect(FragmentActivity$2.ballPresentSlot, slotRects[i],  g2d.paint);
		}
		
// The remaining slots up to index 7 use the finished image; the i >= 0 test stops the loop at once
// if filledSlots is negative.
for (int i = filledSlots; i>=0&& i < 8; i++) {
			g2d.drawInRect(FragmentActivity$2.ballFinishedSlot, slotRects[i],  g2d.paint);
		}
	
	// The second fish image is drawn while a swap is under way or once a ball was launched.
	if(swapping == false){	
	
			g2d.drawInRect(FragmentActivity$2.fishImage1, FragmentActivity$2.fishImage1.bounds,  g2d.paint);

		}else {
			g2d.drawInRect(FragmentActivity$2.fishImage2, FragmentActivity$2.fishImage2.bounds,  g2d.paint);

		}
	if(ballLaunched)
	{
		g2d.drawInRect(FragmentActivity$2.fishImage2, FragmentActivity$2.fishImage2.bounds,  g2d.paint);
	}
		// The preview ball is drawn before the panel, so the panel covers it where they overlap.
		if (showHighlight) {
			g2d.drawInRect(ballImage,ballBounds, g2d.paint);
		}
		g2d.drawInRect(backgroundImage, backgroundImage.bounds, g2d.paint);
		g2d.drawText("" + this.score, this.scoreX, this.scoreY, this. textPaint);
			g2d.drawText("" + highScore,ScreenSize.scaleWidth(100), this.scoreY, this.textPaint);

		// Life icons are hidden for players who have paid.
		if(!screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false)){
			drawLives(g2d);
		}

		messageOverlay.fitTextSize();
		hud.draw(g2d,this.textPaint,screenHeight);
		
		this.world.draw(g2d);
		
	}

	/**
	 * Draws one life icon per life in a row starting at scaled x 180, each shifted by the icon
	 * width. For example, 3 lives with a 50-pixel icon start at 180, 230 and 280; zero lives draw
	 * nothing.
	 */
	private void drawLives(BitmapRenderer g2d) {
		float x = ScreenSize.scaleWidth(180);
		for (int i = 0; i < lives; i++) {
			g2d.drawAt(FragmentActivity$2.lifeIcon, (int) (x + (i * FragmentActivity$2.lifeIcon.width)), g2d.paint);
		}
	}

	protected final void onInput(ScreenEvent event) {
        // Only events of type 1 are handled; every other type is ignored.
        if (event.type == 1) {
            // The swap and pause buttons consume the tap through their return, so a tap on either
            // never aims a shot.
            if (GameScreen.isInside(event, FragmentActivity$2.swapButton.bounds)) {
                boolean isSound = this.screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true);
                if (isSound) {
                    FragmentActivity$2.clickSound.play();
                }
                GameBoardController board = ((LevelScreen) this.world.screen).world;
                // A swap only starts before launch and when both balls exist. The
                // launch ball is pushed left and the next ball right.
                if (!(board.launchBall == null || ((BodyData) board.launchBall.data).consumed || board.nextBall == null)) {
                    swapping = true;
                    board.launchBall.setLinearVelocity(new Vector2(ScreenSize.scaleFit(-10), 0.0f));
                    board.nextBall.setLinearVelocity(new Vector2(ScreenSize.scaleWidth(10), 0.0f));
                }
                return;
            }
            if (GameScreen.isInside(event, FragmentActivity$2.pauseButton.bounds)) {
                boolean isSound2 = this.screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true);
                if (isSound2) {
                    FragmentActivity$2.clickSound.play();
                }
                this.dialogOpen = true;
                AndroidUtils.showDialog(this.screenActivity.fragmentManager, PauseDialog.class.getName(), "pause_dialog");
                this.dialogOpen = false;
                return;
            }
            LevelScreen levelScreen = (LevelScreen) this.world.screen;
            GameBoardController board2 = levelScreen.world;
            CoordinateMapper mapper = board2.worldMapper;
            // The touch is mapped into world coordinates only to test it against the launch area.
            Vector2 screenPoint = new Vector2(event.x, event.y);
            Vector2 result = new Vector2();
            mapper.mapPoint(screenPoint, result);
            // The launch area is the box whose x lies between trajectoryPoints[0] and [3] and
            // whose y lies between trajectoryPoints[1] and [0].
            boolean isInsideLaunchControl = result.x > board2.trajectoryPoints[0].x && result.x < board2.trajectoryPoints[3].x && result.y < board2.trajectoryPoints[0].y && result.y > board2.trajectoryPoints[1].y;
            if (isInsideLaunchControl) {
                LevelScreen levelScreen2 = (LevelScreen) this.world.screen;
                Vector2 launchPoint = new Vector2(event.x, event.y);
                GameBoardController board3 = levelScreen2.world;
                Vector2 launchPosition = GameBoardController.launchPosition;
                // The aim direction comes from the raw touch point minus the launch position and
                // is normalized to unit length.
                board3.cursorPosition = new Vector2(launchPoint.x - launchPosition.x, launchPoint.y - launchPosition.y);
                board3.cursorPosition.normalize();
                LevelScreen levelScreen3 = (LevelScreen) this.world.screen;
                GameBoardController board4 = levelScreen3.world;
                // A shot needs a launch ball that has not yet collided or launched, the board flag
                // clear, at most 8 balls fired, and no swap under way.
                boolean ready = !(board4.launchBall == null) && !board4.boardHitWall && !((BodyData) board4.launchBall.data).consumed && !GameBoardController.boardReady && board4.ballsFired <= 8 && !swapping;
                if (ready) {
                    Log.d("tag", "launch hitting ball");
                    // only launch when no bodies other than the fixed ones are left in the world
                    boolean onlyFixedBodies = true;
                    // Walks the world's body list; any body other than the launch ball, board,
                    // both bumpers and next ball blocks the shot.
                    for (Body body = board4.world.bodies; body != null; body = body.next) {
                        if (body == board4.launchBall || body == board4.boardBody || body == board4.leftBumper || body == board4.rightBumper || body == board4.nextBall) {
                            continue;
                        } else {
                            Log.d("tag", "still body is remaind");
                            onlyFixedBodies = false;
                            break;
                        }
                    }
                    if (onlyFixedBodies) {
                        ballLaunched = true;
                        // Raising collisionResolved makes the next update play the stick sound.
                        board4.collisionResolved = true;
                        board4.launchBall.gravityScale = 1.0f;
                        // The unit direction is scaled to speed, and its y sign is flipped. For
                        // example, direction (0.6, -0.8) at scale 1 becomes velocity (13.8, 18.4).
                        board4.cursorPosition.x =  board4.cursorPosition.x *ScreenSize.scaleFit(23);
                        board4.cursorPosition.y =  board4.cursorPosition.y *ScreenSize.scaleFit(-23);
                        board4.launchBall.setLinearVelocity(board4.cursorPosition);
                        BodyData ball = (BodyData) board4.launchBall.data;
                        // Marking the ball consumed keeps it from being fired again and blocks
                        // swaps until a new launch ball is set.
                        ball.consumed = true;
                        board4.startLaunch();
                    }
                }
                if (ballLaunched) {
                    // While ballLaunched is true, each tap in the launch area also pushes the next
                    // ball right.
                    levelScreen3.world.nextBall.setLinearVelocity(new Vector2(ScreenSize.scaleWidth(10), 0.0f));
                }

            }
        }
    }

	/**
	 * Back or exit opens the pause dialog, unless another dialog is already marked open.
	 */
	protected final void exit() {
		if(!dialogOpen){
			dialogOpen = true;
			AndroidUtils.showDialog(screenActivity.fragmentManager, PauseDialog.class.getName(),"pause_dialog");
			dialogOpen = false;
		}
	}

	private RectF makeBallRect(float x, float y) {
		// Width is 200 times the fixture radius minus a tiny scaled margin; for example, radius
		// 0.5 at scale 1 gives (0.5 - 0.002) * 200 = 99.6.
		final float ballWidth = (ballScale - ScreenSize.scaleWidth(0.002f)) * 200f;
		final float ballHeight = (ballScale - ScreenSize.scaleHeight(0.002f)) * 200f;
		return new RectF(x, y, x + ballWidth, y + ballHeight);
	}

  protected final void onShow() {
      // Resets the shared game config before the base class shows the screen; screen switches call
      // this on the outgoing screen.
      GameConfig.reset();
      super.onShow();
  }

	@Override
	protected final void onExit() {
		super.onExit();

		// Loads the lives count that drawLives uses when this screen becomes current.
		lives = screenActivity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3);
		// The help dialog appears only once, and the flag is committed right away so later rounds
		// skip it.
		boolean tempPlayed = screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("first_poup_status",false);
		if(!tempPlayed){
			AndroidUtils.showDialog(screenActivity.fragmentManager, HelpDialog.class.getName(),"help_dialog");
			SharedPreferences.Editor pe = screenActivity.getSharedPreferences("GameSetting", 0).edit();
			pe.putBoolean("first_poup_status",true);
			pe.commit();
		}
		// A dialog opened while the screen was being built, such as the life-limit upsell, leaves
		// the game paused.
		if(dialogOpen){
			GameActivity.pauseGame();
		}
		boolean isSound = screenActivity.getSharedPreferences("GameSetting",0).getBoolean("isSoundOn",true);
			if(isSound)
			{
				FragmentActivity$2.gameMusic.play();
				FragmentActivity$2.gameMusic.player.setLooping(true);
				
			}
			// The swap button is added to the sprite list only when its display bitmap differs
			// from its source bitmap.
			if (FragmentActivity$2.swapButton.sourceBitmap != FragmentActivity$2.swapButton.displayBitmap) {
				sprites.add(FragmentActivity$2.swapButton);
			}
			
			
    }

    /**
     * Pauses the game music when the screen is entered, if it is playing; onExit starts it again
     * when sound is on.
     */
    @Override
	protected final void onEnter() {
		super.onEnter();
		if(FragmentActivity$2.gameMusic.player.isPlaying()){
			FragmentActivity$2.gameMusic.player.pause();
		}
	}

}
