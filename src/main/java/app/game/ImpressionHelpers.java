/*
 * Animates an impression's overlay content in or out, and stores Serializable values as files
 * named by key in the app's files directory. animate reads the overlay from the impression's
 * controller. On appear it turns on and starts the backdrop helper's animator and sets the
 * content's starting pose, then animates toward the end pose and calls the listener when the
 * animation ends. put writes one object per key file and replaces any earlier one; get reads that
 * object back, and gives null if the file is absent or unreadable.
 */
package app.game;

import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The overlay's animations, and values kept by key in the app's files (the Facebook token).
 */
public final class ImpressionHelpers {
  public static final ImpressionHelpers helper = new ImpressionHelpers();

  /** The appear (true) or leave animation of the impression's content; then the listener, if any. */
  public void animate(AnimationType type, final Impression impression, final DismissListener listener, Boolean appear) {
    InterstitialView overlay = impression.controller;
    View content = overlay.contentView;
    if (appear) {
      overlay.helper.enabled = true;
      overlay.helper.animator.start();
      // Rotate starts edge-on at 90 degrees and zoom starts at scale 0, so animating to 0 degrees
      // or to scale 1 brings the content in. Every other type starts at rotation 0 and scale 1 and
      // changes only alpha.
      content.setRotationY(type == AnimationType.CBAnimationTypePerspectiveRotate ? 90f : 0f);
      content.setScaleX(type == AnimationType.CBAnimationTypePerspectiveZoom ? 0f : 1f);
      content.setScaleY(content.getScaleX());
    }
    // None gets a zero duration, so its end values take effect at once and the end action still
    // runs.
    ViewPropertyAnimator animator = content.animate().setDuration(type == AnimationType.CBAnimationTypeNone ? 0 : 600);
    if (type == AnimationType.CBAnimationTypePerspectiveRotate) {
      animator.rotationY(appear ? 0f : -90f);
    } else if (type == AnimationType.CBAnimationTypePerspectiveZoom) {
      animator.scaleX(appear ? 1f : 0f).scaleY(appear ? 1f : 0f);
    } else {
      animator.alpha(appear ? 1f : 0f);
    }
    animator.withEndAction(() -> {
      if (listener != null) {
        listener.onFinished(impression);
      }
    });
  }

  /** The value put under the key, or null. */
  public Object get(Context context, String key) {
    File file = new File(context.getFilesDir(), key);
    if (!file.exists()) {
      return null;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  public void put(Context context, String key, Serializable value) {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
      out.writeObject(value);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
