/*
 * Supplies level tiles to a grid, where each cell shows a locked or unlocked tile picture, a
 * number label on unlocked tiles, and a row of three star images for the earned count. Level
 * records come from SaveData in the constructor, and cell position p reads record offset + p, so
 * one adapter can show a page of count levels out of a longer list. Images and sizes come from
 * static bitmaps on FragmentActivity$2.
 */
package app.game;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralin.gameframework.impl.GameActivity;

public final class GridAdapter extends BaseAdapter
{
	private GameActivity activity;
	private int offset;
	private int count;
	/**
	 * Must hold at least offset + count records, or getView indexes past its end.
	 */
	private StatusRecord[] tiles;
	
	public GridAdapter(GameActivity activity, int offset, int count)
	{
		this.activity = activity;
		this.offset = offset;
		// count is what getCount reports, e.g. offset 20 and count 20 show records 20 to 39.
		this.count = count;
		this.tiles = SaveData.load(activity).levels;
	}
	@Override
	public final int getCount() { return this.count; }
	/**
	 * getItem and getItemId return fixed values, so callers identify cells by position only.
	 */
	@Override
	public final Object getItem(int position) { return null; }
	@Override
	public final long getItemId(int position) { return 0; }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      // convertView is ignored, so every call builds a fresh cell and new drawables.
      RelativeLayout view = new RelativeLayout(this.activity);
      // A fully transparent background lets the grid behind show between the tile and the stars.
      view.setBackgroundColor(0x00000000);
      ImageView tile = new ImageView(this.activity);
      // Fixed ids let the star layout rules below refer to the tile and to each previous star.
      tile.setId(222);
      ImageView tick1 = new ImageView(this.activity);
      ImageView tick2 = new ImageView(this.activity);
      ImageView tick3 = new ImageView(this.activity);
      tick1.setId(223);
      tick2.setId(224);
      tick3.setId(225);
      TextView label = new TextView(this.activity);
      label.setTextColor(-1);
      label.setTextSize(ScreenSize.toScreenPixels(50));
      Log.d("tag", ""+(offset + position));
      // The label gets text only in the unlocked branch. It shows code + 1, so code 0 displays
      // "1".
      if (this.tiles[offset + position].locked)
      {
    	tile.setBackgroundDrawable(new BitmapDrawable(FragmentActivity$2.lockedLevelTile.sourceBitmap));
      } else
      {
    	tile.setBackgroundDrawable(new BitmapDrawable(FragmentActivity$2.unlockedLevelTile.sourceBitmap));
      	label.setText(""+(this.tiles[offset + position].code + 1));
      }
      // A count of 1 to 3 gives that many leading ticks the smallGoldStar image and the rest smallDarkStar. Any other
      // value, including 0, gives smallDarkStar to all three.
      switch (this.tiles[offset + position].stars)
      {
      case 1:
    	  tick1.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
    	  tick2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
    	  tick3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
          break;
      case 2:
    	  tick1.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
    	  tick2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
    	  tick3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
          break;
      case 3:
    	  tick1.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
    	  tick2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
    	  tick3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallGoldStar.sourceBitmap));
          break;
      default:
    	  tick1.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
    	  tick2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
    	  tick3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.smallDarkStar.sourceBitmap));
          break;
      }
      // The tile is sized from lockedLevelTile and centered, and the tick row hangs below it.
      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)FragmentActivity$2.lockedLevelTile.width, (int)FragmentActivity$2.lockedLevelTile.height);
      layout.addRule(RelativeLayout.CENTER_IN_PARENT);
      view.addView(tile, layout);
      // The label wraps its text and centers in the cell, over the tile's center.
      RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      labelLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
      
      // Star 1 sits below the tile, indented by 55 scaled width units, and stars 2 and 3 each sit
      // below the tile and right of the star before.
      layout = new RelativeLayout.LayoutParams((int)FragmentActivity$2.smallDarkStar.width, (int)FragmentActivity$2.smallDarkStar.height);
      layout.addRule(RelativeLayout.BELOW, tile.getId());
      layout.leftMargin = (int)ScreenSize.scaleWidth(55);
      
      RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams((int)FragmentActivity$2.smallDarkStar.width, (int)FragmentActivity$2.smallDarkStar.height);
      layout2.addRule(RelativeLayout.BELOW, tile.getId());
      layout2.addRule(RelativeLayout.RIGHT_OF, tick1.getId());
      
      RelativeLayout.LayoutParams layout3 = new RelativeLayout.LayoutParams((int)FragmentActivity$2.smallDarkStar.width, (int)FragmentActivity$2.smallDarkStar.height);
      layout3.addRule(RelativeLayout.BELOW, tile.getId());
      layout3.addRule(RelativeLayout.RIGHT_OF, tick2.getId());
      // The stars are added before the label, and the label goes last, so it draws above the tile.
      view.addView(tick1, layout);
      view.addView(tick2, layout2);
      view.addView(tick3, layout3);
      
      view.addView(label, labelLayout);
      return view;
    }

}
