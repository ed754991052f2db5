package app.game;

/**
 * Shared game constants: the screen size in pixels and the enums of balls, modes, pieces, screens
 * and combo toasts.
 */
public interface GameConstants {
	int screenWidth = ScreenSize.getScreenWidth();
	int screenHeight = ScreenSize.getScreenHeight();

	enum BallColor {
		BLUE_BALL, GREEN_BALL, ORANGE_BALL, PURPLE_BALL, RED_BALL, YELLOW_BALL, CENTER, GRAY_BALL
	}

	enum GameMode {
		ARCADE_MODE, CLASSIC_MODE
	}

	enum PieceKind {
		BALL, BOARD, BOUNDARY, FREE_BALL
	}

	enum ScreenId {
		MODE_SCREEN, LEVEL_SCREEN, LEVEL_SCREEN_TWO, LEVEL_SCREEN_THREE, LEVEL_SCREEN_FOUR, LEVEL_SCREEN_FIVE
	}

	enum ToastKind {
		PERFECT_TOAST, SUPERB_TOAST, EXCELLENT_TOAST
	}
}
