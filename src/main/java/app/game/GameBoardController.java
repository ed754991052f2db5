/*
 * Runs the physics side of a colour-matching shooter. It finds the board body among the world's
 * bodies, gives the board's fixtures colours and collision bits, wraps the play area in two
 * chain-loop boundaries, and keeps one launch ball plus one preview ball. The world reports
 * contacts to onActivated and onDeactivated. Those send launch-ball and free-piece hits on the
 * left bumper to handleBallHit, and any board contact to handleBallCollision, which sticks the
 * ball and, for the launch ball, finds touching same-colour fixtures with recursive flood fills.
 * Results leave through public flags and counters and through the removedBodies and
 * destroyedFixtures queues, which this class only fills. The public methods launchBall,
 * startLaunch, spawnMultiBalls, checkBoardCleared and tickFreeBalls are the entry points;
 * tickFreeBalls breaks every board fixture into its own flying body after the board touches the
 * right bumper.
 */
package app.game;

import android.support.v4.app.FragmentActivity$2;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The constructor registers this object as the world's contact listener, so onActivated and
 * onDeactivated run for contacts in this world. Most fields are state shared between those
 * callbacks and the public per-tick methods.
 */
public final class GameBoardController implements ConstraintListener {
   /**
    * Static, so it is shared by all instances. The constructor sets it true once the board is
    * built, and nothing in this class resets it.
    */
   public static boolean boardReady;
   /**
    * Read from the sprite width when the class is first loaded, so the sprite must exist by then;
    * a width of 100 gives 0.5. Twice this value plus a small scaled margin is the distance at
    * which two fixture centres count as touching.
    */
   private static final float ballRadius = FragmentActivity$2.blueBall.width / 200.0F;
   /**
    * Shared by every launch ball. launchBall rewrites its position, sensor flag, filter and shape
    * before each use.
    */
   static BodyDef ballBodyDef;
   static FixtureDef ballFixtureDef;
   /**
    * One shape object used by both the launch ball and the preview ball. launchBall sets its
    * radius to fixtureRadius before it calls createNextBall.
    */
   private static BodyHolder multiBallShape;
   /**
    * Four slots filled by spawnMultiBalls. handleBallCollision nulls a slot when its ball sticks
    * to the board, and checkBoardCleared waits until every slot is null.
    */
   private static Body[] freeBalls;
   /**
    * Launch point in screen coordinates; the constructor maps it into world space as launchSpot.
    */
   public static final Vector2 launchPosition;
   /**
    * Every launch ball gets this same BodyData and the same launchBallColor holder. launchBall
    * resets their fields for each new ball, and any earlier launch ball still in the world sees
    * the same values.
    */
   private static BodyData launchBallInfo;
   private static ScreenHolder launchBallColor;
   public Body boardBody;
   /**
    * Counts shots that ended in a miss or in too many bounces. spawnMultiBalls starts a round at 8
    * and resets the count, and checkBoardCleared can also reset it.
    */
   public int ballsFired = 0;
   /**
    * Radius of the last board fixture that collectFixtures visited. New balls use it, and
    * findNearestFixtureSlot places its slots two radii from a hit fixture.
    */
   public float fixtureRadius;
   /**
    * Set here and never cleared here: ballAdvanced on each counted left-bumper bounce,
    * boardHitWall when the board touches the right bumper, ballMissed when a stuck launch ball
    * finds no group.
    */
   public boolean ballAdvanced;
   public boolean boardHitWall;
   public boolean ballMissed;
   /**
    * Screen x of the newest launch ball, set in launchBall.
    */
   public int launchX;
   public CoordinateMapper worldMapper;
   public Vector2 cursorPosition = new Vector2();
   /**
    * Incremented once for each round of four free balls that spawnMultiBalls creates.
    */
   public int updateCounter;
   int spinTicks;
   public World world;
   public int pendingBalls;
   /**
    * Board fixtures marked to drop after a group match. The list only grows here, and
    * collectNearbyFixtures skips its members, so selected fixtures break the chain back to the
    * board centre.
    */
   ArrayList<FixtureRef> selectedFixtures = new ArrayList<>();
   int ballStage = 0;
   /**
    * Colour of the next ball to launch. launchBall copies it to the new launch ball, then
    * createNextBall picks a fresh colour for the preview, which becomes the next launch colour.
    */
   public GameConstants.BallColor ballColor;
   public boolean ballRemoved;
   public boolean multiBallHit;
   /**
    * Size of the matched group plus every fixture cut off from the board centre. It is set only
    * when a match succeeds.
    */
   public int hitCount;
   public boolean gameOver;
   /**
    * World-space launch and preview points, mapped once in the constructor.
    */
   Vector2 launchSpot;
   Vector2 nextBallSpot;
   /**
    * Built by createBoundary. Only the left bumper's contacts with balls and the right bumper's
    * contacts with the board are acted on.
    */
   public Body leftBumper;
   public Body rightBumper;
   private Vector2 origin;
   /**
    * Board fixtures, rebuilt from the board body's fixture list by collectFixtures before most
    * searches.
    */
   private ArrayList<FixtureRef> fixtures = new ArrayList<>();
   /**
    * Four world points near the screen sides where spawnMultiBalls places free balls; entry i is
    * used for freeBalls[i].
    */
   private Vector2[] launchPoints = new Vector2[4];
   private FixtureRef centerFixture;
   BodyData boardInfo = new BodyData();
   /**
    * Set whenever a ball fixture is queued in destroyedFixtures; it is never cleared here.
    */
   boolean collisionPending;
   private int maxBallCount = 3;
   /**
    * Multiplies the unnormalised vector from a spawn point to the board centre in spawnMultiBalls.
    */
   private float launchForce = 3.0F;
   /**
    * Passed to AndroidUtils.getColorIndex for every colour pick.
    */
   private int colorSeed;
   /**
    * Four corners of the boundary loop, held in world space at first. createBoundary replaces each
    * entry with its coordinates in the new boundary body's frame, so a later call starts from the
    * points the earlier call produced.
    */
   public Vector2[] trajectoryPoints = new Vector2[4];
   public Body launchBall;
   public Body nextBall;
   /**
    * Last colour other than CENTER that findBoardColor saw. chooseBallColor falls back to it when
    * the board scan ends on CENTER.
    */
   private GameConstants.BallColor lastBoardColor;
   /**
    * Reused buffer that handleBallHit fills with a contact's points.
    */
   private ContactBuffer contactBuffer = new ContactBuffer();
   /**
    * Scratch list for one flood fill in collectConnectedFixtures; it is cleared between fills.
    */
   private ArrayList<FixtureRef> connectedFixtures = new ArrayList<>();
   /**
    * First left-bumper contact point of the current shot, or null. The direction tests compare the
    * stuck ball's y with it.
    */
   private Vector2 lastBallPosition;
   /**
    * Time of the last contact between the board and the right bumper; tickFreeBalls waits 200 ms
    * after it.
    */
   private long lastCollisionTime;
   private int levelIndex;
   /**
    * Result of the quadrant test run after a launch ball sticks; it is read outside this class. It
    * stays unchanged when the ball's x equals the board centre's x.
    */
   boolean leftDirection;
   /**
    * Board fixture that the latest launch ball stuck to.
    */
   FixtureRef collidedFixture;
   ScreenHolder pieceColor = new ScreenHolder();
   int freeBallCount;
   /**
    * Set once tickFreeBalls has broken up the board, so that work runs only once.
    */
   boolean freeBallSpawned;
   GameConstants.GameMode gameMode;
   /**
    * True from a group match in resolveLaunchCollision until the next board contact clears it.
    * spawnMultiBalls does not start a round on the shot count while it is true.
    */
   boolean collisionResolved;
   /**
    * Bodies this class has stopped and marked for removal. It only adds to the list, and it checks
    * for duplicates first.
    */
   LinkedList<Body> removedBodies = new LinkedList<>();
   /**
    * Ball fixtures that stuck to the board, each queued once.
    */
   LinkedList<FixtureRef> destroyedFixtures = new LinkedList<>();
   /**
    * Board fixtures that balls hit, in order of contact; findNearestFixtureSlot takes from the
    * front.
    */
   LinkedList<FixtureRef> collidedQueue = new LinkedList<>();
   /**
    * Fixtures that collectNearbyFixtures reached from the board centre; the list is cleared after
    * each group match.
    */
   private ArrayList<FixtureRef> visitedFixtures = new ArrayList<>();
   /**
    * Board fixtures of the launch ball's colour that touch it; cleared before and after each match
    * search.
    */
   private ArrayList<FixtureRef> matchingFixtures = new ArrayList<>();

   static {
      // Restitution 0 means a ball's own fixture adds no bounce; the boundary's restitution of 1
      // supplies it.
      ballBodyDef = new BodyDef();
      ballBodyDef.type = 3;
      ballFixtureDef = new FixtureDef();
      ballFixtureDef.restitution = 0.0F;
      ballFixtureDef.density = 0.0F;
      multiBallShape = new BodyHolder();
      freeBalls = new Body[4];
      launchPosition = new Vector2();
      // screenWidth / 2 is integer division, so a 721-wide screen gives 360, plus scaleFit(5). The
      // point sits 80 scaled units above the bottom.
      launchPosition.x = GameConstants.screenWidth / 2 + ScreenSize.scaleFit(5.0F);
      launchPosition.y = GameConstants.screenHeight - ScreenSize.scaleFit(80.0F);
      launchBallInfo = new BodyData();
      launchBallColor = new ScreenHolder();
   }

   /**
    * Build order matters. findBoardBody must set boardBody before collectFixtures,
    * configureFixtures and assignFixtureColors read its fixtures. findCenterFixture runs after the
    * colouring so its CENTER colour is not overwritten. chooseBallColor reads the board's fixture
    * count before launchBall creates the first ball.
    */
   public GameBoardController(World world, CoordinateMapper worldMapper, int colorSeed, GameConstants.GameMode gameMode, int levelIndex) {
      this.world = world;
      this.levelIndex = levelIndex;
      // The world's gravity vector is changed in place, component by component, to (0, 2).
      Vector2 gravity = new Vector2(0.0F, 2.0F);
      Vector2 worldGravity = this.world.gravity;
      worldGravity.x = gravity.x;
      worldGravity.y = gravity.y;
      this.world.setListener(this);
      this.worldMapper = worldMapper;
      this.colorSeed = colorSeed;
      this.gameMode = gameMode;
      this.origin = new Vector2();
      Vector2 mapped = new Vector2();
      worldMapper.mapPoint(launchPosition, mapped);
      this.launchSpot = mapped;
      mapped = new Vector2();
      // Preview spot: 90 scaled units from the left edge, level with the launch point.
      worldMapper.mapPoint(new Vector2(ScreenSize.scaleWidth(90.0F), GameConstants.screenHeight - ScreenSize.scaleFit(80.0F)), mapped);
      this.nextBallSpot = mapped;
      mapped = new Vector2();
      // Corners of the play-area rectangle, in order around the loop: the full screen width
      // between scaled heights 175 and 1125.
      this.worldMapper.mapPoint(new Vector2(0.0F, ScreenSize.scaleHeight(175.0F)), mapped);
      this.trajectoryPoints[0] = mapped;
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(0.0F, ScreenSize.scaleHeight(1125.0F)), mapped);
      this.trajectoryPoints[1] = mapped;
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(ScreenSize.getScreenWidth(), ScreenSize.scaleHeight(1125.0F)), mapped);
      this.trajectoryPoints[2] = mapped;
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(ScreenSize.getScreenWidth(), ScreenSize.scaleHeight(175.0F)), mapped);
      this.trajectoryPoints[3] = mapped;
      float screenWidth = ScreenSize.getScreenWidth();
      mapped = new Vector2();
      // The spawn points sit inside the loop at each side of the screen, 25 scaled units from the
      // 175 edge and 75 from the 1125 edge.
      this.worldMapper.mapPoint(new Vector2(0.0F, ScreenSize.scaleHeight(200.0F)), mapped);
      this.launchPoints[0] = new Vector2(mapped);
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(screenWidth, ScreenSize.scaleHeight(200.0F)), mapped);
      this.launchPoints[1] = new Vector2(mapped);
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(0.0F, ScreenSize.scaleHeight(1050.0F)), mapped);
      this.launchPoints[2] = new Vector2(mapped);
      mapped = new Vector2();
      this.worldMapper.mapPoint(new Vector2(screenWidth, ScreenSize.scaleHeight(1050.0F)), mapped);
      this.launchPoints[3] = new Vector2(mapped);
      this.findBoardBody();
      this.collectFixtures();
      this.configureFixtures();
      this.assignFixtureColors();
      // Kind 1 and kind 0 differ only in the body type that createBoundary chooses.
      this.leftBumper = this.createBoundary(1);
      this.rightBumper = this.createBoundary(0);
      // The left bumper's mask 9 is bits 1 and 8, so it meets launch balls (category 1) and pieces
      // given category 8. The right bumper's mask 4 meets only board fixtures (category 4), whose
      // mask 3 includes the boundary's category 2.
      this.leftBumper.fixtures.filter.maskBits = 9;
      this.rightBumper.fixtures.filter.maskBits = 4;
      this.findCenterFixture();
      boardReady = true;
      // Picks the colour that the first launch ball will carry.
      this.chooseBallColor();
      if (this.launchBall != null) {
         this.setFixtureColor(this.launchBall.fixtures);
      }

      // A new instance has no launch ball, so this call creates the first launch ball and the
      // preview ball.
      this.launchBall();
      Log.d("tag", "BALL_SIZE" + ballRadius);
   }

   /**
    * Marks as CENTER every board fixture whose local centre lies within ballRadius of the board's
    * own position taken into local space. If several qualify, centerFixture keeps the last one.
    * Fixtures without a shape are skipped.
    */
   private void findCenterFixture() {
      for (int i = 0; i < this.fixtures.size(); ++i) {
         if (this.fixtures.get(i).shape != null) {
            Vector2 fixturePosition = ((BodyHolder) this.fixtures.get(i).shape).position;
            Body board = this.boardBody;
            Vector2 boardPosition = this.boardBody.body.position;
            Vector2 localBoard = new Vector2();
            Transform2D.inverseTransformPoint(board.body, boardPosition, localBoard);
            Vector2 delta = new Vector2(fixturePosition.x - localBoard.x, fixturePosition.y - localBoard.y);
            if (MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y) < ballRadius) {
               this.centerFixture = this.fixtures.get(i);
               ((ScreenHolder) this.centerFixture.userData).color = GameConstants.BallColor.CENTER;
            }
         }
      }

   }

   /**
    * Rebuilds fixtures from the board's linked fixture list and zeroes friction and restitution on
    * each. Every shape must be a BodyHolder, or the cast throws. Callers run it before searches so
    * that destroyed fixtures drop out of the list.
    */
   final void collectFixtures() {
      this.fixtures.clear();

      for (FixtureRef fixture = this.boardBody.fixtures; fixture != null; fixture = fixture.next) {
         // Overwritten for each fixture, so the radius of the last fixture in the list wins.
         this.fixtureRadius = ((BodyHolder) fixture.shape).radius;
         fixture.friction = 0.0F;
         fixture.restitution = 0.0F;
         if (!this.fixtures.contains(fixture)) {
            this.fixtures.add(fixture);
         }
      }

   }

   private void configureFixtures() {
      for (int i = 0; i < this.fixtures.size(); ++i) {
         // Category 4 with mask 3 (bits 1 and 2): board fixtures meet balls of category 1 and the
         // boundaries of category 2.
         this.fixtures.get(i).filter.categoryBits = 4;
         this.fixtures.get(i).filter.maskBits = 3;
      }

   }

   /**
    * Takes the first body whose data is a BOARD BodyData and sets its angle to zero in place. If
    * no body qualifies, boardBody stays null and the constructor's next step dereferences it.
    */
   private void findBoardBody() {
      for (Body body = this.world.bodies; body != null; body = body.next) {
         if (body.data != null && ((BodyData) body.data).kind == GameConstants.PieceKind.BOARD) {
            this.boardBody = body;
            this.boardBody.setTransform(this.boardBody.body.position, 0.0F);
            return;
         }
      }

   }

   private void assignFixtureColors() {
      for (int i = 0; i < this.fixtures.size(); ++i) {
         // Each fixture gets its own colour pick, so neighbours can differ.
         this.setFixtureColor(this.fixtures.get(i));
      }

   }

   /**
    * Kinds 0 and 1 set different body types; any other value keeps the BodyDef's default. The body
    * sits at the mapped screen centre, and its chain loop with restitution 1 sends a ball back at
    * full speed. Category 2 with mask 12 (bits 4 and 8) meets board fixtures and category-8
    * pieces.
    */
   private Body createBoundary(int kind) {
      float width = GameConstants.screenWidth;
      float height = GameConstants.screenHeight;
      BodyData data = new BodyData();
      data.kind = GameConstants.PieceKind.BOUNDARY;
      BodyDef bodyDef = new BodyDef();
      if (kind == 0) {
         bodyDef.type = 3;
      } else if (kind == 1) {
         bodyDef.type = 1;
      }

      Vector2 defPosition = bodyDef.position;
      Vector2 center = new Vector2();
      this.worldMapper.mapPoint(new Vector2(width / 2.0F, height / 2.0F), center);
      defPosition.x = center.x;
      defPosition.y = center.y;
      Body body = this.world.createBody(bodyDef);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.0F;
      fixtureDef.restitution = 1.0F;
      ChainShape chain = new ChainShape();
      // convert the world-space corners into the boundary body's local space
      Vector2 local = new Vector2();
      Transform2D.inverseTransformPoint(body.body, this.trajectoryPoints[0], local);
      this.trajectoryPoints[0] = local;
      local = new Vector2();
      Transform2D.inverseTransformPoint(body.body, this.trajectoryPoints[1], local);
      this.trajectoryPoints[1] = local;
      local = new Vector2();
      Transform2D.inverseTransformPoint(body.body, this.trajectoryPoints[2], local);
      this.trajectoryPoints[2] = local;
      local = new Vector2();
      Transform2D.inverseTransformPoint(body.body, this.trajectoryPoints[3], local);
      this.trajectoryPoints[3] = local;
      // The loop joins the last corner back to the first, so four points give four edges.
      chain.createLoop(this.trajectoryPoints, this.trajectoryPoints.length);
      fixtureDef.shape = chain;
      fixtureDef.filter.categoryBits = 2;
      fixtureDef.filter.maskBits = 12;
      body.createFixture(fixtureDef);
      body.gravityScale = 0.0F;
      body.data = data;
      return body;
   }

   /**
    * Does nothing while a launch ball exists. handleBallHit sets launchBall to null when it
    * removes a ball, which lets the next call create one.
    */
   public final void launchBall() {
      if (this.launchBall == null) {
         Log.d("tag", "creat launch ball");
         // launchBallInfo is shared by every launch ball, so its bounce count and flags must be
         // reset here.
         launchBallInfo.bounces = 0;
         launchBallInfo.stuck = false;
         launchBallInfo.consumed = false;
         launchBallInfo.consumed = false;
         launchBallInfo.kind = GameConstants.PieceKind.BALL;
         // Takes the colour chosen last time. createNextBall below then overwrites ballColor with
         // the preview's colour.
         launchBallColor.color = this.ballColor;
         Vector2 defPosition = ballBodyDef.position;
         Vector2 start = this.launchSpot;
         defPosition.x = start.x;
         defPosition.y = start.y;
         ballBodyDef.awake = true;
         // The ball starts as a sensor. handleBallHit and onDeactivated make it solid after its
         // first bumper contact.
         ballFixtureDef.sensor = true;
         ballFixtureDef.density = 0.0F;
         ballFixtureDef.filter.categoryBits = 1;
         // Category 1 with mask 6 (bits 2 and 4): the ball meets the boundaries and the board
         // fixtures.
         ballFixtureDef.filter.maskBits = 6;
         ballFixtureDef.density = 0.0F;
         multiBallShape.radius = this.fixtureRadius;
         ballFixtureDef.shape = multiBallShape;
         ballFixtureDef.userData = launchBallColor;
         this.launchBall = this.world.createBody(ballBodyDef);
         this.launchBall.flags |= 8;
         this.launchBall.createFixture(ballFixtureDef);
         this.launchBall.data = launchBallInfo;
         this.launchBall.gravityScale = 0.0F;
         Body ball = this.launchBall;
         ball.flags &= ~4;
         ball.setAwake(true);
         // Screen x of the new ball, mapped back from world space.
         this.launchX = (int) this.worldMapper.toScreen(this.launchBall.body.position).x;
         BubbleGameScreen.showHighlight = false;
         this.createNextBall();
      }

   }

   /**
    * Replaces the preview ball. The old one is destroyed, and a sensor ball with a fresh colour
    * from chooseBallColor is placed at nextBallSpot with no gravity.
    */
   private void createNextBall() {
      if (this.nextBall != null) {
         this.world.destroyBody(this.nextBall);
      }

      BodyDef bodyDef = new BodyDef();
      bodyDef.type = 3;
      bodyDef.angle = 0.0F;
      // The body definition holds nextBallSpot itself, not a copy.
      bodyDef.position = this.nextBallSpot;
      BodyData data = new BodyData();
      data.kind = GameConstants.PieceKind.BALL;
      bodyDef.data = data;
      BodyHolder shape = new BodyHolder();
      shape.radius = this.fixtureRadius;
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = multiBallShape;
      fixtureDef.sensor = true;
      ScreenHolder holder = new ScreenHolder();
      this.chooseBallColor();
      holder.color = this.ballColor;
      fixtureDef.userData = holder;
      this.nextBall = this.world.createBody(bodyDef);
      this.nextBall.createFixture(fixtureDef);
      this.nextBall.gravityScale = 0.0F;
   }

   /**
    * With more than 4 board fixtures, from level 20 on, or outside classic mode, the colour index
    * picks one of six colours, and any index above 5 leaves ballColor as it was. Otherwise the
    * ball takes a colour still on the board. For a board of RED then CENTER, findBoardColor
    * returns CENTER but caches RED, so the ball is RED.
    */
   private void chooseBallColor() {
      int colorIndex = AndroidUtils.getColorIndex(this.colorSeed);
      if (this.boardBody.fixtureCount > 4 || this.levelIndex >= 20 || this.gameMode != GameConstants.GameMode.CLASSIC_MODE) {
         switch (colorIndex) {
            case 0:
               this.ballColor = GameConstants.BallColor.BLUE_BALL;
               break;
            case 1:
               this.ballColor = GameConstants.BallColor.GREEN_BALL;
               break;
            case 2:
               this.ballColor = GameConstants.BallColor.ORANGE_BALL;
               break;
            case 3:
               this.ballColor = GameConstants.BallColor.PURPLE_BALL;
               break;
            case 4:
               this.ballColor = GameConstants.BallColor.RED_BALL;
               break;
            case 5:
               this.ballColor = GameConstants.BallColor.YELLOW_BALL;
         }
      } else if (this.findBoardColor() != GameConstants.BallColor.CENTER) {
         this.ballColor = this.findBoardColor();
      } else if (this.lastBoardColor != null) {
         this.ballColor = this.lastBoardColor;
      }

   }

   /**
    * Scans every BOARD body and returns the colour of the last fixture visited. That colour may be
    * CENTER, or null when no BOARD body exists. A body with null data throws at the kind check.
    */
   private GameConstants.BallColor findBoardColor() {
      GameConstants.BallColor color = null;

      for (Body body = this.world.bodies; body != null; body = body.next) {
         if (((BodyData) body.data).kind == GameConstants.PieceKind.BOARD) {
            for (FixtureRef fixture = body.fixtures; fixture != null; fixture = fixture.next) {
               color = ((ScreenHolder) fixture.userData).color;
               if (color != GameConstants.BallColor.CENTER) {
                  this.lastBoardColor = color;
               }
            }
         }
      }

      return color;
   }

   /**
    * Runs three independent checks, each trying both fixture orders. A launch ball or FREE_BALL
    * piece touching the left bumper goes to handleBallHit. Anything other than the left bumper
    * touching the board goes to handleBallCollision, with the board fixture second. The board
    * touching the right bumper is timed for tickFreeBalls. A board-against-right-bumper contact
    * passes both the second and third checks.
    */
   @Override
   public final void onActivated(Constraint contact) {
      FixtureRef fixtureA = contact.fixtureA;
      FixtureRef fixtureB = contact.fixtureB;
      // FREE_BALL pieces come from tickFreeBalls; their category 8 is in the left bumper's mask 9.
      if (fixtureA.body == this.leftBumper && (fixtureB.body == this.launchBall || ((BodyData) fixtureB.body.data).kind == GameConstants.PieceKind.FREE_BALL)) {
         this.handleBallHit(fixtureB, contact);
      } else if (fixtureB.body == this.leftBumper && (fixtureA.body == this.launchBall || ((BodyData) fixtureA.body.data).kind == GameConstants.PieceKind.FREE_BALL)) {
         this.handleBallHit(fixtureA, contact);
      }

      if (fixtureA.body == this.boardBody && fixtureB.body != this.leftBumper) {
         this.handleBallCollision(fixtureB, fixtureA);
      } else if (fixtureB.body == this.boardBody && fixtureA.body != this.leftBumper) {
         this.handleBallCollision(fixtureA, fixtureB);
      }

      if (fixtureA.body == this.boardBody && fixtureB.body == this.rightBumper || fixtureA.body == this.rightBumper && fixtureB.body == this.boardBody) {
         this.lastCollisionTime = System.currentTimeMillis();
         this.boardHitWall = true;
      }

      // Cleared on every contact this world reports.
      BubbleGameScreen.ballLaunched = false;
   }

   /**
    * Depth-first flood fill from a point in board-local space. Each fixture not yet visited or
    * selected whose centre lies within 2 × ballRadius plus scaleFit(0.03) joins visitedFixtures
    * and becomes the next start point. With ballRadius 0.5 the reach is just over 1.0, so centres
    * 1.0 apart link. Recursion depth can reach the fixture count.
    */
   private void collectNearbyFixtures(Vector2 point) {
      for (int i = 0; i < this.fixtures.size(); ++i) {
         if (this.fixtures.get(i).shape != null && !this.visitedFixtures.contains(this.fixtures.get(i)) && !this.selectedFixtures.contains(this.fixtures.get(i))) {
            Vector2 fixturePosition = ((BodyHolder) this.fixtures.get(i).shape).position;
            Vector2 delta = new Vector2(fixturePosition.x - point.x, fixturePosition.y - point.y);
            if (MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y) <= ballRadius * 2.0F + ScreenSize.scaleFit(0.03F)) {
               this.visitedFixtures.add(this.fixtures.get(i));
               this.collectNearbyFixtures(fixturePosition);
            }
         }
      }

   }

   /**
    * Handles left-bumper contacts in three cases. A flying launch ball counts a bounce. A stuck
    * launch ball, which after applyBounceImpulse can meet only boundaries, is stopped and queued
    * for removal. Any other body arriving here, a FREE_BALL piece, is stopped and queued the same
    * way.
    */
   private void handleBallHit(FixtureRef fixture, Constraint contact) {
      if (fixture.body == this.launchBall && !((BodyData) this.launchBall.data).stuck) {
         contact.applyTo(this.contactBuffer);
         // While the sensor flag is set, the first contact point is kept, not refreshed. The
         // direction logic reads it once and then clears it.
         if (!this.launchBall.fixtures.sensor) {
            this.lastBallPosition = new Vector2(this.contactBuffer.points[0]);
         }

         // A sensor ball that meets a second wall before it has left the first one came in at a
         // corner: it turns solid here, as onDeactivated would turn it once it left the first wall,
         // so that this wall bounces it rather than letting it through.
         if (((BodyData) this.launchBall.data).bounces > 0) {
            this.launchBall.fixtures.sensor = false;
         }

         int bounces;
         // The check comes before the increment. Contacts one to six raise bounces from 0 to 6,
         // and the seventh sees 6 > 5 and ends the shot.
         if ((bounces = ((BodyData) this.launchBall.data).bounces) > 5) {
            fixture.body.setLinearVelocity(new Vector2(0.0F, 0.0F));
            fixture.body.gravityScale = 0.0F;
            Body ball = this.launchBall;
            if (!this.removedBodies.contains(ball)) {
               this.removedBodies.add(ball);
            }

            // Clearing launchBall lets the next launchBall call create a ball. This path counts
            // the shot; the stuck path below does not.
            this.ballRemoved = true;
            ++this.ballsFired;
            this.launchBall = null;
            return;
         }

         this.ballAdvanced = true;
         BodyData data = (BodyData) this.launchBall.data;
         ++bounces;
         data.bounces = bounces;
         return;
      }

      // A ball already stuck to the board reaches the bumper only after applyBounceImpulse has
      // moved it to category 8.
      if (fixture.body == this.launchBall && ((BodyData) this.launchBall.data).stuck) {
         fixture.body.setLinearVelocity(new Vector2(0.0F, 0.0F));
         fixture.body.gravityScale = 0.0F;
         Body ball = this.launchBall;
         if (!this.removedBodies.contains(ball)) {
            this.removedBodies.add(ball);
         }

         this.launchBall = null;
         return;
      }

      // The body is stopped and queued, but it stays in the world.
      fixture.body.setLinearVelocity(new Vector2(0.0F, 0.0F));
      fixture.body.gravityScale = 0.0F;
      Body body = fixture.body;
      if (!this.removedBodies.contains(body)) {
         this.removedBodies.add(body);
      }
   }

   /**
    * Handles contact with the board. Each body acts only on its first contact, guarded by its
    * stuck flag, and is stopped in place. The launch ball goes on to match-finding. Any other
    * body, such as a free ball from spawnMultiBalls, has its fixture and the hit board fixture
    * queued and its freeBalls slot cleared.
    */
   private void handleBallCollision(FixtureRef fixture, FixtureRef boardFixture) {
      // Clears the previous match result on every board contact, repeats included.
      this.collisionResolved = false;
      if (!((BodyData) fixture.body.data).stuck) {
         ((BodyData) fixture.body.data).stuck = true;
         fixture.body.gravityScale = 0.0F;
         fixture.body.setLinearVelocity(new Vector2(0.0F, 0.0F));
         Body body = fixture.body;
         if (body.type != 1) {
            body.angularVelocity = 0.0F;
         }

         if (fixture.body == this.launchBall) {
            this.collidedFixture = boardFixture;
            this.resolveLaunchCollision(fixture, boardFixture);
            return;
         }

         // The right bumper reaches this method through board contacts; this check keeps it out of
         // the queues.
         if (fixture.body != this.rightBumper && fixture.body != this.launchBall) {
            if (boardFixture != null && boardFixture.shape != null) {
               this.collidedQueue.add(boardFixture);
            }

            if (!this.destroyedFixtures.contains(fixture)) {
               this.destroyedFixtures.add(fixture);
            }

            for (int i = 0; i < freeBalls.length; ++i) {
               if (fixture.body == freeBalls[i]) {
                  freeBalls[i] = null;
               }
            }

            this.collisionPending = true;
         }
      }

   }

   /**
    * Decides the outcome for a stuck launch ball. It finds board fixtures of the ball's colour
    * within touching range, grows each into a connected same-colour group, and needs at least two
    * board fixtures in the union. On success the group and any fixtures cut off from the centre
    * are selected, the ball is pushed off, and the direction is set; anything less is a miss.
    */
   private void resolveLaunchCollision(FixtureRef ballFixture, FixtureRef boardFixture) {
      Log.d("tag", "inside method");
      this.matchingFixtures.clear();
      GameConstants.BallColor color = ((ScreenHolder) ballFixture.userData).color;
      if (boardFixture != null && boardFixture.shape != null) {
         this.collidedQueue.add(boardFixture);
      }

      // The queue is empty only when boardFixture had no shape and nothing was queued earlier.
      if (this.collidedQueue.size() == 0) {
         return;
      }

      Vector2 ballPosition = null;
      // Arcade mode snaps the ball to the nearest of six slots around the oldest queued hit and
      // consumes that hit from collidedQueue. Classic mode uses the ball's own board-local
      // position and leaves the queue alone. Any other mode yields null.
      switch (this.gameMode) {
         case ARCADE_MODE: {
            Body board = this.boardBody;
            Vector2 worldPosition = ballFixture.body.body.position;
            Vector2 localPosition = new Vector2();
            Transform2D.inverseTransformPoint(board.body, worldPosition, localPosition);
            ballPosition = this.findNearestFixtureSlot(localPosition);
            break;
         }
         case CLASSIC_MODE: {
            Body board = this.boardBody;
            Vector2 worldPosition = ballFixture.body.body.position;
            ballPosition = new Vector2();
            Transform2D.inverseTransformPoint(board.body, worldPosition, ballPosition);
            break;
         }
         default:
            break;
      }

      // Null comes from another mode, an empty queue, or no slot within the search limit.
      if (ballPosition == null) {
         Log.d("tag", "null");
         return;
      }

      Log.d("tag", "current launched ball position " + ballPosition.x + " x , " + ballPosition.y + " y");

      // Colour is compared first, then distance against 2 × ballRadius plus scaleFit(0.06), a
      // looser margin than the centre search uses.
      for (int i = 0; i < this.fixtures.size(); ++i) {
         if (color == ((ScreenHolder) this.fixtures.get(i).userData).color) {
            Vector2 fixturePosition = ((BodyHolder) this.fixtures.get(i).shape).position;
            Vector2 delta = new Vector2(ballPosition.x - fixturePosition.x, ballPosition.y - fixturePosition.y);
            if (MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y) <= ballRadius * 2.0F + ScreenSize.scaleFit(0.06F) && !this.matchingFixtures.contains(this.fixtures.get(i))) {
               Log.d("tag", "fixture added to list");
               this.matchingFixtures.add(this.fixtures.get(i));
            }
         }
      }

      ArrayList<FixtureRef> group = new ArrayList<>();
      this.connectedFixtures.clear();

      // Each match seeds its own fill. group collects the union without duplicates, so two matches
      // in one cluster count that cluster once.
      for (int i = 0; i < this.matchingFixtures.size(); ++i) {
         this.collectConnectedFixtures(this.matchingFixtures.get(i));

         for (int j = 0; j < this.connectedFixtures.size(); ++j) {
            if (!group.contains(this.connectedFixtures.get(j))) {
               group.add(this.connectedFixtures.get(j));
            }
         }

         this.connectedFixtures.clear();
      }

      this.matchingFixtures.clear();
      // Example: a RED ball settles beside two touching RED fixtures. Both match, the fill returns
      // both, group size is 2, and the match succeeds. A single RED neighbour gives size 1 and a
      // miss.
      if (group.size() >= 2) {
         Log.d("tag", "inside list");
         this.applyBounceImpulse(ballFixture, boardFixture);
         this.multiBallHit = true;
         this.hitCount = group.size();

         for (int i = 0; i < group.size(); ++i) {
            FixtureRef member = group.get(i);
            if (!this.selectedFixtures.contains(member) && member.shape != null) {
               this.selectedFixtures.add(member);
            }
         }

         // The fixture list is refreshed, then the fill from the board centre marks what still
         // connects to it through unselected fixtures.
         this.collectFixtures();
         Body board = this.boardBody;
         Vector2 boardPosition = this.boardBody.body.position;
         Vector2 localBoard = new Vector2();
         Transform2D.inverseTransformPoint(board.body, boardPosition, localBoard);
         this.collectNearbyFixtures(localBoard);

         // fixtures no longer connected to the board centre drop as well
         for (int i = 0; i < this.fixtures.size(); ++i) {
            if (!this.visitedFixtures.contains(this.fixtures.get(i)) && !this.selectedFixtures.contains(this.fixtures.get(i))) {
               this.selectedFixtures.add(this.fixtures.get(i));
               ++this.hitCount;
            }
         }

         this.visitedFixtures.clear();
         // leftDirection depends on which side of the board centre the ball lies and whether it is
         // above or below a reference y. The reference is this shot's wall contact if there was
         // one, otherwise the hit fixture. Example: board x 5, ball x 3, ball y 8 and wall y 6
         // give true.
         Vector2 ballWorld = this.launchBall.body.position;
         Body boardForHit = this.boardBody;
         Vector2 hitLocal = ((BodyHolder) boardFixture.shape).position;
         Vector2 hitWorld = new Vector2();
         Transform2D.transformPoint(boardForHit.body, hitLocal, hitWorld);
         Vector2 boardCenter = this.boardBody.body.position;
         if (this.lastBallPosition != null) {
            if (boardCenter.x > ballWorld.x && ballWorld.y > this.lastBallPosition.y) {
               this.leftDirection = true;
            } else if (boardCenter.x > ballWorld.x && ballWorld.y < this.lastBallPosition.y) {
               this.leftDirection = false;
            } else if (boardCenter.x < ballWorld.x && ballWorld.y > this.lastBallPosition.y) {
               this.leftDirection = false;
            } else if (boardCenter.x < ballWorld.x && ballWorld.y < this.lastBallPosition.y) {
               this.leftDirection = true;
            }

            this.lastBallPosition = null;
         } else if (ballWorld.x < this.boardBody.body.position.x && ballWorld.y < hitWorld.y) {
            this.leftDirection = true;
         } else if (ballWorld.x < this.boardBody.body.position.x && ballWorld.y > hitWorld.y) {
            this.leftDirection = false;
         } else if (ballWorld.x > this.boardBody.body.position.x && ballWorld.y < hitWorld.y) {
            this.leftDirection = false;
         } else if (ballWorld.x > this.boardBody.body.position.x && ballWorld.y > hitWorld.y) {
            this.leftDirection = true;
         }

         // Tells spawnMultiBalls that this shot matched; the next board contact clears it.
         this.collisionResolved = true;
         return;
      }

      // Miss path: the shot counts toward the eight that let spawnMultiBalls start a round.
      this.ballMissed = true;
      ++this.ballsFired;
      this.updateDirection(ballFixture, boardFixture);
   }

   // flood fill over touching fixtures of the same colour
   private void collectConnectedFixtures(FixtureRef fixture) {
      GameConstants.BallColor color = ((ScreenHolder) fixture.userData).color;
      if (!this.connectedFixtures.contains(fixture)) {
         this.connectedFixtures.add(fixture);
      }

      Vector2 position = ((BodyHolder) fixture.shape).position;

      for (int i = 0; i < this.fixtures.size(); ++i) {
         if (this.fixtures.get(i).shape != null && !this.connectedFixtures.contains(this.fixtures.get(i)) && !this.matchingFixtures.contains(this.fixtures.get(i))) {
            Vector2 otherPosition = ((BodyHolder) this.fixtures.get(i).shape).position;
            Vector2 delta = new Vector2(position.x - otherPosition.x, position.y - otherPosition.y);
            if (MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y) <= ballRadius * 2.0F + ScreenSize.scaleFit(0.06F) && !this.connectedFixtures.contains(this.fixtures.get(i)) && ((ScreenHolder) this.fixtures.get(i).userData).color == color) {
               this.collectConnectedFixtures(this.fixtures.get(i));
            }
         }
      }

   }

   /**
    * Turns the stuck launch ball into a flying piece. Category 8 with mask 2 means it now meets
    * only the boundaries, and of those only the left bumper's mask includes 8, so its next contact
    * there queues it through handleBallHit. The negative gravity scale pulls against the world
    * gravity of (0, 2).
    */
   private void applyBounceImpulse(FixtureRef ballFixture, FixtureRef boardFixture) {
      Log.d("tag", "inside change property");
      ballFixture.filter.categoryBits = 8;
      ballFixture.filter.maskBits = 2;
      ((BodyData) this.launchBall.data).persistent = true;
      this.launchBall.fixtures.sensor = true;
      Body board = this.boardBody;
      Vector2 hitLocal = ((BodyHolder) boardFixture.shape).position;
      Vector2 hitWorld = new Vector2();
      Transform2D.transformPoint(board.body, hitLocal, hitWorld);
      Vector2 ballLocal = ((BodyHolder) ballFixture.shape).position;
      Vector2 ballWorld = new Vector2();
      Transform2D.transformPoint(this.launchBall.body, ballLocal, ballWorld);
      Vector2 direction = new Vector2(hitWorld.x - ballWorld.x, hitWorld.y - ballWorld.y);
      // Normalised, so the impulse always has size scaleFit(4) and points from the ball toward the
      // hit fixture.
      direction.normalize();
      Body ball = this.launchBall;
      float strength = ScreenSize.scaleFit(4.0F);
      ball.applyImpulse(new Vector2(direction.x * strength, direction.y * strength), this.launchBall.body.position);
      this.launchBall.gravityScale = ScreenSize.scaleHeight(-22.0F);
   }

   /**
    * Handles a miss. It queues the hit board fixture and the ball fixture as a free ball's stick
    * does, then sets leftDirection with the same quadrant test. The last test uses >=, so a ball
    * on the right at the hit fixture's height gives true, where resolveLaunchCollision's test
    * leaves the value unchanged.
    */
   private void updateDirection(FixtureRef ballFixture, FixtureRef boardFixture) {
      if (boardFixture != null && boardFixture.shape != null) {
         this.collidedQueue.add(boardFixture);
      }

      if (!this.destroyedFixtures.contains(ballFixture)) {
         this.destroyedFixtures.add(ballFixture);
      }

      this.collisionPending = true;
      Vector2 ballWorld = this.launchBall.body.position;
      Body board = this.boardBody;
      Vector2 hitLocal = ((BodyHolder) boardFixture.shape).position;
      Vector2 hitWorld = new Vector2();
      Transform2D.transformPoint(board.body, hitLocal, hitWorld);
      Vector2 boardCenter = this.boardBody.body.position;
      if (this.lastBallPosition != null) {
         if (boardCenter.x > ballWorld.x && ballWorld.y > this.lastBallPosition.y) {
            this.leftDirection = true;
         } else if (boardCenter.x > ballWorld.x && ballWorld.y < this.lastBallPosition.y) {
            this.leftDirection = false;
         } else if (boardCenter.x < ballWorld.x && ballWorld.y > this.lastBallPosition.y) {
            this.leftDirection = false;
         } else if (boardCenter.x < ballWorld.x && ballWorld.y < this.lastBallPosition.y) {
            this.leftDirection = true;
         }

         this.lastBallPosition = null;
      } else if (ballWorld.x < this.boardBody.body.position.x && ballWorld.y < hitWorld.y) {
         this.leftDirection = true;
      } else if (ballWorld.x < this.boardBody.body.position.x && ballWorld.y > hitWorld.y) {
         this.leftDirection = false;
      } else if (ballWorld.x > this.boardBody.body.position.x && ballWorld.y < hitWorld.y) {
         this.leftDirection = false;
      } else if (ballWorld.x > this.boardBody.body.position.x && ballWorld.y >= hitWorld.y) {
         this.leftDirection = true;
      }

   }

   /**
    * Readies the launch ball that BubbleGameScreen has just sent off: the wall contact point of the
    * previous shot is dropped, so only this shot's first wall contact decides the board's turn.
    */
   public final void startLaunch() {
      this.lastBallPosition = null;
   }

   /**
    * Java gives && priority over ||, so a round starts in two cases. The first is eight counted
    * shots while the current launch ball is unconsumed and unmatched and the board has not hit the
    * wall. The second is arcade mode with the board down to one fixture and no stray bodies.
    */
   public final void spawnMultiBalls() {
      if (this.ballsFired >= 8 && this.launchBall != null && !((BodyData) this.launchBall.data).consumed && !this.collisionResolved && !this.boardHitWall || this.gameMode == GameConstants.GameMode.ARCADE_MODE && this.isArcadeFinished()) {
         // Any body besides the five known ones means pieces are still in flight, so no spawn this
         // tick.
         for (Body body = this.world.bodies; body != null; body = body.next) {
            if (body != this.launchBall && body != this.boardBody && body != this.leftBumper && body != this.rightBumper && body != this.nextBall) {
               return;
            }
         }

         Vector2 boardCenter = this.boardBody.body.position;
         BodyData[] ballData = new BodyData[4];

         // Each ball gets its own BodyData that is not stuck, so its first board contact acts in
         // handleBallCollision.
         for (int i = 0; i < 4; ++i) {
            ballData[i] = new BodyData();
            ballData[i].kind = GameConstants.PieceKind.BALL;
            ballData[i].stuck = false;
         }

         Shape shape = new BodyHolder();
         shape.radius = this.fixtureRadius;
         FixtureDef fixtureDef = new FixtureDef();
         fixtureDef.shape = shape;
         fixtureDef.density = 0.0F;
         fixtureDef.restitution = 0.0F;
         fixtureDef.userData = new ScreenHolder();
         // Category 1 with mask 4: free balls meet only board fixtures, not the boundaries.
         fixtureDef.filter.categoryBits = 1;
         fixtureDef.filter.maskBits = 4;
         BodyDef bodyDef = new BodyDef();
         bodyDef.awake = true;
         bodyDef.type = 3;

         // The bodyDef and fixtureDef are reused, while the per-ball userData holder keeps each
         // ball's colour separate.
         for (int i = 0; i < freeBalls.length; ++i) {
            bodyDef.position = this.launchPoints[i];
            fixtureDef.userData = new ScreenHolder();
            freeBalls[i] = this.world.createBody(bodyDef);
            freeBalls[i].createFixture(fixtureDef);
            Vector2 spawn = this.launchPoints[i];
            // Not normalised, so speed is distance times launchForce; a 4-unit gap with force 3
            // gives speed 12.
            Vector2 direction = new Vector2(boardCenter.x - spawn.x, boardCenter.y - spawn.y);
            Body freeBall = freeBalls[i];
            float force = this.launchForce;
            freeBall.setLinearVelocity(new Vector2(direction.x * force, direction.y * force));
            freeBalls[i].data = ballData[i];
            freeBalls[i].gravityScale = 0.0F;
            // Colours come from setFixtureColor, which can also give GRAY.
            this.setFixtureColor(freeBalls[i].fixtures);
         }

         // Resets the shot count that triggers the first condition above. updateCounter counts
         // these rounds of extra balls.
         ++this.updateCounter;
         this.ballsFired = 0;
      }
   }

   /**
    * Indices 0 to 6 map to seven colours, GRAY included, one more than chooseBallColor maps. Any
    * other index leaves the holder's colour untouched. The fixture's userData must be a
    * ScreenHolder.
    */
   private void setFixtureColor(FixtureRef fixture) {
      switch (AndroidUtils.getColorIndex(this.colorSeed)) {
         case 0:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.BLUE_BALL;
            break;
         case 1:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.GREEN_BALL;
            break;
         case 2:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.ORANGE_BALL;
            break;
         case 3:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.PURPLE_BALL;
            break;
         case 4:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.RED_BALL;
            break;
         case 5:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.YELLOW_BALL;
            break;
         case 6:
            ((ScreenHolder) fixture.userData).color = GameConstants.BallColor.GRAY_BALL;
            break;
         default:
            break;
      }

   }

   @Override
   public final void onDeactivated(Constraint contact) {
      FixtureRef fixtureA = contact.fixtureA;
      FixtureRef fixtureB = contact.fixtureB;
      if (fixtureA.body == this.leftBumper && fixtureB.body == this.launchBall) {
         // Clears the sensor flag once the ball leaves the left bumper after at least one bounce,
         // letting the next bumper contact record a fresh point.
         if (this.launchBall.fixtures.sensor && ((BodyData) this.launchBall.data).bounces > 0) {
            this.launchBall.fixtures.sensor = false;
         }
      } else if (fixtureB.body == this.leftBumper && fixtureA.body == this.launchBall && this.launchBall.fixtures.sensor && ((BodyData) this.launchBall.data).bounces > 0) {
         this.launchBall.fixtures.sensor = false;
      }

   }

   /**
    * When the board is down to one fixture and every freeBalls slot is empty, resets ballsFired so
    * the eight-shot count starts over. Otherwise it only refreshes fixtures.
    */
   public final void checkBoardCleared() {
      this.collectFixtures();
      if (this.fixtures.size() == 1) {
         for (int i = 0; i < freeBalls.length; ++i) {
            if (freeBalls[i] != null) {
               return;
            }
         }

         this.ballsFired = 0;
      }

   }

   /**
    * Returns true only when the board has exactly one fixture left and the world holds nothing but
    * the board, the two bumpers, the launch ball and the preview ball. It refreshes fixtures as a
    * side effect.
    */
   public final boolean isArcadeFinished() {
      this.collectFixtures();
      if (this.fixtures.size() == 1) {
         for (Body body = this.world.bodies; body != null; body = body.next) {
            if (body != this.boardBody && body != this.leftBumper && body != this.rightBumper && body != this.launchBall && body != this.nextBall) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Pops the oldest hit fixture and returns the closest of six points lying two fixtureRadius
    * from its centre, in board-local space. It returns null when the queue is empty or no point is
    * within 100 units. Example: hit at (0, 0), radius 0.5, ball at (0.6, 0.7): slot (0.5, 0.866)
    * is about 0.19 away and beats (1, 0) at about 0.81.
    */
   final Vector2 findNearestFixtureSlot(Vector2 point) {
      if (this.collidedQueue.size() == 0) {
         return null;
      }

      Log.d("tag", "inside setNewFixturePosition " + String.valueOf(this.collidedQueue.getFirst()));
      Log.d("tag", "argument " + point);
      Vector2 hitPosition = ((BodyHolder) this.collidedQueue.removeFirst().shape).position;
      Log.d("tag", "collided fixture position " + hitPosition.x + " x , " + hitPosition.y + " y");
      // six neighbour slots around the hit fixture, 60 degrees apart
      Vector2[] slots = new Vector2[6];
      Vector2 nearest = null;
      int angle = 0;
      float nearestDistance = 100.0F;

      for (int i = 0; i < 6; ++i) {
         slots[i] = new Vector2();
         slots[i].x = (float) (hitPosition.x + this.fixtureRadius * 2.0F * Math.cos(Math.toRadians(angle)));
         slots[i].y = (float) (hitPosition.y + this.fixtureRadius * 2.0F * Math.sin(Math.toRadians(angle)));
         angle += 60;
         Vector2 delta = new Vector2(slots[i].x - point.x, slots[i].y - point.y);
         if (MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y) < nearestDistance) {
            delta = new Vector2(slots[i].x - point.x, slots[i].y - point.y);
            nearestDistance = MathUtils.sqrt(delta.x * delta.x + delta.y * delta.y);
            nearest = slots[i];
         }
      }

      Log.d("tag", "positon returned by setnewFixture " + nearest);
      return nearest;
   }

   /**
    * Once the board has touched the right bumper, breaks it apart. Each shaped board fixture is
    * replaced by its own body at the same world position with the same colour holder, pushed
    * outward from the board centre and pulled by scaled gravity. The board and any launch ball are
    * then destroyed.
    */
   public final void tickFreeBalls() {
      if (this.boardHitWall && !this.freeBallSpawned) {
         // Returns early, so a later call retries until 200 ms have passed.
         if (System.currentTimeMillis() - this.lastCollisionTime < 200L) {
            return;
         }

         this.collectFixtures();
         Vector2 boardCenter = this.boardBody.sweep.center;

         for (int i = 0; i < this.fixtures.size(); ++i) {
            BodyData data = new BodyData();
            // Marked stuck, so handleBallCollision skips the piece; its FREE_BALL kind makes
            // handleBallHit stop and queue it at the left bumper.
            data.persistent = true;
            data.stuck = true;
            data.kind = GameConstants.PieceKind.FREE_BALL;
            FixtureRef fixture = this.fixtures.get(i);
            this.pieceColor.color = ((ScreenHolder) fixture.userData).color;
            if (this.pieceColor.color == GameConstants.BallColor.CENTER) {
               fixture.body.setLinearVelocity(new Vector2(40.0F, 80.0F));
            }

            if (fixture != null && fixture.shape != null) {
               Body board = this.boardBody;
               Vector2 localPosition = ((BodyHolder) fixture.shape).position;
               Vector2 worldPosition = new Vector2();
               Transform2D.transformPoint(board.body, localPosition, worldPosition);
               Shape shape = new BodyHolder();
               shape.radius = this.fixtureRadius;
               FixtureDef fixtureDef = new FixtureDef();
               fixtureDef.shape = shape;
               fixtureDef.density = 3.0F;
               // Category 8 with mask 2: pieces meet only the boundaries, and of those only the
               // left bumper's mask includes 8.
               fixtureDef.filter.categoryBits = 8;
               fixtureDef.filter.maskBits = 2;
               fixtureDef.userData = fixture.userData;
               BodyDef bodyDef = new BodyDef();
               bodyDef.type = 3;
               bodyDef.position = worldPosition;
               this.worldMapper.mapPoint(new Vector2(200.0F, 200.0F), new Vector2());
               new Vector2(GameConstants.screenWidth >> 2, GameConstants.screenHeight >> 2);
               Body freeBall = this.world.createBody(bodyDef);
               freeBall.createFixture(fixtureDef);
               freeBall.data = data;
               Vector2 direction = new Vector2(worldPosition.x - boardCenter.x, worldPosition.y - boardCenter.y);
               direction.normalize();
               // The direction is normalised, so every piece gets an impulse of size
               // scaleFit(5.5).
               float strength = ScreenSize.scaleFit(5.5F);
               freeBall.applyImpulse(new Vector2(direction.x * strength, direction.y * strength), worldPosition);
               freeBall.gravityScale = ScreenSize.scaleFit(15.0F);
               // Each fixture leaves the board as its piece is made; the loop walks the list that
               // collectFixtures built.
               this.boardBody.destroyFixture(fixture);
            }
         }

         // The board and launch ball are destroyed only after all pieces exist.
         this.world.destroyBody(this.boardBody);
         if (this.launchBall != null) {
            this.world.destroyBody(this.launchBall);
         }

         this.freeBallSpawned = true;
      }
   }
}
