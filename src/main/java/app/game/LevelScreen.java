package app.game;

import android.support.v4.app.FragmentActivity$2;
import android.util.Log;

import com.obralin.gameframework.impl.GameActivity;

import java.io.InputStream;

/**
 * Screen that loads one level from an asset and steps its board once per update. The world field
 * is replaced on reload and is volatile, so a reload on one thread becomes visible to a reader on
 * another.
 */
public final class LevelScreen extends Screen {
      private GameActivity activity;
      public volatile GameBoardController world;
      public JsonParser jsonParser;
      public GameConstants.GameMode gameMode;
      public int levelIndex;
      private String levelFile;

   public LevelScreen(GameActivity activity, String levelFile, int level, GameConstants.GameMode gameMode, int levelIndex) {
      this.activity = activity;
      this.levelIndex = levelIndex;
      this.levelFile = levelFile;
      this.gameMode = gameMode;
      this.jsonParser = new JsonParser();
      this.levelJson = this.jsonParser.parse(this.readAsset(levelFile), new StringBuilder("Json has been corrupted"));
      this.world = new GameBoardController(this.levelJson, this.levelInfo, level, gameMode, levelIndex);
   }

   /**
    * Reads the asset in 1024-byte chunks. If the stream fails, the text read so far is returned,
    * or "" if nothing was read.
    */
   public final String readAsset(String fileName) {
      String result = "";

      try {
         InputStream stream = this.activity.getAssets().open(fileName);
         byte[] buffer = new byte[1024];

         while(true) {
            if(stream.available() <= 0) {
               return result;
            }

            stream.read(buffer);
            result = result + new String(buffer);
            // When less than a full chunk remains, the buffer is shrunk to the remaining count, so
            // the last append holds only that many bytes.
            if(stream.available() < 1024) {
               buffer = new byte[stream.available()];
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return result;
      }
   }

   @Override
   protected final void update() {
      // spin the board until the spin effect is over, then stop its sound
      GameBoardController spinBoard = this.world;
      if(GameBoardController.spinning) {
         // Turns the board 7 degrees per tick. The spin stops after tick 52, about 364 degrees in
         // all. The spinning flag is static, so it is shared by every board.
         spinBoard.boardBody.setTransform(spinBoard.boardBody.transform.position, (float)(spinBoard.boardBody.sweep.angle + Math.toRadians(7.0D)));
         ++spinBoard.spinTicks;
         if(spinBoard.spinTicks > 51) {
            spinBoard.spinTicks = 0;
            MusicPlayer player = FragmentActivity$2.ᵀ;
            player.mediaPlayer.stop();
            // The playing flag is written under the player's own lock, so readers that lock on the
            // player see it change together with the stop.
            synchronized(player) {
               player.playing = false;
            }
            GameBoardController.spinning = false;
         }
      }

      this.world.refresh();

      // turn the detached balls into free falling bodies
      GameBoardController detachBoard = this.world;
      if(detachBoard.detachedFixtures.size() > 0) {
         detachBoard.freeBallData.detached = true;
         detachBoard.freeBallData.falling = true;
         detachBoard.freeBallData.kind = GameConstants.PieceKind.FREE_BALL;
         Vector2 launchCenter = ((BallShape)detachBoard.launchBall.fixtureList.shape).center;
         PhysicsBody hitBoard = detachBoard.boardBody;
         Vector2 hitCenter = ((BallShape)detachBoard.hitFixture.shape).center;
         Vector2 hitWorldCenter = new Vector2();
         TransformMath.toWorld(hitBoard.transform, hitCenter, hitWorldCenter);
         // Each detached fixture becomes its own dynamic ball. All of them share freeBallData, so
         // the flags set above apply to every freed ball at once.
         for(int i = 0; i < detachBoard.detachedFixtures.size(); ++i) {
            PhysicsFixture fixture = detachBoard.detachedFixtures.get(i);
            detachBoard.fallingBallData.color = ((FixtureData)fixture.userData).color;
            if(fixture != null && fixture.shape != null) {
               ++detachBoard.detachedCount;
               PhysicsBody board = detachBoard.boardBody;
               Vector2 localCenter = ((BallShape)fixture.shape).center;
               Vector2 worldCenter = new Vector2();
               TransformMath.toWorld(board.transform, localCenter, worldCenter);
               BallShape shape = new BallShape();
               shape.radius = fixture.shape.radius;
               GameBoardController.ballFixture.shape = shape;
               GameBoardController.ballFixture.density = 3.0F;
               // Category 8 with mask 2, so freed balls only hit category-2 fixtures.
               GameBoardController.ballFixture.filter.categoryBits = 8;
               GameBoardController.ballFixture.filter.maskBits = 2;
               GameBoardController.ballFixture.userData = (FixtureData)fixture.userData;
               GameBoardController.ballBodyDef.type = 3;
               Vector2 spawnPosition = GameBoardController.ballBodyDef.position;
               spawnPosition.x = worldCenter.x;
               spawnPosition.y = worldCenter.y;
               PhysicsBody ball = detachBoard.world.createBody(GameBoardController.ballBodyDef);
               ball.createFixture(GameBoardController.ballFixture);
               ball.userData = detachBoard.freeBallData;
               Vector2 direction;
               // The hit ball flies away from the launch ball. The others fly away from the hit
               // ball's world centre, so the cluster bursts outward from the impact.
               if(fixture == detachBoard.hitFixture) {
                  direction = new Vector2(worldCenter.x - launchCenter.x, worldCenter.y - launchCenter.y);
               } else {
                  direction = new Vector2(worldCenter.x - hitWorldCenter.x, worldCenter.y - hitWorldCenter.y);
               }

               direction.normalize();
               float impulse = ScreenSize.scaleSpeed(4.0F);
               // After normalizing, the direction has length 1. The push is that direction times
               // the scaled speed, plus one more unit impulse along it.
               ball.applyImpulse(new Vector2(direction.x * impulse, direction.y * impulse), worldCenter);
               ball.applyImpulse(direction, worldCenter);
               ball.angularVelocity = ScreenSize.scaleSpeed(-22.0F);
               // The fixture is removed only after its centre, radius and data have been copied
               // into the new body.
               detachBoard.boardBody.destroyFixture(fixture);
            }
         }

         detachBoard.detachedFixtures.clear();
         detachBoard.hitFixture = null;
         // The count rises once for each freed ball and once more for the batch.
         ++detachBoard.detachedCount;
      }

      // attach the first pending ball to the board
      GameBoardController attachBoard = this.world;
      // Only the first pending ball is attached per tick. The rest wait for later ticks.
      if(attachBoard.pendingFixtures.size() > 0 && attachBoard.pendingContacts.size() > 0) {
         attachBoard.collisionResolved = false;
         FixtureSpec spec = new FixtureSpec();
         FixtureData data = new FixtureData();
         data.color = ((FixtureData)attachBoard.pendingFixtures.getFirst().userData).color;
         BallShape shape = new BallShape();
         if(attachBoard.pendingContacts.size() != 0) {
            Vector2 attachPosition = null;
            switch(attachBoard.attachMode) {
            case SNAPPED:
               {
                  PhysicsBody board = attachBoard.boardBody;
                  Vector2 ballPosition = attachBoard.pendingFixtures.getFirst().body.transform.position;
                  Vector2 localPosition = new Vector2();
                  TransformMath.toLocal(board.transform, ballPosition, localPosition);
                  // SNAPPED aligns the ball to the board grid in board-local space. FREE keeps its
                  // exact local position.
                  attachPosition = attachBoard.snapToGrid(localPosition);
                  break;
               }
            case FREE:
               {
                  PhysicsBody board = attachBoard.boardBody;
                  Vector2 ballPosition = attachBoard.pendingFixtures.getFirst().body.transform.position;
                  attachPosition = new Vector2();
                  TransformMath.toLocal(board.transform, ballPosition, attachPosition);
                  break;
               }
            default:
               break;
            }

            if(attachPosition != null) {
               Log.d("tag", "make ball part of ball" + attachPosition);
               Vector2 center = shape.center;
               center.x = attachPosition.x;
               center.y = attachPosition.y;
               shape.radius = attachBoard.ballRadius;
               spec.friction = 0.0F;
               spec.filter.categoryBits = 4;
               spec.filter.maskBits = 3;
               spec.userData = data;
               spec.shape = shape;
               // Zero density and friction, so the attached ball adds no mass and no drag to the
               // board.
               spec.density = 0.0F;
               attachBoard.boardBody.createFixture(spec);
               attachBoard.ballInFlight = false;
               // The launch reference is cleared before its body is destroyed, so no stale body is
               // kept.
               if(attachBoard.pendingFixtures.getFirst().body == attachBoard.launchBall) {
                  attachBoard.launchBall = null;
               }

               attachBoard.world.destroyBody(attachBoard.pendingFixtures.removeFirst().body);
               // Setting this starts the board rotation further down in this update.
               attachBoard.collisionResolved = true;
               attachBoard.updateBoard();
            }
         }
      } else {
         attachBoard.updateBoard();
      }

      GameBoardController removeBoard = this.world;
      if(removeBoard.bodiesToRemove.size() > 0) {
         if(removeBoard.bodiesToRemove.contains(removeBoard.launchBall)) {
            removeBoard.launchBall = null;
         }

         // Only one queued body is destroyed per tick.
         removeBoard.world.destroyBody(removeBoard.bodiesToRemove.removeFirst());
      }

      this.world.updatePhysics();
      this.world.updateRemovals();
      this.world.updateProgress();

      GameBoardController rotateBoard = this.world;
      if(rotateBoard.collisionResolved) {
         if(rotateBoard.leftDirection) {
            // Rotation runs 2.5 degrees per tick for 27 ticks, which is 67.5 degrees, then stops
            // and clears the flag.
            rotateBoard.boardBody.setTransform(rotateBoard.boardBody.transform.position, (float)(rotateBoard.boardBody.sweep.angle - Math.toRadians(2.5D)));
            ++rotateBoard.ballStage;
            if(rotateBoard.ballStage > 26) {
               rotateBoard.ballStage = 0;
               rotateBoard.collisionResolved = false;
            }
         } else {
            rotateBoard.boardBody.setTransform(rotateBoard.boardBody.transform.position, (float)(rotateBoard.boardBody.sweep.angle + Math.toRadians(2.5D)));
            ++rotateBoard.ballStage;
            if(rotateBoard.ballStage > 26) {
               rotateBoard.ballStage = 0;
               rotateBoard.collisionResolved = false;
            }
         }
      }

      // once the launch ball reached the next ball's place, swap the two balls' colours
      GameBoardController swapBoard = this.world;
      // The balls are compared by projected screen x. The swap completes once the launch ball is
      // at or left of the next ball's slot.
      if(GameState.swapRequested && swapBoard.camera.project(swapBoard.launchBall.transform.position).x <= swapBoard.camera.project(swapBoard.nextBallPosition).x) {
         swapBoard.launchBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         swapBoard.nextBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         GameState.swapRequested = false;
         swapBoard.launchBall.setTransform(swapBoard.launchPosition, 0.0F);
         // Both colours are read before either is written, otherwise one colour would be lost.
         GameConstants.BallColor oldLaunchColor = ((FixtureData)swapBoard.launchBall.fixtureList.userData).color;
         GameConstants.BallColor oldNextColor = ((FixtureData)swapBoard.nextBall.fixtureList.userData).color;
         ((FixtureData)swapBoard.launchBall.fixtureList.userData).color = oldNextColor;
         swapBoard.nextBall.setTransform(swapBoard.nextBallPosition, 0.0F);
         ((FixtureData)swapBoard.nextBall.fixtureList.userData).color = oldLaunchColor;
         swapBoard.nextBallColor = oldLaunchColor;
      }

      GameBoardController edgeBoard = this.world;
      // The next ball counts as out of bounds within 10 scaled width units of the right edge.
      if(edgeBoard.camera.project(edgeBoard.nextBall.transform.position).x >= edgeBoard.rightEdge - ScreenSize.scaleWidth(10.0F)) {
         GameState.outOfBounds = true;
         edgeBoard.nextBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         edgeBoard.refresh();
      }
   }

   @Override
   public final boolean isAnimating() {
      if(this.world != null) {
         GameBoardController board = this.world;
         if(board.freeBallSpawned) {
            // Once a free ball has spawned, the launch and next balls are destroyed during this
            // walk. Every body other than the board must carry BodyData here.
            for(PhysicsBody body = board.world.bodyList; body != null; body = body.next) {
               if(body == board.launchBall) {
                  board.world.destroyBody(board.launchBall);
               } else if(body == board.nextBall) {
                  board.world.destroyBody(board.nextBall);
               }

               if(body == board.boardBody || ((BodyData)body.userData).kind == GameConstants.PieceKind.BALL || ((BodyData)body.userData).kind == GameConstants.PieceKind.FREE_BALL) {
                  // Not finished while the board or any attached or free ball is still in the
                  // world.
                  return false;
               }
            }

            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean isFinished() {
      return this.world.isArcadeFinished();
   }

   /**
    * Replaces the whole controller. State from the old board is not carried over.
    */
   public final void loadLevel(String levelFile, int level) {
      this.levelJson = this.jsonParser.parse(this.readAsset(levelFile), new StringBuilder("Json has been corrupted"));
      this.world = new GameBoardController(this.levelJson, this.levelInfo, level, this.gameMode, this.levelIndex);
   }
}
