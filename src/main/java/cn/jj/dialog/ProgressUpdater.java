/*
 * Runnable that pushes one progress sample into a DownloadProgressDialog, using the dialog's
 * lastBytes and stallCount fields as memory between runs. An unchanged byte count counts as a
 * stall, and the third stall in a row resets the speed text to zero. A changed count refreshes the
 * speed, percent and bar.
 */
package cn.jj.dialog;

import cn.jj.util.DebugLog;
import cn.jj.util.SizeFormat;

public class ProgressUpdater implements Runnable {
    public final DownloadProgressDialog dialog;
    public final long bytes;
    public final long totalBytes;

    public ProgressUpdater(DownloadProgressDialog dialog, long bytes, long totalBytes) {
        this.dialog = dialog;
        this.bytes = bytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // The first sample with 0 bytes also counts as a stall, because lastBytes starts at 0.
        if (dialog.lastBytes == bytes) {
            DebugLog.d("DownloadProgressDialog", "download size is not change");
            ++dialog.stallCount;
            // The check is for exactly 3, so the speed is rewritten only once per stall run; later
            // stalls leave the zero text in place.
            if (dialog.stallCount == 3) {
                // 连续三次进度不变，速度显示为0
                dialog.speedView.setText(dialog.tipTemplate + SizeFormat.formatSpeed(0));
            }
        } else {
            dialog.stallCount = 0;
            int progress = SizeFormat.percent(bytes, totalBytes);
            // Speed is the byte difference since the last run. Example: lastBytes 3145728, bytes
            // 5242880 and total 10485760 give 2097152, shown as "2MB/s", and the percent is 50.
            CharSequence speed = SizeFormat.formatSpeed(bytes - dialog.lastBytes);
            dialog.lastBytes = bytes;

            StringBuilder tip = new StringBuilder(dialog.tipTemplate).append(speed);

            dialog.speedView.setText(tip.toString());
            dialog.percentView.setText(progress + "%");
            dialog.progressBar.setProgress(progress);
        }
    }
}
