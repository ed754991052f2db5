/*
 * Holds a horizontal shake: a 100 ms slide from x -5 to +10, repeated five more times.
 */
package app.game;

import android.view.animation.TranslateAnimation;

public final class  ShakeAnimator{
	
    public TranslateAnimation shakeAnimation;
    
    public  ShakeAnimator()
    {	
    	shakeAnimation = new TranslateAnimation(-5,10,0,0);
        shakeAnimation.setRepeatCount(5);  
        shakeAnimation.setDuration(100);
    }	
}
