/*
 * Turns the end of a screen transition animation into a screen change: it builds the next
 * GameScreen, hands over from GameActivity.currentScreen, and detaches the animated grid view from
 * its parent. The field set by the chosen constructor steers the choice. screen picks the outer
 * branch, and mode picks classic or arcade on the mode screen. On the level screen, nextScreen
 * picks a level-select page when set; otherwise a game opens at level. Each handover keeps one
 * order: release the shared listener, call onShow on the outgoing screen, call onExit on the new
 * one, then publish it as current.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.obralin.gameframework.impl.GameActivity;

/**
 * Switches to the next screen when a screen transition animation ends
 * and removes the grid view that was animated.
 */
public final class ScreenTransitionListener implements Animation.AnimationListener,  GameConstants{

	/**
	 * Outer branch key; every constructor sets it.
	 */
	private ScreenId screen;
	/**
	 * Set only by the third constructor; when null, the level screen opens a game at level instead
	 * of a level-select page.
	 */
	private ScreenId nextScreen;
	/**
	 * Set only by the first constructor, and only MODE_SCREEN transitions read it, so those need
	 * that constructor.
	 */
	private GameMode mode;

	/**
	 * Must still have a parent when the animation ends, since the parent is cast to ViewGroup and
	 * asked to remove this view.
	 */
	private GridView gridView;
	
	private GameActivity activity;
	
	/**
	 * Passed to BubbleGameScreen; stays 0 unless the second constructor sets it.
	 */
	private int level = 0;
	
	/**
	 * For the mode screen: mode chooses classic or arcade, level stays 0 and nextScreen stays
	 * null.
	 */
	public ScreenTransitionListener (GameActivity activity,GameMode mode, ScreenId screen, GridView view)
	{
		this.activity = activity;
		this.mode = mode;
		this.screen = screen;
		this.gridView = view;
	}
	
	/**
	 * For starting a game from the level screen: nextScreen stays null, so LEVEL_SCREEN opens
	 * BubbleGameScreen at this level.
	 */
	public ScreenTransitionListener (GameActivity activity, ScreenId screen, GridView view, int level)
	{
		this.activity = activity;
		this.screen = screen;
		this.gridView = view;
		this.level = level;
	}
	
	/**
	 * For moving between level-select pages: next names the target page.
	 */
	public ScreenTransitionListener (GameActivity activity, ScreenId screen, GridView view, ScreenId next)
	{
		this.activity = activity;
		this.screen = screen;
		this.gridView = view;
		this.nextScreen = next;
	}
	
	
	@Override
	public final void onAnimationEnd(Animation arg0)
	{
        // Screen values other than MODE_SCREEN and LEVEL_SCREEN do nothing, and the grid view
        // stays attached.
        switch(screen)
        {
            case MODE_SCREEN:
                switch(mode)
                {
                    case CLASSIC_MODE:

                    	// Classic mode always turns the level-select intro on, whichever page is
                    	// chosen below.
                    	LevelSelectScene.introAnimation = true;
                    	// Reads the private GameSetting preferences; a missing "played" key counts
                    	// as 0, which opens the first page.
                    	SharedPreferences setting = activity.getSharedPreferences("GameSetting", 0); 
                    	int levelplayed = setting.getInt("played", 0);
                    	// Bands of levels played pick the page: 0 to 10 LevelSelectScene, 11 to 22
                    	// LevelSelectScreen2, 23 to 34 LevelSelectScreenB, 35 to 46
                    	// LevelSelectScreenA, 47 and up LevelSelectScreen. For example, 23 played
                    	// opens LevelSelectScreenB.
                    	if(levelplayed < 11)
                    	{
                    		GameScreen currentScreen = new LevelSelectScene(activity);                   		
                    	 	// The outgoing screen is handed over only if one exists; the new
                    	 	// screen's onExit runs either way before it becomes current.
                    	 	if(GameActivity.currentScreen!=null)
                        	{
                        		GameScreen.releaseListener();
                        		GameActivity.currentScreen.onShow();   
                        	}
                    		currentScreen.onExit();
                    		// Published last, so during onShow GameActivity.currentScreen still
                    		// refers to the outgoing screen.
                    		GameActivity.currentScreen=currentScreen;
                    	}
                    	else if(levelplayed >= 11 && levelplayed < 23)
                    	{
                    		GameScreen currentScreen = new LevelSelectScreen2(activity);                   		
                    	 	if(GameActivity.currentScreen!=null)
                        	{
                        		GameScreen.releaseListener();
                        		GameActivity.currentScreen.onShow(); 
                        	}
                    		currentScreen.onExit();
                    		GameActivity.currentScreen=currentScreen;
                    	}
                    	else if(levelplayed >= 23 && levelplayed < 35)
                    	{
                    		GameScreen currentScreen = new LevelSelectScreenB(activity);                   		
                    	 	if(GameActivity.currentScreen!=null)
                        	{
                        		GameScreen.releaseListener();
                        		GameActivity.currentScreen.onShow(); 
                        	}
                    		currentScreen.onExit();
                    		GameActivity.currentScreen=currentScreen;
                    	}
                    	else if(levelplayed >= 35 && levelplayed < 47)
                    	{
                    		GameScreen currentScreen = new LevelSelectScreenA(activity);                   		
                    	 	if(GameActivity.currentScreen!=null)
                        	{
                        		GameScreen.releaseListener();
                        		GameActivity.currentScreen.onShow(); 
                        	}
                    		currentScreen.onExit();
                    		GameActivity.currentScreen=currentScreen;
                    	} 
                    	else
                    	{
                    		GameScreen currentScreen = new LevelSelectScreen(activity);                   		
                    	 	if(GameActivity.currentScreen!=null)
                        	{
                        		GameScreen.releaseListener();
                        		GameActivity.currentScreen.onShow();   
                        	}
                    		currentScreen.onExit();
                    		GameActivity.currentScreen=currentScreen;
                    	}
                       	((ViewGroup) gridView.getParent()).removeView(gridView);
                        break;
                    // Arcade opens a game screen built without a level.
                    case ARCADE_MODE:
                     	GameScreen currentScreen = new BubbleGameScreen(activity);                   		
                     	if(GameActivity.currentScreen!=null)
                    	{
                    		GameScreen.releaseListener();
                    		GameActivity.currentScreen.onShow();       		
                    	}
                     	currentScreen.onExit();
                     	GameActivity.currentScreen=currentScreen;
                    	
                       	((ViewGroup) gridView.getParent()).removeView(gridView);
                        break;
                    // Any other mode only removes the grid view and leaves the current screen in
                    // place.
                    default:
                       	((ViewGroup) gridView.getParent()).removeView(gridView);
                        break;
                }
                break;
            // Reached through the second or third constructor, which leave mode null and set
            // either level or nextScreen.
            case LEVEL_SCREEN:
            	 if(nextScreen == null)
                 {
             		// Game screen at the stored level, which is 0 unless the second constructor
             		// set it.
             		GameScreen currentScreen =  new BubbleGameScreen(activity, level);               		
            	 	if(GameActivity.currentScreen!=null)
                	{
                		GameScreen.releaseListener();
                		GameActivity.currentScreen.onShow();       		
                	}
            	 	currentScreen.onExit();
            	 	GameActivity.currentScreen=currentScreen;
                 	((ViewGroup) gridView.getParent()).removeView(gridView);
                 }

                 else
                 {
	                           
	                 // A nextScreen value not listed below changes nothing and leaves the grid
	                 // view attached.
	                 switch(nextScreen)
	                 {
	                 case LEVEL_SCREEN:
	                	// Returning to the first page turns off the intro animation that the
	                	// classic mode path turns on.
	                	LevelSelectScene.introAnimation = false; 
	                	 GameScreen currentScreen = new LevelSelectScene(activity);                   		
	                 	 if(GameActivity.currentScreen!=null)
	                     {
	                     		GameScreen.releaseListener();
	                     		GameActivity.currentScreen.onShow(); 
	                     }
	                 		currentScreen.onExit();
	                 		GameActivity.currentScreen=currentScreen;
	
	                     	((ViewGroup) gridView.getParent()).removeView(gridView);
	                     	break;
	                 case LEVEL_SCREEN_TWO:
	                	 // Reuses the currentScreen declared in the LEVEL_SCREEN case, since all
	                	 // cases share one switch scope; it is assigned here before use.
	                	 currentScreen = new LevelSelectScreen2(activity);
	                	 if(GameActivity.currentScreen!=null)
	                     {
	                     		GameScreen.releaseListener();
	                     		GameActivity.currentScreen.onShow(); 
	                     }
	                 		currentScreen.onExit();
	                 		GameActivity.currentScreen=currentScreen;
	
	                     	((ViewGroup) gridView.getParent()).removeView(gridView);
	                     	break;
	                 case LEVEL_SCREEN_THREE:
	                	 currentScreen = new LevelSelectScreenB(activity);
	                	 if(GameActivity.currentScreen!=null)
	                     {
	                     		GameScreen.releaseListener();
	                     		GameActivity.currentScreen.onShow(); 
	                     }
	                 		currentScreen.onExit();
	                 		GameActivity.currentScreen=currentScreen;
	
	                     	((ViewGroup) gridView.getParent()).removeView(gridView);
	                     	break;
	                 case LEVEL_SCREEN_FOUR:
	                	 currentScreen = new LevelSelectScreenA(activity);
	                	 if(GameActivity.currentScreen!=null)
	                     {
	                     		GameScreen.releaseListener();
	                     		GameActivity.currentScreen.onShow(); 
	                     }
	                 		currentScreen.onExit();
	                 		GameActivity.currentScreen=currentScreen;
	
	                     	((ViewGroup) gridView.getParent()).removeView(gridView);
	                     	break;
	                 case LEVEL_SCREEN_FIVE:
	                	 // LEVEL_SCREEN_FIVE maps to LevelSelectScreen, the page classic mode
	                	 // opens once 47 or more levels were played.
	                	 currentScreen = new LevelSelectScreen(activity);
	                	 if(GameActivity.currentScreen!=null)
	                     {
	                     		GameScreen.releaseListener();
	                     		GameActivity.currentScreen.onShow(); 
	                     }
	                 		currentScreen.onExit();
	                 		GameActivity.currentScreen=currentScreen;
	
	                     	((ViewGroup) gridView.getParent()).removeView(gridView);
	                     	break;
	         
	                 }                
                 }
                break;
    	}		
	}
	

	
	/**
	 * Nothing to prepare at the start; only the end of the animation triggers the change.
	 */
	@Override
	public final void onAnimationStart(Animation arg0)
	{
	
	}
	
	/**
	 * Repeats are ignored.
	 */
	@Override
	public final void onAnimationRepeat(Animation arg0)
	{
	
	}

}
