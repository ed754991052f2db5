package app.game;

/**
 * Ends an impression once its leave animation is done: the presenter removes it, and the session
 * lets it go.
 */
final class DismissListener {
  private final InterstitialPresenter presenter;

  DismissListener(InterstitialPresenter presenter) {
    this.presenter = presenter;
  }

  void onFinished(Impression impression) {
    presenter.new DismissTask(impression, true).run();
    impression.finish();
  }
}
