/*
 * Runs one level of the spinning-board ball game: the constructor and loadLevel parse a JSON level
 * asset and build a GameBoardController, and update advances that controller by one frame. Each
 * update runs fixed stages in order: the entry spin, the launchBall call, turning hit fixtures
 * into free bodies, attaching one landed ball, removing a queued body, spawning, clear and
 * free-ball checks, a rotation nudge, the colour swap and the next-ball move. The stages share
 * state through the controller's fields and static flags on GameBoardController and
 * BubbleGameScreen, so each stage sees what earlier stages changed in the same frame.
 */
package app.game;

import android.support.v4.app.FragmentActivity$2;
import android.util.Log;

import com.obralin.gameframework.impl.GameActivity;

import java.io.InputStream;

public final class LevelScreen extends Screen {
      private GameActivity activity;
      /**
       * loadLevel replaces the whole controller; isAnimating checks it for null before use.
       */
      public volatile GameBoardController world;
      public JsonParser jsonParser;
      public GameConstants.GameMode gameMode;
      public int levelIndex;
      private String levelFile;

   /**
    * The asset must be read and parsed before the controller is built, because the controller
    * takes the parsed levelWorld; level goes only to the controller, while levelIndex is both
    * stored and passed on.
    */
   public LevelScreen(GameActivity activity, String levelFile, int level, GameConstants.GameMode gameMode, int levelIndex) {
      this.activity = activity;
      this.levelIndex = levelIndex;
      this.levelFile = levelFile;
      this.gameMode = gameMode;
      this.jsonParser = new JsonParser();
      this.levelWorld = this.jsonParser.parse(this.readAsset(levelFile), new StringBuilder("Json has been corrupted"));
      this.world = new GameBoardController(this.levelWorld, this.levelMapper, level, gameMode, levelIndex);
   }

   /**
    * Builds the text by repeated reads while available() reports bytes, decoding each chunk with
    * the platform default charset; any exception is printed and the text gathered so far is
    * returned, so a missing asset yields no throw.
    */
   public final String readAsset(String fileName) {
      String result = "";

      try (InputStream stream = this.activity.getAssets().open(fileName)) {
         byte[] buffer = new byte[1024];

         while(true) {
            if(stream.available() <= 0) {
               return result;
            }

            int count = stream.read(buffer);
            result = result + new String(buffer, 0, count);
            // Shrinks the buffer to the remaining count so the last read fills it exactly; e.g. a
            // 2500-byte asset reads 1024, then 1024 leaving 452 and resizing the buffer to 452,
            // then 452, after which available() is 0 and the loop returns.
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
      // boardReady is static, so this check is shared by every controller; each frame adds 7
      // degrees to the board angle and keeps its position.
      if(GameBoardController.boardReady) {
         spinBoard.boardBody.setTransform(spinBoard.boardBody.body.position, (float)(spinBoard.boardBody.sweep.angle + Math.toRadians(7.0D)));
         ++spinBoard.spinTicks;
         // Counting from zero, the 52nd frame passes 51 after 364 degrees of spin; the counter
         // resets, the entry music stops and is marked unprepared under its own lock, and
         // boardReady clears so the spin runs once.
         if(spinBoard.spinTicks > 51) {
            spinBoard.spinTicks = 0;
            MusicPlayer player = FragmentActivity$2.bubbleEntryMusic;
            player.player.stop();
            synchronized(player) {
               player.prepared = false;
            }
            GameBoardController.boardReady = false;
         }
      }

      this.world.launchBall();

      // turn the detached balls into free falling bodies
      GameBoardController detachBoard = this.world;
      if(detachBoard.selectedFixtures.size() > 0) {
         // boardInfo is retagged and then set as the data of every ball made below, so all
         // detached balls share that one object.
         detachBoard.boardInfo.persistent = true;
         detachBoard.boardInfo.stuck = true;
         detachBoard.boardInfo.kind = GameConstants.PieceKind.FREE_BALL;
         Vector2 launchCenter = new Vector2();
         // World centres of the launch ball and the hit fixture are computed once and serve as the
         // origins the push directions are measured from.
         Transform2D.transformPoint(detachBoard.launchBall.body, ((BodyHolder)detachBoard.launchBall.fixtures.shape).position, launchCenter);
         Body hitBoard = detachBoard.boardBody;
         Vector2 hitCenter = ((BodyHolder)detachBoard.collidedFixture.shape).position;
         Vector2 hitWorldCenter = new Vector2();
         Transform2D.transformPoint(hitBoard.body, hitCenter, hitWorldCenter);
         for(int i = 0; i < detachBoard.selectedFixtures.size(); ++i) {
            FixtureRef fixture = detachBoard.selectedFixtures.get(i);
            detachBoard.pieceColor.color = ((ScreenHolder)fixture.userData).color;
            if(fixture != null && fixture.shape != null) {
               ++detachBoard.pendingBalls;
               Body board = detachBoard.boardBody;
               Vector2 localCenter = ((BodyHolder)fixture.shape).position;
               Vector2 worldCenter = new Vector2();
               Transform2D.transformPoint(board.body, localCenter, worldCenter);
               BodyHolder shape = new BodyHolder();
               shape.radius = ((BodyHolder)fixture.shape).radius;
               // The static ballFixtureDef and ballBodyDef are reused for every ball, so their
               // shape, density, filter bits, userData, type and position are all reset here
               // before createBody.
               GameBoardController.ballFixtureDef.shape = shape;
               GameBoardController.ballFixtureDef.density = 3.0F;
               GameBoardController.ballFixtureDef.filter.categoryBits = 8;
               GameBoardController.ballFixtureDef.filter.maskBits = 2;
               // The ball takes the fixture's own userData, so it keeps the same colour holder it
               // had on the board.
               GameBoardController.ballFixtureDef.userData = fixture.userData;
               GameBoardController.ballBodyDef.type = 3;
               Vector2 spawnPosition = GameBoardController.ballBodyDef.position;
               spawnPosition.x = worldCenter.x;
               spawnPosition.y = worldCenter.y;
               Body ball = detachBoard.world.createBody(GameBoardController.ballBodyDef);
               ball.createFixture(GameBoardController.ballFixtureDef);
               ball.data = detachBoard.boardInfo;
               Vector2 direction;
               // The hit fixture is pushed away from the launch ball and every other one away from
               // the hit fixture, so the cluster scatters from the impact; e.g. a ball at (3,4)
               // with the hit centre at (0,0) gets direction (0.6,0.8) after normalize.
               if(fixture == detachBoard.collidedFixture) {
                  direction = new Vector2(worldCenter.x - launchCenter.x, worldCenter.y - launchCenter.y);
               } else {
                  direction = new Vector2(worldCenter.x - hitWorldCenter.x, worldCenter.y - hitWorldCenter.y);
               }

               direction.normalize();
               // The screen-scaled impulse and then a second unscaled one along the unit direction
               // are both applied at the ball's centre.
               float impulse = ScreenSize.scaleSpeed(4.0F);
               ball.applyImpulse(new Vector2(direction.x * impulse, direction.y * impulse), worldCenter);
               ball.applyImpulse(direction, worldCenter);
               ball.gravityScale = ScreenSize.scaleSpeed(-22.0F);
               // The board fixture is removed only after its free ball exists, so the colour and
               // position are read before it goes.
               detachBoard.boardBody.destroyFixture(fixture);
            }
         }

         // Clearing the list and collidedFixture ends detachment for this hit; pendingBalls gains
         // one more beyond the one per created ball.
         detachBoard.selectedFixtures.clear();
         detachBoard.collidedFixture = null;
         ++detachBoard.pendingBalls;
      }

      // attach the first pending ball to the board
      GameBoardController attachBoard = this.world;
      // At most one ball, the first in destroyedFixtures, is attached per frame and only while
      // collidedQueue is non-empty; otherwise collectFixtures still runs.
      if(attachBoard.destroyedFixtures.size() > 0 && attachBoard.collidedQueue.size() > 0) {
         attachBoard.collisionResolved = false;
         FixtureDef spec = new FixtureDef();
         ScreenHolder data = new ScreenHolder();
         data.color = ((ScreenHolder)attachBoard.destroyedFixtures.getFirst().userData).color;
         BodyHolder shape = new BodyHolder();
         if(attachBoard.collidedQueue.size() != 0) {
            Vector2 attachPosition = null;
            // The ball's world position is turned into board-local coordinates so the new fixture
            // turns with the board; arcade mode snaps it to the nearest fixture slot, classic mode
            // keeps it exact, and any other mode leaves attachPosition null so nothing attaches
            // this frame.
            switch(attachBoard.gameMode) {
            case ARCADE_MODE:
               {
                  Body board = attachBoard.boardBody;
                  Vector2 ballPosition = attachBoard.destroyedFixtures.getFirst().body.body.position;
                  Vector2 localPosition = new Vector2();
                  Transform2D.inverseTransformPoint(board.body, ballPosition, localPosition);
                  attachPosition = attachBoard.findNearestFixtureSlot(localPosition);
                  break;
               }
            case CLASSIC_MODE:
               {
                  Body board = attachBoard.boardBody;
                  Vector2 ballPosition = attachBoard.destroyedFixtures.getFirst().body.body.position;
                  attachPosition = new Vector2();
                  Transform2D.inverseTransformPoint(board.body, ballPosition, attachPosition);
                  break;
               }
            default:
               break;
            }

            if(attachPosition != null) {
               Log.d("tag", "make ball part of ball" + attachPosition);
               Vector2 center = shape.position;
               center.x = attachPosition.x;
               center.y = attachPosition.y;
               // The new fixture copies the ball's colour into a fresh ScreenHolder and uses the
               // board's fixtureRadius with zero friction and density.
               shape.radius = attachBoard.fixtureRadius;
               spec.friction = 0.0F;
               spec.filter.categoryBits = 4;
               spec.filter.maskBits = 3;
               spec.userData = data;
               spec.shape = shape;
               spec.density = 0.0F;
               attachBoard.boardBody.createFixture(spec);
               attachBoard.collisionPending = false;
               // launchBall is cleared when it is the ball being absorbed, so the field no longer
               // refers to the body destroyed next; removeFirst dequeues and yields that body in
               // one step.
               if(attachBoard.destroyedFixtures.getFirst().body == attachBoard.launchBall) {
                  attachBoard.launchBall = null;
               }

               attachBoard.world.destroyBody(attachBoard.destroyedFixtures.removeFirst().body);
               // Setting collisionResolved starts the rotation stage further down in this same
               // frame.
               attachBoard.collisionResolved = true;
               attachBoard.collectFixtures();
            }
         }
      } else {
         attachBoard.collectFixtures();
      }

      GameBoardController removeBoard = this.world;
      // One queued body is destroyed per frame, with launchBall cleared first if it is in the
      // queue.
      if(removeBoard.removedBodies.size() > 0) {
         if(removeBoard.removedBodies.contains(removeBoard.launchBall)) {
            removeBoard.launchBall = null;
         }

         removeBoard.world.destroyBody(removeBoard.removedBodies.removeFirst());
      }

      this.world.spawnMultiBalls();
      this.world.checkBoardCleared();
      this.world.tickFreeBalls();

      GameBoardController rotateBoard = this.world;
      // Once started, the rotation continues while ballStage is above zero; each frame turns the
      // board 2.5 degrees in the leftDirection sense, and after 27 frames, 67.5 degrees in all,
      // both ballStage and collisionResolved reset.
      if(rotateBoard.collisionResolved || rotateBoard.ballStage > 0) {
         if(rotateBoard.leftDirection) {
            rotateBoard.boardBody.setTransform(rotateBoard.boardBody.body.position, (float)(rotateBoard.boardBody.sweep.angle - Math.toRadians(2.5D)));
            ++rotateBoard.ballStage;
            if(rotateBoard.ballStage > 26) {
               rotateBoard.ballStage = 0;
               rotateBoard.collisionResolved = false;
            }
         } else {
            rotateBoard.boardBody.setTransform(rotateBoard.boardBody.body.position, (float)(rotateBoard.boardBody.sweep.angle + Math.toRadians(2.5D)));
            ++rotateBoard.ballStage;
            if(rotateBoard.ballStage > 26) {
               rotateBoard.ballStage = 0;
               rotateBoard.collisionResolved = false;
            }
         }
      }

      // once the launch ball reached the next ball's place, swap the two balls' colours
      GameBoardController swapBoard = this.world;
      // Positions are compared in screen x; once the launch ball reaches or passes nextBallSpot,
      // both balls stop and return to their spots and their colours are exchanged, with ballColor
      // taking the launch ball's old colour.
      if(BubbleGameScreen.swapping && swapBoard.worldMapper.toScreen(swapBoard.launchBall.body.position).x <= swapBoard.worldMapper.toScreen(swapBoard.nextBallSpot).x) {
         swapBoard.launchBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         swapBoard.nextBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         BubbleGameScreen.swapping = false;
         swapBoard.launchBall.setTransform(swapBoard.launchSpot, 0.0F);
         GameConstants.BallColor oldLaunchColor = ((ScreenHolder)swapBoard.launchBall.fixtures.userData).color;
         GameConstants.BallColor oldNextColor = ((ScreenHolder)swapBoard.nextBall.fixtures.userData).color;
         ((ScreenHolder)swapBoard.launchBall.fixtures.userData).color = oldNextColor;
         swapBoard.nextBall.setTransform(swapBoard.nextBallSpot, 0.0F);
         ((ScreenHolder)swapBoard.nextBall.fixtures.userData).color = oldLaunchColor;
         swapBoard.ballColor = oldLaunchColor;
      }

      GameBoardController edgeBoard = this.world;
      // When the next ball comes within 10 scaled units of launchX on screen, it stops, the
      // highlight flag is set and launchBall is called.
      if(edgeBoard.worldMapper.toScreen(edgeBoard.nextBall.body.position).x >= edgeBoard.launchX - ScreenSize.scaleWidth(10.0F)) {
         BubbleGameScreen.showHighlight = true;
         edgeBoard.nextBall.setLinearVelocity(new Vector2(0.0F, 0.0F));
         edgeBoard.launchBall();
      }
   }

   @Override
   public final boolean isAnimating() {
      // Only after freeBallSpawned does this check anything: walking the body list, it destroys
      // the launch and next balls when met and returns false at the board or any body tagged BALL
      // or FREE_BALL, so true means none of those remain; every body's data is cast to BodyData.
      if(this.world != null) {
         GameBoardController board = this.world;
         if(board.freeBallSpawned) {
            for(Body body = board.world.bodies; body != null; body = body.next) {
               if(body == board.launchBall) {
                  board.world.destroyBody(board.launchBall);
               } else if(body == board.nextBall) {
                  board.world.destroyBody(board.nextBall);
               }

               if(body == board.boardBody || ((BodyData)body.data).kind == GameConstants.PieceKind.BALL || ((BodyData)body.data).kind == GameConstants.PieceKind.FREE_BALL) {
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
      // Finished is decided by isArcadeFinished whatever the game mode.
      return this.world.isArcadeFinished();
   }

   /**
    * Builds a new controller from another asset with this screen's gameMode and levelIndex and
    * replaces the old one in the volatile field.
    */
   public final void loadLevel(String levelFile, int level) {
      this.levelWorld = this.jsonParser.parse(this.readAsset(levelFile), new StringBuilder("Json has been corrupted"));
      this.world = new GameBoardController(this.levelWorld, this.levelMapper, level, this.gameMode, this.levelIndex);
   }
}
