/*
 * Runnable that puts a DownloadProgressDialog into its finished state: zero speed, 100 percent, a
 * full progress bar and a fixed completion title.
 */
package cn.jj.dialog;

public class CompleteUpdater implements Runnable{
    public final DownloadProgressDialog dialog;

    public CompleteUpdater(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.speedView.setText(dialog.tipTemplate + "0B/s");
        dialog.percentView.setText("100%");
        dialog.progressBar.setProgress(100);
        dialog.titleView.setText("下载完成");
    }
}
