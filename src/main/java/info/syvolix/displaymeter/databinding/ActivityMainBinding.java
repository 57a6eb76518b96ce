/*
 * Binds the views of the activity_main layout into typed final fields, so callers get each control
 * without repeated id lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each of the nine child views by id and builds the binding only when every
 * lookup succeeds. If one is absent, it throws instead of returning a partly filled object.
 */
package info.syvolix.displaymeter.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.syvolix.displaymeter.R;

/**
 * A view binding for the {@link info.syvolix.displaymeter.R.layout#activity_main} resource
 * layout file.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to FrameLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final TextView capabilityText;

  @NonNull
  public final ScrollView controls;

  @NonNull
  public final FrameLayout measurementPanel;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final TextView runtimeStatus;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final SurfaceView surface;

  /**
   * Private, so instances come only from bind, which passes this constructor only non-null views.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Spinner areaSpinner,
      @NonNull TextView capabilityText, @NonNull ScrollView controls,
      @NonNull FrameLayout measurementPanel, @NonNull Spinner modeSpinner,
      @NonNull TextView runtimeStatus, @NonNull Button startButton, @NonNull Button stopButton,
      @NonNull SurfaceView surface) {
    this.rootView = rootView;
    this.areaSpinner = areaSpinner;
    this.capabilityText = capabilityText;
    this.controls = controls;
    this.measurementPanel = measurementPanel;
    this.modeSpinner = modeSpinner;
    this.runtimeStatus = runtimeStatus;
    this.startButton = startButton;
    this.stopButton = stopButton;
    this.surface = surface;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout root rather than
    // the parent. Attaching is then done by hand below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its id.
    int id;
    // Each null check breaks out of this labeled block with id still holding the failed lookup,
    // which skips construction. For example, if only stopButton is absent, the seven earlier
    // lookups succeed, id is R.id.stopButton at the break, and the message names that resource.
    missingId: {
      id = R.id.areaSpinner;
      Spinner areaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinner == null) {
        break missingId;
      }

      id = R.id.capabilityText;
      TextView capabilityText = ViewBindings.findChildViewById(rootView, id);
      if (capabilityText == null) {
        break missingId;
      }

      id = R.id.controls;
      ScrollView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.measurementPanel;
      FrameLayout measurementPanel = ViewBindings.findChildViewById(rootView, id);
      if (measurementPanel == null) {
        break missingId;
      }

      id = R.id.modeSpinner;
      Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.runtimeStatus;
      TextView runtimeStatus = ViewBindings.findChildViewById(rootView, id);
      if (runtimeStatus == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = ViewBindings.findChildViewById(rootView, id);
      if (surface == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. Casting the root to FrameLayout throws
      // ClassCastException if the layout root is another type.
      return new ActivityMainBinding((FrameLayout) rootView, areaSpinner, capabilityText, controls,
          measurementPanel, modeSpinner, runtimeStatus, startButton, stopButton, surface);
    }
    // Turns the numeric id into its full resource name, so the error shows a readable name instead
    // of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
