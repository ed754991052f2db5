/*
 * Shows an EndPageView as the content of a dialog fragment with a transparent window background,
 * and frees that view's three bitmaps half a second after the fragment is destroyed. The dialog
 * style is set in onCreate before the superclass runs, and onCreateView then styles the window of
 * the dialog field. Touches passed to onTouch are never consumed.
 */
package app.game;

import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obralin.gameframework.impl.GameActivity;

public class ThemedDialog extends BaseDialog implements View.OnTouchListener {

	private EndPageView contentView;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the style is in place when the superclass creates the
        // dialog.
        setStyle(2, android.R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState) {
               
        // The transparent window background leaves only EndPageView's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        contentView = new EndPageView((GameActivity)getActivity());
        
        return contentView;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    @Override
    public final void show(final FragmentManager manager, final String tag) {
        super.show(manager,  tag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Releases the view's bitmaps shortly after destruction.
        final ThemedDialog self = this;
        // The runnable captures this fragment, so contentView stays reachable; after 500 ms the
        // three bitmaps are recycled and their fields cleared, so the view must not draw them
        // afterwards.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				EndPageView cView = self.contentView;
				EndPageView.recycle(cView.crossImage);
				EndPageView.recycle(cView.lastPageImage);
				EndPageView.recycle(cView.moreGamesImage);
				
				cView.crossImage = null;
				cView.lastPageImage = null;
				cView.moreGamesImage = null;
			}
		}, 500);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
    }
}
