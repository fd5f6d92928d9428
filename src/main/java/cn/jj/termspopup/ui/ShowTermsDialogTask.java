/*
 * A Runnable that builds and shows a TermsDialog with the PopupState's activity, config and
 * typeface. It passes false as the third argument.
 */
package cn.jj.termspopup.ui;

import cn.jj.terms.ui.TermsDialog;

public class ShowTermsDialogTask implements Runnable {
  @Override
  public void run() {
    TermsDialog dialog = new TermsDialog(state.activity, state.config, false, state.typeface);
    dialog.show();
  }

  public ShowTermsDialogTask(PopupState state) {
    this.state = state;
  }
  public final PopupState state;
}
