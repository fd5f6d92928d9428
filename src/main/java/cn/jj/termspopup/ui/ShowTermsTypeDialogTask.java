/*
 * A Runnable that shows a RenewDialog for the PopupState's activity, config and typeface. It
 * passes along the int type it was given.
 */
package cn.jj.termspopup.ui;

import cn.jj.terms.ui.RenewDialog;

public class ShowTermsTypeDialogTask implements Runnable {
  @Override
  public void run() {
    RenewDialog dialog = new RenewDialog(state.activity, state.config, type, state.typeface);
    dialog.show();
  }

  public ShowTermsTypeDialogTask(PopupState state, int i) {
    this.state = state;
    this.type = i;
  }
  public final PopupState state;
  public final int type;
}
