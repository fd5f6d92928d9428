/*
 * A Runnable that shows a TermsDialog with true as the third argument. It takes the activity from
 * a WeakReference rather than from PopupState, so the task does not keep that activity reachable.
 */
package cn.jj.termspopup.ui;

import android.app.Activity;

import cn.jj.terms.ui.TermsDialog;

import java.lang.ref.WeakReference;

public class ShowTermsDialogWeakTask implements Runnable {
  @Override
  public void run() {
    // The activity may have been collected before run executes. In that case the task shows
    // nothing.
    Activity act = (Activity) activityRef.get();
    if (act == null) {
      return;
    }
    new TermsDialog(act, state.config, true, state.typeface).show();
  }

  public ShowTermsDialogWeakTask(PopupState state, WeakReference activityRef) {
    this.state = state;
    this.activityRef = activityRef;
  }

  public final PopupState state;
  public final WeakReference activityRef;
}
