package app.game;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a level: {"bodies":[{"kind":"BOARD","type":1,"position":[x,y],"angle":a,"radius":r,
 * "circles":[[x,y],...]}]}. Every body gets a BodyData of its kind and every circle a fixture of
 * that radius with an empty ScreenHolder. Lengths are in units of 100 design pixels and are scaled
 * to the screen as the bitmaps are.
 */
public final class JsonParser {

	/** The world the level describes, or null with the reason appended to errorMessage. */
	public final World parse(String json, StringBuilder errorMessage) {
		try {
			float scale = ScreenSize.scaleWidth(1.0F);
			World world = new World(new Vector2());
			JSONArray bodies = new JSONObject(json).getJSONArray("bodies");
			for (int i = 0; i < bodies.length(); i++) {
				JSONObject item = bodies.getJSONObject(i);
				BodyData data = new BodyData();
				data.kind = GameConstants.PieceKind.valueOf(item.getString("kind"));
				BodyDef def = new BodyDef();
				def.type = item.optInt("type", 1);
				def.position = point(item.optJSONArray("position"), scale);
				def.angle = (float) item.optDouble("angle", 0.0);
				def.data = data;
				Body body = world.createBody(def);
				JSONArray circles = item.optJSONArray("circles");
				for (int j = 0; circles != null && j < circles.length(); j++) {
					BodyHolder shape = new BodyHolder();
					shape.position.set(point(circles.getJSONArray(j), scale));
					shape.radius = (float) item.getDouble("radius") * scale;
					FixtureDef fixture = new FixtureDef();
					fixture.shape = shape;
					fixture.density = 1.0F;
					fixture.userData = new ScreenHolder();
					body.createFixture(fixture);
				}
			}
			return world;
		} catch (JSONException | IllegalArgumentException e) {
			errorMessage.append(": ").append(e.getMessage());
			Log.e("JsonParser", errorMessage.toString());
			return null;
		}
	}

	private static Vector2 point(JSONArray xy, float scale) throws JSONException {
		return xy == null ? new Vector2() : new Vector2((float) xy.getDouble(0) * scale, (float) xy.getDouble(1) * scale);
	}
}
